/*
 * What a MenuBuilder asks of each presenter that shows it: set up for the menu, show or hide an
 * item's action view (true when this presenter did), and close.
 */
package unnamed;

import android.content.Context;

public interface MenuPresenterContract {
    void initForMenu(Context context, MenuBuilder menu);

    boolean expandItem(MenuItemImpl item);

    boolean collapseItem(MenuItemImpl item);

    void closeMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
