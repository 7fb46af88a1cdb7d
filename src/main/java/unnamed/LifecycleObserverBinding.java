package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleObserverBinding implements lt {

    public final ObserverRegistry registry;
    public final LifecycleState state;
    public final ObserverWrapper observer;

    public LifecycleObserverBinding(ObserverRegistry registry, LifecycleState state, ObserverWrapper observer) {
        this.registry = registry;
        this.state = state;
        this.observer = observer;
    }

    @Override
    public final void a(nt owner, et event) {
        ObserverRegistry registry = this.registry;
        registry.getClass();
        Runnable runnable = registry.callback;
        CopyOnWriteArrayList copyOnWriteArrayList = registry.observers;
        et.Companion.getClass();
        LifecycleState state = this.state;
        int ordinal = state.ordinal();
        // Event that brings the lifecycle up into the bound state
        et upEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : et.ON_RESUME : et.ON_START : et.ON_CREATE;
        et event2 = et.ON_DESTROY;
        ObserverWrapper observerWrapper = this.observer;
        if (event == upEvent) {
            copyOnWriteArrayList.add(observerWrapper);
            runnable.run();
        } else if (event == event2) {
            registry.remove(observerWrapper);
        } else {
            int ordinal2 = state.ordinal();
            // Event that takes the lifecycle down out of the bound state
            et downEvent = ordinal2 != 2 ? ordinal2 != 3 ? ordinal2 != 4 ? null : et.ON_PAUSE : et.ON_STOP : event2;
            if (event == downEvent) {
                copyOnWriteArrayList.remove(observerWrapper);
                runnable.run();
            }
        }
    }
}
