/*
 * What a disconnect took from the client: the unanswered messages, the queued actions, and the
 * session's id and stopping flag. onError ends them all with the reason; a stop that was waiting
 * counts as done, since a stopping engine going away is the stop. While no newer connection began
 * (epoch), it ends the client's reset and, if the session was not being stopped, tells the
 * listener with a revoked event.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public final class SessionSnapshot implements ErrorCallback {
    public final List pendingRequests;
    public final List callbacks;
    public final String sessionId;
    public final boolean wasStopping;
    public final int epoch;
    public final VpnEngineClient client;

    public SessionSnapshot(List pendingRequests, List callbacks, String sessionId, boolean wasStopping, int epoch, VpnEngineClient client) {
        this.pendingRequests = pendingRequests;
        this.callbacks = callbacks;
        this.sessionId = sessionId;
        this.wasStopping = wasStopping;
        this.epoch = epoch;
        this.client = client;
    }

    @Override
    public final void onError(String message) {
        VpnEngineClient client = this.client;
        boolean current = epoch == client.epoch;
        if (current) {
            client.resetting = false;
        }
        for (Object item : pendingRequests) {
            PendingCommand pending = (PendingCommand) item;
            if (wasStopping && pending.command.equals("stop")) {
                pending.callback.invoke(new Bundle(), null);
            } else {
                pending.callback.invoke(null, message);
            }
        }
        for (Object record : callbacks) {
            ((ErrorCallback) ((ClientRecord) record).second).onError(message);
        }
        if (current && !wasStopping && sessionId.length() != 0) {
            ClientRecord[] entries = {
                new ClientRecord("event", "revoked"),
                new ClientRecord("state", "Idle"),
                new ClientRecord("opId", sessionId)
            };
            client.eventSink.emit(MapFactory.mapOf(entries));
        }
    }
}
