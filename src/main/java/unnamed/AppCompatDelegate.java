/*
 * An activity's UI delegate: attachToWindow() installs it on the activity's window by wrapping the window
 * callback once; restoreAppLocales() restores the app locales kept in the record file.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;

public final class AppCompatDelegate {
    public final Activity activity;
    public String appLocales;

    public AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public void attachToWindow() {
        Window window = activity.getWindow();
        if (!(window.getCallback() instanceof WindowCallbackWrapper)) {
            window.setCallback(new WindowCallbackWrapper(window.getCallback()));
        }
    }

    public void restoreAppLocales() {
        appLocales = SystemCompat.readAppLocales(activity);
    }
}
