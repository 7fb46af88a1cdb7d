/*
 * Told by a presenter when its menu closes or a sub-menu opens (true when it took the sub-menu).
 */
package unnamed;

public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
