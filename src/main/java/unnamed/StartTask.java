/*
 * Kind 1: restarts the core on the service's VPN interface with the configuration of the last
 * start (share URL, rules and operation id kept on the controller), then watches the networks
 * again. A core that does not come back Running ends the session with a "restart_failed" event.
 */
package unnamed;

import android.util.Log;

import com.jumpervpn.jumper_engine.JumperVpnService;

public final class StartTask implements Runnable {
    public final JumperVpnService service;
    public final int kind;

    public StartTask(JumperVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        EngineController controller = service.engine();
        String shareUrl = controller.lastShareUrl;
        String tunFd = service.tunFd;
        if (shareUrl == null || tunFd == null || service.stopping) {
            return;
        }
        String rules = controller.lastRules != null ? controller.lastRules : "";
        String opId = controller.operationId;
        String state;
        try {
            if ("Running".equals(MobileBridge.status())) {
                MobileBridge.stopCore("restart");
            }
            controller.operationCounter.incrementAndGet();
            controller.recoveryCounter.set(0);
            state = kotlin.text.StringsKt.isBlank(rules)
                    ? (String) MobileBridge.invokeMobile("startWithTunFdAndState",
                            new Class[]{String.class, String.class, String.class, String.class}, shareUrl, opId, tunFd, "info")
                    : (String) MobileBridge.invokeMobile("startWithTunFdRulesAndState",
                            new Class[]{String.class, String.class, String.class, String.class, String.class},
                            shareUrl, opId, tunFd, "info", rules);
        } catch (Throwable failure) {
            Log.w("JumperVpnService", "restart failed type=" + failure.getClass().getSimpleName());
            state = "Idle";
        }
        controller.state = state != null ? state : "Idle";
        if (!"Running".equals(controller.state)) {
            controller.physicalConnected = false;
            EngineController.notifyState(controller, "restart_failed", null, null, 6);
            return;
        }
        controller.physicalConnected = true;
        controller.mainHandler.post(service::registerNetworkWatch);
    }
}
