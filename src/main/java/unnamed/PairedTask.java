/*
 * A main-thread task on a pair of objects, picked by kind. Kind 5 answers a channel call with
 * success(reply). Kind 8 has the controller's service establish the VPN interface and answers the
 * establish request with its fd, or with the generic failure.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

public final class PairedTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public PairedTask(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((MethodResult) target).success(arg);
                return;
            default: {
                EngineController controller = (EngineController) target;
                Message message = (Message) arg;
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("fd", controller.service.establishInterface());
                } catch (Throwable failure) {
                    Log.w("SampleVpnRpc", "command=establish failed type=" + failure.getClass().getSimpleName());
                    EngineController.replyToMessage(message, null, "VPN engine operation failed");
                    return;
                }
                EngineController.replyToMessage(message, bundle, null);
                return;
            }
        }
    }
}
