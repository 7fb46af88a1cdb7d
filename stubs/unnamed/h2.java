/* Stand-in for the Flutter engine's ActivityAware: a plug-in told of its activity's attach and detach. */
package unnamed;

public interface h2 {
    void onAttachedToActivity(i2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(i2 binding);

    void onDetachedFromActivity();
}
