/*
 * Stand-in for the Flutter engine's activity plug-in binding: a is the activity, b the
 * activity-result listeners, c the permission-result listeners. The engine passes the activity's
 * results to the listeners until one handles them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

public final class y4 implements i2 {
    public final Activity a;
    public final HashSet b = new HashSet();
    public final HashSet c = new HashSet();

    public y4(Activity activity) {
        this.a = activity;
    }

    /** removeRequestPermissionsResultListener */
    public final void f(Object listener) {
        c.remove(listener);
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (Object listener : new ArrayList(b)) {
            handled = ((l00) listener).onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (Object listener : new ArrayList(c)) {
            handled = ((PermissionResultListener) listener).onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
