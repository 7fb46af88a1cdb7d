/*
 * An engine event that ends the running state (revoked and the like): once the process's network
 * binding is released, and while the client is still at the event's epoch, the reset ends and the
 * event reaches the listener with state Idle.
 */
package unnamed;

public final class StateChangeTask implements ErrorCallback {
    public final int epoch;
    public final VpnEngineClient client;
    public final String opId;
    public final String event;

    public StateChangeTask(int epoch, VpnEngineClient client, String opId, String event) {
        this.epoch = epoch;
        this.client = client;
        this.opId = opId;
        this.event = event;
    }

    @Override
    public final void onError(String releaseError) {
        VpnEngineClient client = this.client;
        if (epoch != client.epoch) {
            return;
        }
        client.resetting = false;
        ClientRecord[] entries = {
            new ClientRecord("event", event),
            new ClientRecord("state", "Idle"),
            new ClientRecord("opId", opId)
        };
        client.eventSink.emit(MapFactory.mapOf(entries));
    }
}
