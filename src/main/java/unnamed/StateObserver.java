/*
 * Lifecycle observer by kind; the one kind used, 1, waits for its lifecycle to start, then stops
 * observing and schedules the saved-state registry's restore.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StateObserver implements LifecycleEventObserver {
    public final LifecycleBase lifecycle;
    public final int kind;
    public final StateRegistry registry;

    public StateObserver(LifecycleBase lifecycle, int kind, StateRegistry registry) {
        this.lifecycle = lifecycle;
        this.kind = kind;
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            lifecycle.removeObserver(this);
            registry.scheduleRestore();
        }
    }
}
