/*
 * Shows a menu's items as a dropdown list under an anchor view, in a ListPopupWindow as wide as
 * its widest row, at most half the screen. setMenu makes it one of the menu's presenters, so the
 * menu closing dismisses the list; a row click performs the item through ListMenuPresenter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

/**
 * Settings given through the setters are kept in fields and copied into a new ListPopupWindow each
 * time show runs, so changing them while the list is up has no effect until the next show. setMenu
 * must come before show, because show reads the menu's context. Each show builds fresh rows from a
 * new MenuState over the menu.
 */
public class MenuPresenterBase extends ListMenuPresenter {
    public MenuBuilder menu;
    public View anchor;
    public boolean forceShowIcon;
    public int horizontalOffset;
    public int verticalOffset;
    public int gravity;
    public boolean modal;
    public PopupWindow.OnDismissListener dismissListener;
    public ListPopupWindow popup;

    @Override public void setAnchorView(View anchorView) { anchor = anchorView; }
    @Override public void setForceShowIcon(boolean forceShow) { forceShowIcon = forceShow; }
    @Override public void setHorizontalOffset(int offset) { horizontalOffset = offset; }
    @Override public void setVerticalOffset(int offset) { verticalOffset = offset; }
    @Override public void setDropDownGravity(int gravity) { this.gravity = gravity; }
    @Override public void setModal(boolean modal) { this.modal = modal; }
    @Override public void setOnDismissListener(PopupWindow.OnDismissListener listener) { dismissListener = listener; }

    @Override
    public void setMenu(MenuBuilder menu) {
        this.menu = menu;
        menu.addPresenter(this);
    }

    @Override
    public void show() {
        // Without this guard a second popup would be built and shown over the one already up.
        if (isShowing()) {
            return;
        }
        Context context = menu.context;
        MenuState rows = new MenuState();
        rows.initForMenu(context, menu);
        MenuItemAdapter adapter = new MenuItemAdapter(rows);
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setHorizontalOffset(horizontalOffset);
        popup.setVerticalOffset(verticalOffset);
        popup.setDropDownGravity(gravity);
        popup.setModal(modal);
        popup.setOnDismissListener(dismissListener);
        popup.setOnItemClickListener(this);
        // Half the display width is the limit passed for the measured width; on a display 1080
        // pixels wide that limit is 540.
        popup.setContentWidth(measureContentWidth(adapter, context, context.getResources().getDisplayMetrics().widthPixels / 2));
        // The popup is stored before it is shown so isShowing and dismiss reach it; after it is
        // dismissed the field keeps it and isShowing reads false.
        this.popup = popup;
        popup.show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // Popup is null until the first show.
        return popup != null && popup.isShowing();
    }

    @Override
    public void closeMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Every close dismisses the list, whatever allMenusAreClosing says.
        dismiss();
    }
}
