/* Stand-in for the Flutter engine's MethodChannel.MethodCallHandler. */
package unnamed;

public interface kx {
    void onMethodCall(ChannelCall call, MethodResult result);
}
