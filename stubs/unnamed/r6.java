/* Stand-in for the Flutter engine's EventChannel; y is setStreamHandler. */
package unnamed;

public final class r6 {
    /** Stand-in for EventChannel.StreamHandler. */
    public interface StreamHandler {
        void onListen(Object arguments, EngineSession events);

        void onCancel(Object arguments);
    }

    public final BinaryMessenger messenger;
    public final String name;

    public r6(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void y(StreamHandler handler) {
        if (handler == null) {
            messenger.streamHandlers.remove(name);
        } else {
            messenger.streamHandlers.put(name, handler);
        }
    }
}
