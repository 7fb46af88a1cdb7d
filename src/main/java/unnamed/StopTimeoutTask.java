/*
 * Posted 5 s after a stop request with that stop's count: if no teardown has run since (the count
 * is still the controller's retryCount), it tears the service down the way a finished stop does,
 * with nobody to answer and no logs.
 */
package unnamed;

import android.os.Message;

import com.jumpervpn.jumper_engine.JumperVpnService;

public final class StopTimeoutTask implements Runnable {
    public final int stopRequest;
    public final EngineController controller;

    public StopTimeoutTask(int stopRequest, EngineController controller) {
        this.stopRequest = stopRequest;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.retryCount != stopRequest) {
            return;
        }
        new CommandRunner(controller, JumperVpnService.vpnFd, Message.obtain(), "", 3).run();
    }
}
