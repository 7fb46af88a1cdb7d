/*
 * Kind 1: the queued snapshot request; once connected it sends snapshot, and BundleCallback mode 3
 * marks a running engine as recovering before the reply reaches callback.
 */
package unnamed;

import android.os.Bundle;

import kotlin.Unit;

public final class SnapshotAction implements PendingAction {
    public final EngineResultCallback callback;
    public final int kind;
    public final VpnEngineClient client;

    public SnapshotAction(EngineResultCallback callback, int kind, VpnEngineClient client) {
        this.callback = callback;
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final Object get() {
        client.sendMessage("snapshot", new Bundle(), new BundleCallback(client, callback));
        return Unit.INSTANCE;
    }
}
