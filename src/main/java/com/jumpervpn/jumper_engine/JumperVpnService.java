/*
 * The engine's VpnService, run in the ":vpn" process. Bound with the CONTROL action it hands out
 * its EngineController's messenger. The establish request builds the VPN interface and records its
 * fd; from then on a network callback keeps networkState current and posts refreshTask (the
 * physical-network handover) until unregisterNetworkWatch. A stop or a revoke tears it down through the
 * controller; onDestroy releases whatever is left.
 */
package com.jumpervpn.jumper_engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import unnamed.CommandRunner;
import unnamed.EngineController;
import unnamed.FdHelper;
import unnamed.KeyEventHelper;
import unnamed.MobileBridge;
import unnamed.NetworkHandoverTask;
import unnamed.SystemCompat;

public final class JumperVpnService extends VpnService {
    public static final String ACTION_CONTROL = "com.jumpervpn.jumper_engine.CONTROL";
    public static final int NOTIFICATION_ID = 7716;

    /** The running service, null when none lives. */
    public static volatile JumperVpnService instance;
    /** The VPN interface's fd as text while it exists. */
    public static volatile String vpnFd;
    /** The physical network the VPN currently runs over. */
    public static volatile Network underlyingNetwork;

    public volatile boolean stopping;
    /** Set while no physical network qualifies and the underlying networks are cleared. */
    public volatile boolean initialized;
    public volatile boolean underlyingUpdateFailed;
    public volatile String tunFd;
    /** The delay before the next handover retry; 1 s after each success, doubling up to 30 s. */
    public long refreshDelayMillis = 1000L;
    public final KeyEventHelper networkState = new KeyEventHelper();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable refreshTask = new NetworkHandoverTask(this, 1);
    public ConnectivityManager.NetworkCallback networkCallback;
    private EngineController controller;

    public final synchronized EngineController engine() {
        if (controller == null) {
            controller = new EngineController(this);
        }
        return controller;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_CONTROL.equals(intent.getAction())) {
            return engine().messenger.getBinder();
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system starting the VPN again while its interface lives restarts the core on it.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction()) && tunFd != null && !stopping) {
            new NetworkHandoverTask(this, 0).run();
        }
        return START_NOT_STICKY;
    }

    /**
     * Builds the VPN interface, records its fd, releases the one it replaces, goes to the
     * foreground and starts the network watch. Returns the fd.
     */
    public final String establishInterface() throws IOException {
        if (stopping) {
            throw new IOException("VPN is stopping");
        }
        Builder builder = new Builder()
                .setSession("VPN")
                .setMtu(1500)
                .addAddress(InetAddress.getByName("172.19.0.1"), 30)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                .addDnsServer(InetAddress.getByName("172.19.0.2"));
        ParcelFileDescriptor descriptor = builder.establish();
        if (descriptor == null) {
            throw new IOException("VPN permission not held");
        }
        String previous = vpnFd;
        String fd = FdHelper.register(descriptor);
        vpnFd = fd;
        tunFd = fd;
        if (previous != null && !previous.equals(fd)) {
            FdHelper.release(previous);
        }
        initialized = false;
        underlyingUpdateFailed = false;
        refreshDelayMillis = 1000L;
        startService(new Intent(this, JumperVpnService.class));
        startForeground(NOTIFICATION_ID, buildNotification());
        registerNetworkWatch();
        return fd;
    }

    private Notification buildNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("vpn", "VPN", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, "vpn")
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("VPN connected")
                .setOngoing(true)
                .build();
    }

    /** Follows the physical networks; each change updates networkState and posts refreshTask. */
    public final void registerNetworkWatch() {
        unregisterNetworkWatch();
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                update(network, connectivityManager.getNetworkCapabilities(network));
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                update(network, capabilities);
            }

            @Override
            public void onBlockedStatusChanged(Network network, boolean blocked) {
                if (blocked) {
                    networkState.excluded.add(network);
                } else {
                    networkState.excluded.remove(network);
                }
                refresh();
            }

            @Override
            public void onLost(Network network) {
                networkState.candidates.remove(network);
                networkState.excluded.remove(network);
                refresh();
            }

            private void update(Network network, NetworkCapabilities capabilities) {
                networkState.candidates.put(network, SystemCompat.toTransportInfo(capabilities));
                refresh();
            }

            private void refresh() {
                if (networkCallback != this) {
                    return;
                }
                mainHandler.removeCallbacks(refreshTask);
                mainHandler.post(refreshTask);
            }
        };
        networkCallback = callback;
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        connectivityManager.registerNetworkCallback(request, callback, mainHandler);
    }

    /** Stops following the networks: the callback goes, a pending refresh is dropped, the view is cleared. */
    public final void unregisterNetworkWatch() {
        ConnectivityManager.NetworkCallback callback = networkCallback;
        networkCallback = null;
        mainHandler.removeCallbacks(refreshTask);
        networkState.candidates.clear();
        networkState.excluded.clear();
        if (callback == null) {
            return;
        }
        try {
            getSystemService(ConnectivityManager.class).unregisterNetworkCallback(callback);
        } catch (RuntimeException e) {
            Log.w("JumperVpnService", "network watch unregister failed type=" + e.getClass().getSimpleName());
        }
    }

    public final void clearProcessBinding() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        if (connectivityManager != null) {
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    /** Stops the core under opId when this process runs it and it is running. */
    private static void stopRunningCore(String opId) {
        if (MobileBridge.isCoreProcess() && "Running".equals(MobileBridge.status())) {
            MobileBridge.stopCore(opId);
        }
    }

    @Override
    public void onRevoke() {
        // Another VPN or the user took the VPN away: the clients hear "revoked" and release it,
        // and the session ends here as a stop ends it.
        unregisterNetworkWatch();
        EngineController.notifyState(engine(), "revoked", null, null, 6);
        stopRunningCore("revoke");
        new CommandRunner(engine(), vpnFd, Message.obtain(), "", 3).run();
    }

    @Override
    public void onDestroy() {
        unregisterNetworkWatch();
        // A service that goes without a finished stop leaves no core, interface or binding behind.
        if (vpnFd != null) {
            stopRunningCore("destroy");
            FdHelper.release(vpnFd);
            vpnFd = null;
            underlyingNetwork = null;
            clearProcessBinding();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
