/*
 * Lifecycle states in order; a lifecycle at a later state has passed the earlier ones.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
