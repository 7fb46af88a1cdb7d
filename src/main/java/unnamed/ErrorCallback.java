/* A callback of one argument: the reason an engine request, queued action or session ended. */
package unnamed;

public interface ErrorCallback {
    void onError(String message);
}
