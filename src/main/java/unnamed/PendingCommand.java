/* An engine message sent and not yet answered: its command and the callback its reply completes. */
package unnamed;

public final class PendingCommand {
    public final String command;
    public final EngineResultCallback callback;

    public PendingCommand(String command, EngineResultCallback callback) {
        this.command = command;
        this.callback = callback;
    }
}
