/* Stand-in for the Flutter engine's FlutterPlugin: a plug-in the engine attaches and detaches. */
package unnamed;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
