/*
 * Ties a view-model's saved-state handle to a saved-state registry under its key; attachTo
 * registers the handle and marks the controller attached.
 */
package unnamed;

public final class StateController {
    public final String key;
    public final StateHandle handle;
    public boolean attached;

    public StateController(String key, StateHandle handle) {
        this.key = key;
        this.handle = handle;
    }

    public void attachTo(StateRegistry registry, LifecycleBase lifecycle) {
        attached = true;
        registry.handles.put(key, handle);
    }
}
