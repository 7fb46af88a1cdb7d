/*
 * Stand-in for androidx.appcompat.widget.ActionMenuView: the toolbar's menu view. Its first
 * getMenu makes the menu and the presenter w; the menu reports item selections to y and its
 * closing, through w, to x.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.widget.LinearLayout;

import unnamed.ActionMenuPresenter;
import unnamed.MenuBuilder;
import unnamed.MenuPresenterCallback;

public class ActionMenuView extends LinearLayout {
    public ActionMenuPresenter w;
    public MenuPresenterCallback x;
    public MenuItem.OnMenuItemClickListener y;
    public MenuBuilder menu;

    public ActionMenuView(Context context) {
        super(context);
    }

    public MenuBuilder getMenu() {
        if (menu == null) {
            menu = new MenuBuilder(getContext());
            menu.callback = item -> y != null && y.onMenuItemClick(item);
            w = new ActionMenuPresenter(this);
            menu.addPresenter(w);
        }
        return menu;
    }
}
