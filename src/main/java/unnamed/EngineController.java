/*
 * Coordinates a VPN engine from the service side by tracking a state string, an operation id and
 * recovery counters. It answers Messenger requests on the main looper and posts state updates to
 * the main looper as well. beginRecovery hands out operation ids and marks recovery as started
 * when the link and the VPN descriptor are both up. buildStatusBundle reads those same fields to
 * report pid, descriptor, network, recovery flag and state. initXrayAssets copies the rule files
 * into local storage before the bridge is initialised.
 */
package unnamed;

import android.content.Context;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.Unit;

public final class EngineController {
    public final JumperVpnService service;

    /**
     * These start as "Idle" and an empty string, and buildStatusBundle reports them as they stand
     * when it runs.
     */
    public volatile String state;
    public volatile String operationId;

    public String lastShareUrl;
    public String lastOperationId;
    public String lastRules;

    public boolean assetsReady;

    public final Handler mainHandler;

    public final LinkedHashMap pendingRequests;

    /**
     * operationCounter issues a new id on every beginRecovery call, while recoveryCounter keeps
     * only the last id that really started a recovery. A non-zero recoveryCounter is one condition
     * for reporting "recovering".
     */
    public final AtomicInteger operationCounter;
    public final AtomicInteger recoveryCounter;

    public volatile boolean physicalConnected;
    public int retryCount;
    public int attempts;

    /**
     * Being static, these executors are shared by every controller in the process.
     */
    public static final ExecutorService singleExecutor =
        Executors.newSingleThreadExecutor();
    public static final ExecutorService workerPool =
        Executors.newFixedThreadPool(2);

    public final Messenger messenger;

    // Bits 2 and 4 of flags mean the network and the operation id are left out.
    public static void notifyState(EngineController controller, String status, Network activeNetwork, Integer opId, int flags) {
        // For example, flags 6 clears both the network and the id, while flags 2 clears only the
        // network.
        if ((flags & 2) != 0) { activeNetwork = null; }
        if ((flags & 4) != 0) { opId = null; }
        // Posting to mainHandler makes the kind-1 CommandRunner run on the main thread, whichever
        // thread called this method.
        controller.mainHandler.post(new CommandRunner(opId, controller, status, activeNetwork, 1));
    }

    public EngineController(final JumperVpnService service) {
        this.service = service;
        this.state = "Idle";
        this.operationId = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingRequests = new LinkedHashMap<>();
        this.operationCounter = new AtomicInteger(0);
        this.recoveryCounter = new AtomicInteger(0);
        // Incoming messages are dispatched on the main looper to a MessageCallback built in mode
        // 1.
        this.messenger = new Messenger(new Handler(Looper.getMainLooper(), new MessageCallback(1, this)));
    }

    public static void replyToMessage(Message request, Bundle body, String error) {
        final Messenger replyTo = request.replyTo;
        // A request without a reply address gets no answer and raises no error.
        if (replyTo == null) {
            return;
        }
        // Echoing arg1 as the reply's arg1 lets the sender match this reply to its request.
        final Message reply = Message.obtain(null, 1, request.arg1, 0);
        if (body == null) {
            body = new Bundle();
        }
        reply.setData(body);
        // The error string is added to the same bundle, so a bundle passed in by the caller is
        // changed as well.
        if (error != null) {
            reply.getData().putString("error", error);
        }
        // A failure in send is caught and dropped, so the caller never sees the exception.
        try {
            replyTo.send(reply);
            return;
        } catch (Throwable e) {
            return;
        }
    }

    public final int beginRecovery() {
        // The id is returned even when recovery does not start. For example, with the counter at 4
        // the call returns 5, and recoveryCounter becomes 5 only if the link is up, vpnFd is set
        // and the service is not stopping.
        final int epoch = operationCounter.incrementAndGet();
        if (physicalConnected) {
            if (JumperVpnService.vpnFd != null && !service.stopping) {
                recoveryCounter.set(epoch);
                notifyState(this, "physical_recovering", null, epoch, 2);
            }
        }
        return epoch;
    }

    public final void initXrayAssets() {
        // The flag is set only after the bridge call, so an exception from that call leaves it
        // false and the next call tries again.
        if (assetsReady) {
            return;
        }
        final Context context = service;
        final File directory = new File(context.getFilesDir(), "xray-assets");
        directory.mkdirs();
        for (String fileName : XrayAssets.FILE_NAMES) {
            final File file = new File(directory, fileName);
            // A file that already exists with a non-zero length is skipped. Otherwise the three
            // asset paths are tried in order, and the first copy that succeeds stops the chain.
            if ((!file.exists() || file.length() <= 0L) && !XrayAssets.copyAsset(context, "flutter_assets/assets/xray/" + fileName, file) && !XrayAssets.copyAsset(context, "assets/xray/" + fileName, file) && !XrayAssets.copyAsset(context, fileName, file)) {
                file.exists();
            }
        }
        final Object[] array = new Object[1];
        array[0] = directory.getAbsolutePath();
        MobileBridge.invokeMobile("init", new Class[] { String.class }, array);
        assetsReady = true;
    }

    public final Bundle buildStatusBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt("pid", android.os.Process.myPid());
        final String vpnFd = JumperVpnService.vpnFd;
        if (vpnFd != null) {
            bundle.putString("fd", vpnFd);
        }
        // The underlying network goes into the bundle only while the service is not initialised
        // and no update of the underlying network has failed.
        if (!service.initialized) {
            if (!service.underlyingUpdateFailed) {
                final Network underlyingNetwork = JumperVpnService.underlyingNetwork;
                if (underlyingNetwork != null) {
                    bundle.putParcelable("network", underlyingNetwork);
                }
            }
        }
        final int recoveryEpoch = recoveryCounter.get();
        boolean physicalRecovering = false;
        // These are the same conditions beginRecovery checks, plus a recovery having started at
        // least once.
        if (recoveryEpoch != 0 && physicalConnected) {
            if (JumperVpnService.vpnFd != null && !service.stopping) {
                physicalRecovering = true;
            }
        }
        bundle.putBoolean("recovering", physicalRecovering);
        String string;
        // Stopping takes priority over everything else; after that, an active recovery reports
        // "Running" whatever the stored state says.
        if (service.stopping) {
            string = "Stopping";
        }
        else {
            string = state;
            if (physicalRecovering) {
                string = "Running";
            }
        }
        bundle.putString("state", string);
        bundle.putString("opId", operationId);
        return bundle;
    }
}
