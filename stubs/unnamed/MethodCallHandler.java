/* Stand-in for the Flutter engine's MethodChannel.MethodCallHandler. */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(ChannelCall call, MethodResult result);
}
