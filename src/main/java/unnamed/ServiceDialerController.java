/* Kind 0: the core's dialer controller, which keeps the core's sockets out of the VPN through the service. */
package unnamed;

import com.jumpervpn.jumper_engine.JumperVpnService;

import mobile.DialerController;

public final class ServiceDialerController implements DialerController {
    public final int kind;
    public final JumperVpnService service;

    public ServiceDialerController(int kind, JumperVpnService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final boolean protectFd(long fd) {
        return service.protect((int) fd);
    }
}
