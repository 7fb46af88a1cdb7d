/*
 * Follows the release after the engine's process died: every request and action of the lost
 * session (the snapshot) fails with that reason.
 */
package unnamed;

public final class ReleaseAction implements ErrorCallback {
    public final int epoch;
    public final VpnEngineClient client;
    public final SessionSnapshot snapshot;

    public ReleaseAction(int epoch, VpnEngineClient client, SessionSnapshot snapshot) {
        this.epoch = epoch;
        this.client = client;
        this.snapshot = snapshot;
    }

    @Override
    public final void onError(String releaseError) {
        snapshot.onError("engine process died");
    }
}
