/*
 * Lifecycle observer by kind; the one kind used, 1, waits for its lifecycle to start, then stops
 * observing and schedules the saved-state registry's restore.
 */
package unnamed;

public final class StateObserver implements lt {
    public final LifecycleBase lifecycle;
    public final int kind;
    public final StateRegistry registry;

    public StateObserver(LifecycleBase lifecycle, int kind, StateRegistry registry) {
        this.lifecycle = lifecycle;
        this.kind = kind;
        this.registry = registry;
    }

    @Override
    public void a(nt owner, et event) {
        if (event == et.ON_START) {
            lifecycle.removeObserver(this);
            registry.scheduleRestore();
        }
    }
}
