/*
 * Keeps each VPN interface descriptor under the text of its fd number, the form the core and the
 * service pass around, until it is released.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.util.HashMap;
import java.util.Map;

public final class FdHelper {
    public static final Map<String, ParcelFileDescriptor> open = new HashMap<>();

    public static synchronized String register(ParcelFileDescriptor descriptor) {
        String fd = String.valueOf(descriptor.getFd());
        open.put(fd, descriptor);
        return fd;
    }

    /**
     * Closes the descriptor kept under fd, which then no longer names the VPN interface; an unknown
     * or null fd is ignored.
     */
    public static synchronized void release(String fd) {
        if (fd != null && fd.equals(JumperVpnService.vpnFd)) {
            JumperVpnService.vpnFd = null;
        }
        ParcelFileDescriptor descriptor = fd != null ? open.remove(fd) : null;
        if (descriptor == null) {
            return;
        }
        try {
            descriptor.close();
        } catch (Exception e) {
            Log.w("FdHelper", "close failed type=" + e.getClass().getSimpleName());
        }
    }
}
