/*
 * Presents a MenuBuilder as list rows: the inflater for the rows, the menu, the MenuItemAdapter
 * built over it on first use, and the callback told when the menu closes. It shows no action
 * views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

public final class MenuState implements MenuPresenterContract {
    public LayoutInflater inflater;
    public MenuBuilder menu;
    public MenuItemAdapter adapter;
    public MenuPresenterCallback callback;

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.inflater = LayoutInflater.from(context);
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
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }
}
