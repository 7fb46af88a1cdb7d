/*
 * Presenter of the toolbar's menu view: it keeps the overflow dropdown of the menu's items, which
 * showOverflowMenu opens and dismissPopups or the menu closing dismiss; a closing menu is reported
 * to the menu view's callback x.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.ActionMenuView;

public final class ActionMenuPresenter implements MenuPresenterContract {
    public final ActionMenuView menuView;
    public MenuBuilder menu;
    public DropdownMenuPresenter overflow;

    public ActionMenuPresenter(ActionMenuView menuView) {
        this.menuView = menuView;
    }

    /** False when the overflow is already open or the menu has nothing to show. */
    public boolean showOverflowMenu() {
        if (overflow == null) {
            overflow = new DropdownMenuPresenter();
            overflow.setAnchorView(menuView);
            overflow.setMenu(menu);
        }
        if (overflow.isShowing() || !menu.hasVisibleItems()) {
            return false;
        }
        overflow.show();
        return true;
    }

    /** True when an open overflow was dismissed. */
    public boolean dismissPopups() {
        if (overflow == null || !overflow.isShowing()) {
            return false;
        }
        overflow.dismiss();
        return true;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public boolean expandItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public void closeMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        dismissPopups();
        if (menuView.menuPresenterCallback != null) {
            menuView.menuPresenterCallback.onCloseMenu(menu, allMenusAreClosing);
        }
    }
}
