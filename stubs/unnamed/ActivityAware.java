/* Stand-in for the Flutter engine's ActivityAware: a plug-in told of its activity's attach and detach. */
package unnamed;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
