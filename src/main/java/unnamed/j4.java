/*
 * An activity's UI delegate: a() installs it on the activity's window by wrapping the window
 * callback once; e() restores the app locales kept in the record file.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;

public final class j4 {
    public final Activity activity;
    public String appLocales;

    public j4(Activity activity) {
        this.activity = activity;
    }

    public void a() {
        Window window = activity.getWindow();
        if (!(window.getCallback() instanceof WindowCallbackWrapper)) {
            window.setCallback(new WindowCallbackWrapper(window.getCallback()));
        }
    }

    public void e() {
        appLocales = SystemCompat.readAppLocales(activity);
    }
}
