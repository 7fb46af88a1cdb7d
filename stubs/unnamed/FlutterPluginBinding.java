/* Stand-in for the Flutter engine's FlutterPluginBinding: the application context and the binary messenger. */
package unnamed;

import android.content.Context;

public final class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
