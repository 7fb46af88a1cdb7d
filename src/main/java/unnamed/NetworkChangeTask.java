/*
 * Kind 1: after the engine reported a new physical network, waits delayMillis on the client's
 * executor for the network to settle, then binds the process to it. A newer change (connectState)
 * or connection (epoch) makes the task stale, and a stale task changes nothing; a current one ends
 * the client's reset on the main thread.
 */
package unnamed;

import android.net.Network;

public final class NetworkChangeTask implements Runnable {
    public final int epoch;
    public final VpnEngineClient client;
    public final int connectState;
    public final Network network;
    public final long delayMillis;
    public final int kind;

    public NetworkChangeTask(int epoch, VpnEngineClient client, int connectState, Network network, long delayMillis, int kind) {
        this.epoch = epoch;
        this.client = client;
        this.connectState = connectState;
        this.network = network;
        this.delayMillis = delayMillis;
        this.kind = kind;
    }

    public final boolean isCurrent() {
        return epoch == client.epoch && connectState == client.statusCode;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (!isCurrent()) {
            return;
        }
        client.networkHelper.bindProcess(network);
        client.mainHandler.post(() -> {
            if (isCurrent()) {
                client.resetting = false;
            }
        });
    }
}
