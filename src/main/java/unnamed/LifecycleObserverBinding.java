/*
 * Keeps an ObserverWrapper in an ObserverRegistry's live list between the event that raises a
 * lifecycle into a bound state and the event that drops it out again. onStateChanged compares each
 * event with that pair, adds or removes the wrapper in the registry's CopyOnWriteArrayList, and
 * runs the registry's callback after each list change. ON_DESTROY instead hands the wrapper to
 * registry.remove.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleObserverBinding implements LifecycleEventObserver {

    public final ObserverRegistry registry;
    public final LifecycleState state;
    public final ObserverWrapper observer;

    public LifecycleObserverBinding(ObserverRegistry registry, LifecycleState state, ObserverWrapper observer) {
        this.registry = registry;
        this.state = state;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        ObserverRegistry registry = this.registry;
        registry.getClass();
        Runnable runnable = registry.callback;
        CopyOnWriteArrayList copyOnWriteArrayList = registry.observers;
        Lifecycle.Event.Companion.getClass();
        LifecycleState state = this.state;
        // Ordinals 2, 3 and 4 map to ON_CREATE, ON_START and ON_RESUME; any other ordinal gives
        // null, so no normal event adds the wrapper.
        int ordinal = state.ordinal();
        // Event that brings the lifecycle up into the bound state
        Lifecycle.Event upEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_START : Lifecycle.Event.ON_CREATE;
        Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
        ObserverWrapper observerWrapper = this.observer;
        if (event == upEvent) {
            copyOnWriteArrayList.add(observerWrapper);
            // The callback runs only after the list has changed, on both the add and the
            // down-event path, but not on the destroy path.
            runnable.run();
        } else if (event == destroyEvent) {
            registry.remove(observerWrapper);
        } else {
            int ordinal2 = state.ordinal();
            // Event that takes the lifecycle down out of the bound state
            Lifecycle.Event downEvent = ordinal2 != 2 ? ordinal2 != 3 ? ordinal2 != 4 ? null : Lifecycle.Event.ON_PAUSE : Lifecycle.Event.ON_STOP : destroyEvent;
            if (event == downEvent) {
                copyOnWriteArrayList.remove(observerWrapper);
                runnable.run();
            }
        }
    }
}
