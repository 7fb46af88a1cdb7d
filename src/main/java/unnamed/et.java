/*
 * Lifecycle events, in the order a lifecycle goes up and back down.
 */
package unnamed;

public enum et {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY;

    /** The events' companion object; LifecycleObserverBinding touches it before mapping states to events. */
    public static final Object Companion = new Object();
}
