/*
 * One attempt of the engine's recovery on a new physical network (the handover starts it with
 * attempt 0, which only gives the core and the clients time to move). A stale
 * epoch, a changed service or network, or too many attempts end it. Once the network has validated
 * internet and the core runs, recovery is over and the engine emits physical_ready; until then
 * NetworkRetryTask checks again 2 s later.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import com.jumpervpn.jumper_engine.JumperVpnService;

public final class NetworkRecoveryTask implements Runnable {
    public static final int MAX_ATTEMPTS = 15;
    public static final long RETRY_DELAY_MILLIS = 2000L;

    public final EngineController controller;
    public final Network network;
    public final int epoch;
    public final int attempt;

    public NetworkRecoveryTask(EngineController controller, Network network, int epoch, int attempt) {
        this.controller = controller;
        this.network = network;
        this.epoch = epoch;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        if (epoch != controller.operationCounter.get() || controller.recoveryCounter.get() != epoch) {
            return;
        }
        JumperVpnService service = controller.service;
        if (JumperVpnService.instance != service || service.stopping
                || !MiscUtils.sameOrBothNull(JumperVpnService.underlyingNetwork, network)) {
            return;
        }
        if (attempt > MAX_ATTEMPTS) {
            Log.w("JumperVpnService", "physical network recovery gave up");
            return;
        }
        ConnectivityManager connectivityManager = service.getSystemService(ConnectivityManager.class);
        UnderlyingCandidate candidate = SystemCompat.toTransportInfo(
                connectivityManager != null ? connectivityManager.getNetworkCapabilities(network) : null);
        if (attempt > 0 && candidate.hasInternet && candidate.validated && "Running".equals(MobileBridge.status())) {
            // Only the recovery that is still current ends it, so a newer one keeps reporting.
            if (controller.recoveryCounter.compareAndSet(epoch, 0)) {
                EngineController.notifyState(controller, "physical_ready", null, epoch, 2);
            }
            return;
        }
        controller.mainHandler.postDelayed(
                new NetworkRetryTask(epoch, controller, JumperVpnService.vpnFd, network, attempt), RETRY_DELAY_MILLIS);
    }
}
