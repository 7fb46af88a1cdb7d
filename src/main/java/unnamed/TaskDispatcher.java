/*
 * Runs DispatchTasks somewhere, e.g. on the main thread (MainThreadExecutor).
 */
package unnamed;

public interface TaskDispatcher {
    void dispatch(DispatchTask task);
}
