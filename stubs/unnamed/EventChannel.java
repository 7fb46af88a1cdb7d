/* Stand-in for the Flutter engine's EventChannel. */
package unnamed;

public final class EventChannel {
    /** Stand-in for EventChannel.StreamHandler. */
    public interface StreamHandler {
        void onListen(Object arguments, EngineSession events);

        void onCancel(Object arguments);
    }

    public final BinaryMessenger messenger;
    public final String name;

    /**
     * Sets no codec; Flutter's EventChannel constructor defaults to StandardMethodCodec.
     */
    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.streamHandlers.remove(name);
        } else {
            messenger.streamHandlers.put(name, handler);
        }
    }
}
