/* Kind 0: a queued snapshot request that never got a connection answers its callback with the reason. */
package unnamed;

public final class SnapshotFailureCallback implements ErrorCallback {
    public final VpnEngineClient client;
    public final int kind;
    public final EngineResultCallback callback;

    public SnapshotFailureCallback(VpnEngineClient client, int kind, EngineResultCallback callback) {
        this.client = client;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onError(String message) {
        callback.invoke(null, message);
    }
}
