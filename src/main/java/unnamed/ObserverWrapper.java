/*
 * An observer as an ObserverRegistry holds it.
 */
package unnamed;

public final class ObserverWrapper {
    public final Object observer;

    public ObserverWrapper(Object observer) {
        this.observer = observer;
    }
}
