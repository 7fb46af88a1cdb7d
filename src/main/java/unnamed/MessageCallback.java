/*
 * Routes Handler messages for one of two roles, picked by mode. In mode 0 the target is a
 * VpnEngineClient. Event messages (what == 2) are filtered by epoch and op id, then update the
 * client's connectState, resetting and bindPending flags and may hand work to its executor. Any
 * other message is a reply that completes the pending command keyed by arg1. In every other mode
 * the target is an EngineController that serves command requests (what == 1) from this app's uid:
 * it rejects oversized bundles, records the reply messenger, answers "snapshot" directly and
 * queues every other command on a single executor.
 */
package unnamed;

import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Process;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.util.Map;

public final class MessageCallback implements Handler.Callback {
    /**
     * Chooses the role: 0 handles client-side events and replies, and any other value handles
     * controller-side requests.
     */
    public final int mode;
    /**
     * Cast to VpnEngineClient when mode is 0 and to EngineController otherwise, so a mismatched
     * pairing fails with ClassCastException.
     */
    public final Object target;

    public MessageCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        int mode = this.mode;
        Object target = this.target;
        // Defaults to empty, so a message without an opId counts as empty and always passes the
        // session filter.
        String opId = "";
        switch (mode) {
            case 0:
                VpnEngineClient client = (VpnEngineClient) target;
                // Throws NullPointerException early if no message was passed.
                msg.getClass();
                if (msg.what == 2) {
                    // Events from an older epoch are ignored
                    if (msg.getData().getInt("epoch", -1) == client.epoch) {
                        String receivedOpId = msg.getData().getString("opId");
                        if (receivedOpId != null) {
                            opId = receivedOpId;
                        }
                        String event = msg.getData().getString("event");
                        if (event == null) {
                            // A missing event name is handled as "revoked", so it falls into the
                            // final catch-all branch.
                            event = "revoked";
                        }
                        String sessionId = client.sessionId;
                        // Fails fast with NullPointerException if the client has no session id.
                        sessionId.getClass();
                        // The three physical_* events pass whatever their op id. Other events pass
                        // only if either id is empty or both match. For example, opId "a" with
                        // sessionId "b" and event "revoked" is dropped.
                        if (event.equals("physical_changed") || event.equals("physical_recovering") || event.equals("physical_ready") || opId.length() == 0 || sessionId.length() == 0 || opId.equals(sessionId)) {
                            int epoch = client.epoch;
                            if (event.equals("physical_changed")) {
                                if (!client.stopping) {
                                    Network network = (Network) msg.getData().getParcelable("network");
                                    if (network != null) {
                                        client.resetting = true;
                                        // The bumped connectState and the current epoch are
                                        // captured into the task, so it carries the generation it
                                        // was scheduled under.
                                        client.statusCode++;
                                        int connectState = client.statusCode;
                                        epoch = client.epoch;
                                        client.executor.execute(new NetworkChangeTask(epoch, client, connectState, network, 1000L, 1));
                                    }
                                }
                            } else if (event.equals("physical_recovering")) {
                                if (!client.stopping) {
                                    client.statusCode++;
                                    client.resetting = true;
                                    // bindPending stays set until a later physical_ready or
                                    // catch-all event clears it.
                                    client.bindPending = true;
                                    client.emitEvent(event, opId);
                                }
                            } else if (event.equals("physical_ready")) {
                                // Cleared even when stopping or resetting, though the event is
                                // forwarded only if neither flag is set.
                                client.bindPending = false;
                                if (!client.resetting && !client.stopping) {
                                    client.emitEvent(event, opId);
                                }
                            } else {
                                // The catch-all branch bumps connectState, marks a reset and hands
                                // the event to StateChangeTask with the epoch read before the
                                // branch.
                                client.statusCode++;
                                client.resetting = true;
                                client.bindPending = false;
                                VpnEngineClient.dispatchToExecutor(client, new StateChangeTask(epoch, client, opId, event));
                            }
                        }
                    }
                } else {
                    // remove() makes each pending command complete at most once, and a reply with
                    // an unknown or already-used arg1 is ignored.
                    PendingCommand pending = (PendingCommand) client.pendingRequests.remove(Integer.valueOf(msg.arg1));
                    if (pending != null) {
                        pending.callback.invoke(msg.getData(), msg.getData().getString("error"));
                    }
                }
                return true;
            default:
                EngineController controller = (EngineController) target;
                msg.getClass();
                // Only requests sent from this app's own uid are handled
                if (msg.what == 1 && msg.sendingUid == Process.myUid()) {
                    // Copied because the Looper recycles the original message once handleMessage
                    // returns, while the copy is used later on the executor.
                    Message copy = Message.obtain(msg);
                    Messenger messenger = copy.replyTo;
                    // A request with no replyTo messenger has nowhere to answer and is dropped
                    // without a reply.
                    if (messenger != null) {
                        Bundle data = copy.getData();
                        data.getClass();
                        Parcel parcel = Parcel.obtain();
                        parcel.getClass();
                        boolean withinLimit;
                        // Requests larger than 64 KiB once parcelled are rejected
                        try {
                            parcel.writeBundle(data);
                            // The bundle is measured by parcelling it. For example, one that
                            // writes 70000 bytes exceeds 65536 and gets "request too large".
                            withinLimit = parcel.dataSize() <= 65536;
                        } finally {
                            // Recycled in finally, so the pooled Parcel is returned even if
                            // writeBundle throws.
                            parcel.recycle();
                        }
                        if (!withinLimit) {
                            EngineController.replyToMessage(copy, null, "request too large");
                        } else {
                            Map<IBinder, ClientRecord> map = controller.pendingRequests;
                            IBinder binder = messenger.getBinder();
                            Integer epoch = data.getInt("epoch");
                            // Keyed by the messenger's binder, so a later request from the same
                            // client replaces its record. getInt yields 0 when "epoch" is absent.
                            map.put(binder, new ClientRecord(messenger, epoch));
                            String command = data.getString("command");
                            if (command == null) {
                                command = "";
                            }
                            if (command.equals("snapshot")) {
                                EngineController.replyToMessage(copy, controller.buildStatusBundle(), null);
                            } else {
                                if (command.equals("stop")) {
                                    JumperVpnService jumperVpnService = controller.service;
                                    jumperVpnService.stopping = true;
                                    jumperVpnService.unregisterNetworkWatch();
                                    // Each stop gets a new count, which the delayed
                                    // StopTimeoutTask carries with it.
                                    int stopRequest = controller.retryCount + 1;
                                    controller.retryCount = stopRequest;
                                    controller.mainHandler.postDelayed(new StopTimeoutTask(stopRequest, controller), 5000L);
                                }
                                // "stop" also reaches this dispatch after its timeout is
                                // scheduled. Running on one shared executor keeps commands in
                                // arrival order.
                                EngineController.singleExecutor.execute(new CommandRunner(command, controller, copy, data, 2));
                            }
                        }
                    }
                }
                return true;
        }
    }
}
