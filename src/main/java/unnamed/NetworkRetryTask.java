/*
 * Checks that nothing has changed before it schedules the next network recovery attempt. The
 * captured epoch must equal both operationCounter and recoveryCounter. JumperVpnService.instance
 * must still be the controller's service and not stopping, and vpnFd and underlyingNetwork must
 * pass MiscUtils.sameOrBothNull against the captured opId and network. Only then does it queue a
 * NetworkRecoveryTask with the attempt number incremented.
 */
package unnamed;

import android.net.Network;

import com.jumpervpn.jumper_engine.JumperVpnService;

public final class NetworkRetryTask implements Runnable {
    public final int epoch;
    public final EngineController controller;
    public final String opId;
    public final Network network;
    public final int attempt;

    public NetworkRetryTask(int epoch, EngineController controller, String opId, Network network, int attempt) {
        this.epoch = epoch;
        this.controller = controller;
        this.opId = opId;
        this.network = network;
        this.attempt = attempt;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int epoch = this.epoch;
        EngineController controller = this.controller;
        String opId = this.opId;
        Network network = this.network;
        int attempt = this.attempt;
        // Stale tasks quit here. For example, a task built with epoch 3 exits once
        // operationCounter has moved to 4.
        if (epoch != controller.operationCounter.get() || controller.recoveryCounter.get() != epoch) {
            return;
        }
        JumperVpnService service = controller.service;
        if (JumperVpnService.instance != service || service.stopping || !MiscUtils.sameOrBothNull(JumperVpnService.vpnFd, opId) || !MiscUtils.sameOrBothNull(JumperVpnService.underlyingNetwork, network)) {
            return;
        }
        int nextAttempt = attempt + 1;
        EngineController.singleExecutor.execute(new NetworkRecoveryTask(controller, network, epoch, nextAttempt));
    }
}
