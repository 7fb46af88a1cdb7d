/*
 * Network callback of SystemCompat.requestNetwork: the first network that becomes available with
 * the requested transport, unless it is a VPN carrying that transport too, goes into ref and
 * releases the latch.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkWaiter extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final AtomicReference<Network> ref;
    public final CountDownLatch latch;

    public NetworkWaiter(ConnectivityManager connectivityManager, AtomicReference<Network> ref, CountDownLatch latch) {
        this.connectivityManager = connectivityManager;
        this.ref = ref;
        this.latch = latch;
    }

    @Override
    public final void onAvailable(Network network) {
        if (SystemCompat.toTransportInfo(connectivityManager.getNetworkCapabilities(network)).transportVpn) {
            return;
        }
        ref.compareAndSet(null, network);
        latch.countDown();
    }
}
