/*
 * A queued engine command, run once the client is connected. A start or reload names the session
 * (its opId) whose events the client lets through; any command but stop is refused while a stop
 * is under way. A stop takes its own reply: the logs it returns become the text diagnosticLogs
 * answers while disconnected, and the connection to the stopped service is let go.
 */
package unnamed;

import android.os.Bundle;

import kotlin.Unit;

public final class CommandAction implements PendingAction, EngineResultCallback {
    public final String command;
    public final VpnEngineClient client;
    public final Bundle bundle;
    public final EngineResultCallback callback;
    public final boolean stop;

    public CommandAction(String command, VpnEngineClient client, Bundle bundle, EngineResultCallback callback, boolean stop) {
        this.command = command;
        this.client = client;
        this.bundle = bundle;
        this.callback = callback;
        this.stop = stop;
    }

    @Override
    public final Object get() {
        if (!stop && client.stopping) {
            callback.invoke(null, "engine stopping");
            return Unit.INSTANCE;
        }
        if (command.equals("start") || command.equals("reload")) {
            String opId = bundle.getString("opId");
            client.sessionId = opId != null ? opId : "";
        }
        client.sendMessage(command, bundle, stop ? this : callback);
        return Unit.INSTANCE;
    }

    /** The stop reply: (Bundle reply, String error). */
    @Override
    public final Object invoke(Object reply, Object error) {
        client.stopping = false;
        if (error == null) {
            String logs = reply != null ? ((Bundle) reply).getString("diagnosticLogs") : null;
            if (logs != null) {
                client.diagnosticLog = logs;
            }
            client.resetConnection();
        }
        callback.invoke(reply, error);
        return Unit.INSTANCE;
    }
}
