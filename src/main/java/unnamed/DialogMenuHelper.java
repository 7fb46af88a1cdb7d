/*
 * Links a menu shown inside an alert dialog to that dialog. Clicks run the chosen item, and MENU
 * or BACK presses close the menu and the dialog. Dismissing the dialog closes the menu through the
 * presenter, and the menu closing dismisses the dialog. presenter, menu and dialog must be
 * assigned before the dialog delivers events, because the handlers use them without null checks.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogMenuHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenterCallback {
    public MenuState presenter;

    public MenuBuilder menu;

    public CompatAlertDialog dialog;

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing some other menu on its own leaves the dialog open.
        if (allMenusAreClosing || menu == this.menu) {
            CompatAlertDialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog,  int which) {
        MenuState presenter = this.presenter;
        if (presenter.adapter == null) {
            // The adapter is created on the first click and reused, so item positions come from
            // it.
            presenter.adapter = new MenuItemAdapter(presenter);
        }

        this.menu.performItemAction(presenter.adapter.getItem(which), null, 0);
    }

    @Override
    public boolean onKey( DialogInterface dialog, int keyCode,  KeyEvent event) {
        MenuBuilder menu = this.menu;
        Window window;
        View decorView;
        KeyEvent.DispatcherState ds;
        if (keyCode  == KeyEvent.KEYCODE_MENU || keyCode  == KeyEvent.KEYCODE_BACK) {
            // Only the first down event, not key repeats, starts tracking, so the matching up
            // event can be recognized below.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                window = this.dialog.getWindow();
                if (window != null) {
                      decorView = window.getDecorView();
                    if (decorView != null) {
                          ds = decorView.getKeyDispatcherState();
                        if (ds != null) {
                              ds.startTracking(event, this);
                              return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                window = this.dialog.getWindow();
                if (window != null) {
                      decorView = window.getDecorView();
                    if (decorView != null) {
                          ds = decorView.getKeyDispatcherState();
                        if (ds != null) {
                            // A tracked down-then-up pair closes all menus and dismisses the
                            // dialog; an up without a tracked down falls through to shortcuts.
                            if (ds.isTracking( event)) {
                                menu.close(true);
                                dialog.dismiss();
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // Other keys land here, as do MENU or BACK when the window, decor view or dispatcher state
        // is missing.
        return menu.performShortcut(keyCode , event, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.presenter.closeMenu(this.menu, true);
    }
}
