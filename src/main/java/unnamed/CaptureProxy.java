/*
 * Test capture through the Wi-Fi link's HTTP proxy: enable finds the physical Wi-Fi network and
 * returns its link's HTTP proxy, and throws RequestException when there is none.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.ProxyInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class CaptureProxy {

    public static Proxy enable(Context context) throws RequestException {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm != null) {
            for (Network network : cm.getAllNetworks()) {
                UnderlyingCandidate info = SystemCompat.toTransportInfo(cm.getNetworkCapabilities(network));
                if (!info.wifi || !info.physical) {
                    continue;
                }
                LinkProperties link = cm.getLinkProperties(network);
                ProxyInfo proxy = link != null ? link.getHttpProxy() : null;
                // A PAC-only setting has no host and port.
                if (proxy != null && proxy.getHost() != null && proxy.getPort() > 0) {
                    return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort()));
                }
            }
        }
        throw new RequestException("Wi-Fi HTTP proxy unavailable");
    }
}
