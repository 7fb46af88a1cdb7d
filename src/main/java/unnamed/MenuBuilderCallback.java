/*
 * Reports the toolbar menu's closing, and a sub-menu opening, to the action bar's window callback
 * as options-panel (Window.FEATURE_OPTIONS_PANEL) events.
 */
package unnamed;

import android.view.Window;

public final class MenuBuilderCallback implements MenuPresenterCallback {
    public final ToolbarActionBar actionBar;

    public MenuBuilderCallback(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        actionBar.windowCallback.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        return actionBar.windowCallback.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, subMenu);
    }
}
