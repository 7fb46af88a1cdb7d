/*
 * The toolbar's holder of the menu item whose action view is expanded: it takes every expansion
 * and gives up the item it holds on collapse. It opens no window, so closing asks nothing of it.
 */
package unnamed;

import android.content.Context;

public final class ExpandedMenuHolder implements MenuPresenterContract {
    public MenuItemImpl expandedItem;

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public boolean expandItem(MenuItemImpl item) {
        expandedItem = item;
        return true;
    }

    @Override
    public boolean collapseItem(MenuItemImpl item) {
        if (expandedItem != item) {
            return false;
        }
        expandedItem = null;
        return true;
    }

    @Override
    public void closeMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }
}
