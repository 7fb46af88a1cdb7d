/*
 * View helpers the toolbar code calls. viewMap is a weak per-view table the callers load with the
 * class; the pane title goes straight to the view.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompat {
    public static final WeakHashMap viewMap = new WeakHashMap();

    public static void setAccessibilityPaneTitle(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }
}
