/*
 * Hands a selected toolbar menu item to the action bar's window callback as an options-panel
 * (feature 0) selection.
 */
package unnamed;

import android.view.MenuItem;
import android.view.Window;

public final class ToolbarMenuCallback implements MenuItem.OnMenuItemClickListener {
    public final ToolbarActionBar actionBar;

    public ToolbarMenuCallback(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return actionBar.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
}
