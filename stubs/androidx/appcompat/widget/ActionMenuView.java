/*
 * Stand-in for androidx.appcompat.widget.ActionMenuView: the toolbar's menu view. Its first
 * getMenu makes the menu and the presenter; the menu reports item selections to menuItemCallback
 * and its closing, through the presenter, to menuPresenterCallback.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.widget.LinearLayout;

import unnamed.ActionMenuPresenter;
import unnamed.MenuBuilder;
import unnamed.MenuPresenterCallback;

public class ActionMenuView extends LinearLayout {
    public ActionMenuPresenter presenter;
    public MenuPresenterCallback menuPresenterCallback;
    public MenuItem.OnMenuItemClickListener menuItemCallback;
    public MenuBuilder menu;

    public ActionMenuView(Context context) {
        super(context);
    }

    public MenuBuilder getMenu() {
        if (menu == null) {
            menu = new MenuBuilder(getContext());
            menu.callback = item -> menuItemCallback != null && menuItemCallback.onMenuItemClick(item);
            presenter = new ActionMenuPresenter(this);
            menu.addPresenter(presenter);
        }
        return menu;
    }
}
