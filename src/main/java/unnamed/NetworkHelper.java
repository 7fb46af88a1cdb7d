/*
 * Network access of the engine client: the connectivity manager, and one background executor
 * shared by every client, so process network binds and releases run one at a time in order.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkHelper {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final ConnectivityManager connectivityManager;

    public NetworkHelper(Context context) {
        connectivityManager = context.getSystemService(ConnectivityManager.class);
    }

    /**
     * Binds this process to network (null releases the binding) and reads the binding back; true
     * only when the process is then bound as asked.
     */
    public final boolean bindProcess(Network network) {
        try {
            if (!connectivityManager.bindProcessToNetwork(network)) {
                return false;
            }
            Network bound = connectivityManager.getBoundNetworkForProcess();
            return network == null ? bound == null : MiscUtils.isSameNetwork(bound, network);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
