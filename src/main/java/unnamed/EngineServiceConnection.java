/*
 * The connection of one bind attempt, tagged with the epoch it was made under. When the engine
 * service answers, the client keeps its messenger and runs the actions queued for the connection;
 * losing the service's process ends the session through handleDisconnect, which ignores an
 * attempt whose epoch is no longer current.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EngineServiceConnection implements ServiceConnection {
    public final int epoch;
    public final VpnEngineClient client;

    public EngineServiceConnection(int epoch, VpnEngineClient client) {
        this.epoch = epoch;
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        VpnEngineClient client = this.client;
        if (epoch != client.epoch || client.connection != this) {
            return;
        }
        client.serviceMessenger = new Messenger(service);
        client.connected = true;
        // The queue is copied and cleared first, so an action that queues again is kept for later.
        List queued = CollectionsKt.toList(client.pendingCallbacks);
        client.pendingCallbacks.clear();
        for (Object record : queued) {
            ((PendingAction) ((ClientRecord) record).first).get();
        }
    }

    /** Called when the service's process died: the session is dropped as dead. */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        client.handleDisconnect(epoch, true);
    }
}
