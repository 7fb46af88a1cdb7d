/*
 * Observers that are active while their lifecycle is in the state they were bound to
 * (LifecycleObserverBinding adds and removes them); callback runs after each change of the set.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverRegistry {
    public final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();
    public final Runnable callback;

    public ObserverRegistry(Runnable callback) {
        this.callback = callback;
    }

    /** Drops observer for good and runs callback. */
    public void remove(ObserverWrapper observer) {
        observers.remove(observer);
        callback.run();
    }
}
