/*
 * Answers a channel call from an engine reply; the argument order picks the call, as in
 * TimeoutTask. (result, plugin) answers connectionSnapshot with the service's status as a map;
 * (plugin, result) answers diagnosticLogs with the logs text. An engine error is a vpn error.
 */
package unnamed;

import android.net.Network;
import android.os.Bundle;

import kotlin.Unit;

public final class SnapshotCallback implements EngineResultCallback {
    public final int mode;
    public final MethodResult result;
    public final VpnPlugin plugin;

    public SnapshotCallback(MethodResult result, VpnPlugin plugin) {
        this.mode = 0;
        this.result = result;
        this.plugin = plugin;
    }

    public SnapshotCallback(VpnPlugin plugin, MethodResult result) {
        this.mode = 1;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public final Object invoke(Object reply, Object error) {
        Bundle bundle = (Bundle) reply;
        if (error != null) {
            result.error("vpn", (String) error, null);
        } else if (mode == 1) {
            result.success(bundle != null ? bundle.getString("value") : null);
        } else {
            Bundle status = bundle != null ? bundle : new Bundle();
            Network network = (Network) status.getParcelable("network");
            ClientRecord[] entries = {
                new ClientRecord("pid", status.getInt("pid")),
                new ClientRecord("fd", status.getString("fd")),
                // A Network cannot cross the channel, so its id is sent.
                new ClientRecord("network", network != null ? network.toString() : null),
                new ClientRecord("recovering", status.getBoolean("recovering")),
                new ClientRecord("state", status.getString("state")),
                new ClientRecord("opId", status.getString("opId"))
            };
            result.success(MapFactory.mapOf(entries));
        }
        return Unit.INSTANCE;
    }
}
