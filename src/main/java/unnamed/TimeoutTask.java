/*
 * Runs one of two delayed checks against an EngineClient, and which constructor built the task
 * decides which one. In mode 0 the int is a request id, and the task removes that entry from
 * pendingRequests and completes its callback with an error. In mode 1 the same int holds an epoch,
 * and the task calls handleDisconnect only while that epoch is still current and the client
 * reports no connection.
 */
package unnamed;

public final class TimeoutTask implements Runnable {
    public final int mode;
    public final VpnEngineClient owner;
    public final int requestId;

    /**
     * Only the argument order tells the two constructors apart: owner first gives mode 0, and
     * requestId first gives mode 1.
     */
    public TimeoutTask(VpnEngineClient owner, int requestId) {
        this.mode = 0;
        this.owner = owner;
        this.requestId = requestId;
    }

    public TimeoutTask(int requestId, VpnEngineClient owner) {
        this.mode = 1;
        this.requestId = requestId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Fails the pending command when the engine did not answer in time.
                VpnEngineClient manager = this.owner;
                int requestId = this.requestId;
                // Removing the entry rather than reading it means a second run for the same id
                // finds null and completes nothing.
                PendingCommand pendingCommand = (PendingCommand) manager.pendingRequests.remove(Integer.valueOf(requestId));
                if (pendingCommand == null) {
                    return;
                }
                pendingCommand.callback.invoke(null, "engine response timed out");
                return;
            }
            default: {
                // Only reacts if no newer epoch started and the client is still not connected.
                int scheduledEpoch = this.requestId;
                VpnEngineClient manager = this.owner;
                int epoch = manager.epoch;
                if (scheduledEpoch != epoch) {
                    return;
                }
                if (manager.connected) {
                    return;
                }
                manager.handleDisconnect(epoch, false);
                return;
            }
        }
    }
}
