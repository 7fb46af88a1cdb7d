/*
 * Stand-in for the Flutter engine's BinaryMessenger: it keeps each channel's handler and delivers
 * the engine's method calls and event-stream listens to them (no message encoding).
 */
package unnamed;

import java.util.HashMap;

public final class BinaryMessenger {
    public final HashMap<String, MethodCallHandler> methodHandlers = new HashMap<>();
    public final HashMap<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** A call on a channel without a handler is answered as not implemented, as Dart sees it. */
    public final void invokeMethod(String channel, ChannelCall call, MethodResult result) {
        MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(call, result);
    }

    public final void listen(String channel, Object arguments, EngineSession events) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, events);
        }
    }

    public final void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }
}
