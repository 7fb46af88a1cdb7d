/*
 * Stand-in for the Flutter engine's activity plug-in binding: the activity and the plug-ins'
 * activity-result and permission-result listeners. The engine passes the activity's results to
 * the listeners until one handles them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

public final class EngineActivityBinding implements ActivityPluginBinding {
    public final Activity activity;
    public final HashSet activityResultListeners = new HashSet();
    public final HashSet requestPermissionsResultListeners = new HashSet();

    public EngineActivityBinding(Activity activity) {
        this.activity = activity;
    }

    public final void removeRequestPermissionsResultListener(Object listener) {
        requestPermissionsResultListeners.remove(listener);
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (Object listener : new ArrayList(activityResultListeners)) {
            handled = ((ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (Object listener : new ArrayList(requestPermissionsResultListeners)) {
            handled = ((PermissionResultListener) listener).onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
