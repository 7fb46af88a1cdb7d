/*
 * Stand-in for androidx.appcompat.widget.Toolbar, as far as this layer uses it: a title, the menu
 * item click listener, the menu view made with the menu on first getMenu, the expanded-item
 * holder, the two menu callbacks handed to the menu view, and showOverflowMenu.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import unnamed.ExpandedMenuHolder;
import unnamed.MenuBuilder;
import unnamed.MenuPresenterCallback;

public class Toolbar extends FrameLayout {
    public ActionMenuView menuView;
    public ExpandedMenuHolder expandedMenuHolder;
    public MenuPresenterCallback menuPresenterCallback;
    public MenuItem.OnMenuItemClickListener menuItemCallback;
    public MenuItem.OnMenuItemClickListener menuItemClickListener;
    public CharSequence title;

    public Toolbar(Context context) {
        super(context);
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Menu getMenu() {
        if (menuView == null) {
            menuView = new ActionMenuView(getContext());
            menuView.menuPresenterCallback = menuPresenterCallback;
            menuView.menuItemCallback = menuItemCallback;
            addView(menuView);
        }
        MenuBuilder menu = menuView.getMenu();
        if (expandedMenuHolder == null) {
            expandedMenuHolder = new ExpandedMenuHolder();
            menu.addPresenter(expandedMenuHolder);
        }
        return menu;
    }

    /** Shows the overflow menu; false when there is no menu view or nothing opened. */
    public boolean showOverflowMenu() {
        return menuView != null && menuView.presenter != null && menuView.presenter.showOverflowMenu();
    }
}
