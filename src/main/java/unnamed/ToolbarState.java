/*
 * The toolbar behind a ToolbarActionBar and what the action bar keeps about it: the window
 * callback, the title, whether it was given explicitly, and the display options, whose bit 8 shows
 * the title on the toolbar. The options start with bit 8 when the toolbar already shows a title.
 */
package unnamed;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarState {
    public final Toolbar toolbar;
    public Window.Callback callback;
    public CharSequence title;
    public boolean titleSet;
    public int displayOptions;

    public ToolbarState(Toolbar toolbar, boolean titleSet) {
        this.toolbar = toolbar;
        this.titleSet = titleSet;
        this.title = toolbar.getTitle();
        this.displayOptions = this.title != null ? 8 : 0;
    }

    /** Turning bit 8 on puts the kept title on the toolbar; turning it off clears it there. */
    public void setDisplayOptions(int options) {
        int changed = displayOptions ^ options;
        displayOptions = options;
        if ((changed & 8) != 0) {
            toolbar.setTitle((options & 8) != 0 ? title : null);
        }
    }
}
