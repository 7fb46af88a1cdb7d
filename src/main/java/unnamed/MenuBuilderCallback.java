/*
 * Reports the toolbar menu's closing, and a sub-menu opening, to the action bar's window callback
 * as options-panel (feature 0) events.
 */
package unnamed;

public final class MenuBuilderCallback implements MenuPresenterCallback {
    public final ToolbarActionBar actionBar;

    public MenuBuilderCallback(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        actionBar.windowCallback.onPanelClosed(0, menu);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        return actionBar.windowCallback.onMenuOpened(0, subMenu);
    }
}
