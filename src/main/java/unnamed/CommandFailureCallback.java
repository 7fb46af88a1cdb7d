/* A queued command that never got a connection fails with the reason; a failed stop is no longer under way. */
package unnamed;

public final class CommandFailureCallback implements ErrorCallback {
    public final boolean stop;
    public final VpnEngineClient client;
    public final EngineResultCallback callback;

    public CommandFailureCallback(boolean stop, VpnEngineClient client, EngineResultCallback callback) {
        this.stop = stop;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onError(String message) {
        if (stop) {
            client.stopping = false;
        }
        callback.invoke(null, message);
    }
}
