/* Stand-in for the Flutter engine's FlutterPluginBinding: a is the application context, c the binary messenger. */
package unnamed;

import android.content.Context;

public final class xl {
    public final Context a;
    public final BinaryMessenger c;

    public xl(Context context, BinaryMessenger messenger) {
        this.a = context;
        this.c = messenger;
    }
}
