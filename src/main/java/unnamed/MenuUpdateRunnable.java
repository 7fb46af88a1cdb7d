/*
 * Posted work of a ToolbarActionBar; kind 4 (the only one) rebuilds its options menu: the menu is
 * emptied and filled again by the window callback's panel creation, and left empty when creation
 * or preparation declines.
 */
package unnamed;

import android.view.Menu;
import android.view.Window;

public final class MenuUpdateRunnable implements Runnable {
    public final int kind;
    public final ToolbarActionBar actionBar;

    public MenuUpdateRunnable(int kind, ToolbarActionBar actionBar) {
        this.kind = kind;
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        Menu menu = actionBar.ensureMenu();
        menu.clear();
        if (!actionBar.windowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                || !actionBar.windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            menu.clear();
        }
    }
}
