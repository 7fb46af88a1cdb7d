/*
 * Stand-in for androidx.appcompat.widget.Toolbar, as far as this layer uses it: a title, the menu
 * item click listener, the menu view d made with the menu on first getMenu, the expanded-item
 * holder P, the menu callbacks Q and R handed to the menu view, and u(), which opens the overflow.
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
    public ActionMenuView d;
    public ExpandedMenuHolder P;
    public MenuPresenterCallback Q;
    public MenuItem.OnMenuItemClickListener R;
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
        if (d == null) {
            d = new ActionMenuView(getContext());
            d.x = Q;
            d.y = R;
            addView(d);
        }
        MenuBuilder menu = d.getMenu();
        if (P == null) {
            P = new ExpandedMenuHolder();
            menu.addPresenter(P);
        }
        return menu;
    }

    /** Shows the overflow menu; false when there is no menu view or nothing opened. */
    public boolean u() {
        return d != null && d.w != null && d.w.showOverflowMenu();
    }
}
