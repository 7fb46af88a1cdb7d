/*
 * Mediates between main-thread callers and a bound engine service, talking to it through
 * Messengers. request validates each call, answers some commands locally and routes the rest
 * through bindEngine, which queues work in pendingCallbacks until a connection exists and starts
 * at most one bind at a time. sendMessage tags each message with a fresh request id and the
 * current epoch, records it in pendingRequests and arms a timeout, while replies arrive on
 * replyMessenger. epoch grows on every bind attempt and every reset, so handleDisconnect ignores
 * callers that hold an older value, and a disconnect drains both queues into a SessionSnapshot.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Result;
import kotlin.Unit;

public final class VpnEngineClient {
    public volatile boolean stopping;
    public Messenger serviceMessenger;
    public EngineServiceConnection connection;
    public int nextRequestId;
    /**
     * Incremented by bindEngine before each bind and by resetConnection; tasks built with an older
     * value fail the equality check in handleDisconnect.
     */
    public volatile int epoch;
    public volatile boolean detached;
    public boolean connected;
    public Bundle statusBundle;
    public boolean startRequested;
    public volatile int statusCode;
    public boolean resetting;
    public boolean bindPending;
    public final Context context;
    public final Handler mainHandler;
    public final NetworkHelper networkHelper;
    public final Executor executor;
    public final EngineSession eventSink;

    /**
     * Maps a request id to the PendingCommand of a message that is sent but not yet answered;
     * handleDisconnect empties it.
     */
    public final LinkedHashMap pendingRequests = new LinkedHashMap();

    public volatile String sessionId;
    public String diagnosticLog;

    /**
     * ClientRecord pairs of action and error callback waiting for a connection; bindEngine appends
     * to it and the failure paths drain it.
     */
    public final ArrayList pendingCallbacks = new ArrayList();

    public final String serviceAbsentMessage;
    public final Messenger replyMessenger;

    public VpnEngineClient(Context context, EngineSession eventSink) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        networkHelper = new NetworkHelper(context);
        executor = NetworkHelper.executor;
        this.eventSink = eventSink;
        sessionId = "";
        diagnosticLog = "";
        serviceAbsentMessage = "VPN service absent";
        // Replies are handled on the main looper, the same thread that request requires.
        replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), new MessageCallback(0, this)));
    }

    public static void sendCommand(VpnEngineClient client, String command, EngineResultCallback callback) {
        client.request(command, new Bundle(), callback);
    }

    /**
     * Reads epoch and sessionId at call time, so the executor task gets the values from when it
     * was dispatched, not from when it runs.
     */
    public static void dispatchToExecutor(VpnEngineClient client, ErrorCallback callback) {
        int epoch = client.epoch;
        String sessionId = client.sessionId;
        client.executor.execute(new DispatchAction(epoch, 0, client, callback, sessionId));
    }

    /**
     * Unless preferNonVpn is set, all networks are scanned first and the method returns true
     * outright when none has the VPN transport. If one does, the answer comes from the
     * process-bound network, which must exist and be physical with internet; for example, networks
     * [Wi-Fi, VPN] stop the scan at index 1.
     */
    public final boolean hasUsableNetwork(boolean preferNonVpn) throws IOException {
        if (stopping || resetting) {
            return false;
        }
        if (!preferNonVpn) {
            Context context = this.context;
            context.getClass();
            ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
            // With no connectivity service, the failure is logged and no network is reported.
            if (connectivityManager == null) {
                Logger.ioFailure("connectivity unavailable");
                return false;
            }
            Network[] networks = connectivityManager.getAllNetworks();
            networks.getClass();
            int i = 0;
            int count = networks.length;
            while (true) {
                if (i >= count) {
                    return true;
                }
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(networks[i]);
                // Transport 4 is the VPN transport.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    break;
                }
                i++;
            }
        }
        ConnectivityManager connectivityManager2 = networkHelper.connectivityManager;
        Network activeNetwork = connectivityManager2.getBoundNetworkForProcess();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager2.getNetworkCapabilities(activeNetwork);
        UnderlyingCandidate c = SystemCompat.toTransportInfo(capabilities);
        return c.physical && c.hasInternet;
    }

    public final void request(String command, Bundle bundle, EngineResultCallback callback) {
        command.getClass();
        // Calls from any other thread are reported through the check failure, and this method
        // never invokes the callback for them.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            Logger.invalidState("Check failed.");
            return;
        }
        if (detached) {
            callback.invoke(null, "engine client detached");
            return;
        }
        // Measures the bundle by serializing it into a pooled Parcel that the finally block
        // recycles even if writing throws; for example, 70,000 bytes exceeds 65,536 and is
        // refused.
        Parcel parcel = Parcel.obtain();
        parcel.getClass();
        boolean fitsLimit;
        try {
            parcel.writeBundle(bundle);
            // Reject request bundles larger than 64 KiB.
            fitsLimit = parcel.dataSize() <= 65536;
        } finally {
            parcel.recycle();
        }
        if (!fitsLimit) {
            callback.invoke(null, "engine request too large");
            return;
        }
        if (command.equals("snapshot")) {
            Messenger messenger = serviceMessenger;
            // When not connected, the bind runs without auto-create, so a snapshot request never
            // starts the service; the action waits in the queue.
            if (messenger == null || !connected) {
                bindEngine(new SnapshotAction(callback, 1, this), new SnapshotFailureCallback(this, 0, callback), false);
                return;
            } else {
                sendMessage("snapshot", new Bundle(), new BundleCallback(this, callback));
                return;
            }
        }
        if (command.equals("diagnosticLogs")) {
            Messenger messenger2 = serviceMessenger;
            // When offline, the answer comes from the cached diagnosticLog under the key value,
            // without binding.
            if (messenger2 == null || !connected) {
                Bundle obtain3 = new Bundle();
                obtain3.putString("value", diagnosticLog);
                callback.invoke(obtain3, null);
            } else {
                sendMessage(command, bundle, callback);
            }
            return;
        }
        // stop sets stopping and startRequested and then binds without auto-create; every other
        // command binds with auto-create.
        boolean equals = command.equals("stop");
        if (equals) {
            stopping = true;
            startRequested = true;
        }
        bindEngine(new CommandAction(command, this, bundle, callback, equals), new CommandFailureCallback(equals, this, callback), !equals);
    }

    public final void handleDisconnect(int epoch, boolean force) {
        // A call with an old epoch is ignored, and so is a second call for the same disconnect,
        // because resetConnection below bumps epoch.
        if (epoch != this.epoch) {
            return;
        }
        // These are read before resetConnection clears sessionId, so the snapshot keeps the values
        // of the lost session.
        String sessionId = this.sessionId;
        boolean wasStopping = stopping;
        stopping = false;
        // The process counts as dead when force is set or when the binder exists but is no longer
        // alive; with no messenger and no force it stays unknown.
        boolean processDead = force;
        if (!force) {
            Messenger messenger = serviceMessenger;
            if (messenger != null) {
                IBinder binder = messenger.getBinder();
                processDead = binder != null && !binder.isBinderAlive();
            }
        }
        resetConnection();
        // Uses the epoch after the reset, so the snapshot and the release task are tied to the new
        // epoch.
        int disconnectEpoch = this.epoch;
        List pendingRequest = kotlin.collections.CollectionsKt.toList(pendingRequests.values());
        pendingRequests.clear();
        List callbacks = kotlin.collections.CollectionsKt.toList(pendingCallbacks);
        pendingCallbacks.clear();
        SessionSnapshot snapshot = new SessionSnapshot(pendingRequest, callbacks, sessionId, wasStopping, disconnectEpoch, this);
        resetting = true;
        if (processDead) {
            // Only a dead process goes to the executor for release; otherwise the snapshot
            // receives the ownership-unknown error.
            dispatchToExecutor(this, new ReleaseAction(disconnectEpoch, this, snapshot));
            return;
        }
        snapshot.onError("engine ownership unknown");
    }

    public final void emitEvent(String event, String sessionId) {
        // state is always Running, and opId carries the given session id.
        ClientRecord[] always = {
            new ClientRecord("event", event),
            new ClientRecord("state", "Running"),
            new ClientRecord("opId", sessionId)
        };
        Map payload = MapFactory.mapOf(always);
        eventSink.emit(payload);
    }

    /**
     * Runs the action at once when connected. Otherwise the action is queued, and if a connection
     * object already exists a bind is in flight and the method returns, so concurrent requests
     * share one bind.
     */
    public final void bindEngine(PendingAction action, ErrorCallback errorCallback, boolean autoCreate) {
        if (autoCreate) {
            startRequested = true;
        }
        if (serviceMessenger != null && connected) {
            action.get();
            return;
        }
        pendingCallbacks.add(new ClientRecord(action, errorCallback));
        if (connection != null) {
            return;
        }
        // A new epoch tags this connection and its timeout, so results from earlier attempts can
        // be told apart.
        epoch++;
        int epoch = this.epoch;
        EngineServiceConnection connection = new EngineServiceConnection(epoch, this);
        this.connection = connection;
        try {
            int flags = 0;
            // Without BIND_AUTO_CREATE the bind does not create the service; it only attaches once
            // the service runs.
            if (autoCreate) {
                flags = Context.BIND_AUTO_CREATE;
            }
            boolean bound = context.bindService(new Intent(context, JumperVpnService.class).setAction("com.jumpervpn.jumper_engine.CONTROL"), connection, flags);
            // If the bind is refused, an auto-create bind goes through handleDisconnect, which
            // drains the queues; otherwise the connection is reset and every queued error callback
            // receives serviceAbsentMessage.
            if (!bound) {
                if (autoCreate) {
                    handleDisconnect(epoch, false);
                } else {
                    resetConnection();
                    Iterable callbacks = kotlin.collections.CollectionsKt.toList(pendingCallbacks);
                    pendingCallbacks.clear();
                    for (Object record : callbacks) {
                        ((ErrorCallback) ((ClientRecord) record).second).onError(serviceAbsentMessage);
                    }
                }
            }
        } catch (Exception ex) {
            handleDisconnect(epoch, false);
        }
        // Posted even after a failed bind; the task carries this attempt's epoch.
        mainHandler.postDelayed(new TimeoutTask(epoch, this), 5000L);
    }

    public final void resetConnection() {
        // Bumping epoch first invalidates every task and callback tagged with the previous value.
        epoch++;
        connected = false;
        serviceMessenger = null;
        statusBundle = null;
        startRequested = false;
        sessionId = "";
        bindPending = false;
        EngineServiceConnection stored = connection;
        if (stored != null) {
            Object result;
            // A Throwable from unbindService is caught and wrapped in a Result, so the reset still
            // goes on to clear connection.
            try {
                context.unbindService(stored);
                result = Unit.INSTANCE;
            } catch (Throwable error) {
                result = kotlin.ResultKt.createFailure(error);
            }
        }
        connection = null;
    }

    public final void sendMessage(String command, Bundle bundle, EngineResultCallback callback) {
        Messenger messenger = serviceMessenger;
        if (messenger == null) {
            callback.invoke(null, "engine disconnected");
            return;
        }
        // Ids start at 1 and grow by one per message; the pending entry is stored before sending
        // so a reply can find it.
        int requestId = nextRequestId + 1;
        nextRequestId = requestId;
        pendingRequests.put(Integer.valueOf(requestId), new PendingCommand(command, callback));
        // The copy carries command and epoch, leaving the caller's bundle unchanged.
        Bundle data = new Bundle(bundle);
        data.putString("command", command);
        data.putInt("epoch", epoch);
        // what is 1 and arg1 holds the request id; replyTo routes the answer to replyMessenger.
        Message message = Message.obtain(null, 1, requestId, 0);
        message.setData(data);
        message.replyTo = replyMessenger;
        try {
            messenger.send(message);
        } catch (Exception e) {
            handleDisconnect(epoch, false);
            return;
        }
        mainHandler.postDelayed(new TimeoutTask(this, requestId), 35000L);
    }
}
