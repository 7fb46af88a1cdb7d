/*
 * The vpnEstablish step after the engine named its physical network: on the client's executor the
 * process is bound to that network, then on the main thread the engine is asked to establish the
 * VPN interface, whose reply goes to callback. A reset or new session since the physical request
 * (epoch, sessionId) fails the step, and so does a bind that does not hold.
 */
package unnamed;

import android.net.Network;
import android.os.Bundle;

public final class NetworkBindTask implements Runnable {
    public final int epoch;
    public final VpnEngineClient client;
    public final String sessionId;
    public final EngineResultCallback callback;
    public final Network network;

    public NetworkBindTask(int epoch, VpnEngineClient client, String sessionId, EngineResultCallback callback, Network network) {
        this.epoch = epoch;
        this.client = client;
        this.sessionId = sessionId;
        this.callback = callback;
        this.network = network;
    }

    public final boolean isCurrent() {
        return epoch == client.epoch && sessionId.equals(client.sessionId);
    }

    @Override
    public final void run() {
        boolean bound = isCurrent() && client.networkHelper.bindProcess(network);
        client.mainHandler.post(() -> {
            if (!isCurrent()) {
                callback.invoke(null, "engine session changed");
            } else if (!bound) {
                callback.invoke(null, "physical bind failed");
            } else {
                client.resetting = false;
                client.request("establish", new Bundle(), callback);
            }
        });
    }
}
