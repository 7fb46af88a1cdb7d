/*
 * A value computed once, on first get, by the given action; every later get returns that value
 * (null included).
 */
package unnamed;

public final class LazyClass {
    public PendingAction initializer;
    public Object value;

    public LazyClass(PendingAction initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object get() {
        PendingAction action = initializer;
        if (action != null) {
            value = action.get();
            initializer = null;
        }
        return value;
    }
}
