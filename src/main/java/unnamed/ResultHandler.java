/*
 * Kind 0: answers vpnEstablish. The engine's establish reply gives the VPN interface's fd, which
 * is the reply; an error on the way (physical network, bind, establish) is answered as a vpn error.
 */
package unnamed;

import android.os.Bundle;

import kotlin.Unit;

public final class ResultHandler implements EngineResultCallback {
    public final int kind;
    public final Object target;

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object reply, Object error) {
        MethodResult result = (MethodResult) this.target;
        if (error != null) {
            result.error("vpn", (String) error, null);
        } else {
            result.success(reply != null ? ((Bundle) reply).getString("fd") : null);
        }
        return Unit.INSTANCE;
    }
}
