/*
 * Kind 0: on the client's executor, releases the process's network binding after the engine
 * session ended, then hands the outcome (null, or why nothing was released) to callback on the
 * main thread. The binding is left alone when the client has moved past the epoch and session
 * that were current at dispatch.
 */
package unnamed;

public final class DispatchAction implements Runnable {
    public final int epoch;
    public final int kind;
    public final VpnEngineClient client;
    public final ErrorCallback callback;
    public final String sessionId;

    public DispatchAction(int epoch, int kind, VpnEngineClient client, ErrorCallback callback, String sessionId) {
        this.epoch = epoch;
        this.kind = kind;
        this.client = client;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        VpnEngineClient client = this.client;
        String error;
        if (epoch != client.epoch || !sessionId.equals(client.sessionId)) {
            error = "engine session changed";
        } else {
            error = client.networkHelper.bindProcess(null) ? null : "process network release failed";
        }
        client.mainHandler.post(() -> callback.onError(error));
    }
}
