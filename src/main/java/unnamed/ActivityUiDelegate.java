/*
 * An activity's record of whether its Flutter UI is displayed and has rendered a first frame.
 */
package unnamed;

import android.app.Activity;

public final class ActivityUiDelegate {
    public final Activity activity;
    public boolean uiDisplayed;
    public boolean firstFrameRendered;

    public ActivityUiDelegate(Activity activity) {
        this.activity = activity;
    }
}
