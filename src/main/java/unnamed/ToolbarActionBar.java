/*
 * Adapts a Toolbar to the ActionBar interface by forwarding each call to the toolbar held in a
 * ToolbarState, which also keeps the title and the display-option bits. Menu wiring happens
 * lazily: ensureMenu installs the menu callbacks once and then returns the toolbar's menu, which
 * keyboard shortcuts use. Menu invalidation is deferred by posting menuUpdater on the toolbar's
 * animation timeline, and onDestroy cancels that post. Once setTitle has marked the state as
 * explicitly titled, later window titles no longer replace the title.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ToolbarActionBar extends ActionBar {
    public final ToolbarState toolbarWrapper;
    public boolean toolbarMenuPending;
    public final ToolbarMenuCallback menuItemListener;
    /**
     * Set by ensureMenu after it installs the menu callbacks and never cleared here, so the
     * callbacks are installed at most once per instance.
     */
    public boolean menuInitialized;
    /**
     * Last value given to dispatchMenuVisibilityChanged, so repeated identical values can be
     * dropped.
     */
    public boolean lastMenuVisibility;
    public final ArrayList menuListeners = new ArrayList();
    /**
     * A single runnable instance, so removeCallbacks can cancel an earlier post of the same
     * object.
     */
    public final MenuUpdateRunnable menuUpdater = new MenuUpdateRunnable(4, this);
    public final Window.Callback windowCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, WindowCallbackWrapper callback) {
        ToolbarMenuCallback onMenuItemClickListener = new ToolbarMenuCallback(this);
        ToolbarState toolbarState = new ToolbarState(toolbar, false);
        this.toolbarWrapper = toolbarState;
        // getClass() throws NullPointerException for a null callback before it is stored anywhere.
        callback.getClass();
        this.windowCallback = callback;
        toolbarState.callback = callback;
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        // The constructor's title applies only while no explicit title is set, and it reaches the
        // toolbar only when display bit 8 is on; otherwise it is only kept in the state.
        if (!toolbarState.titleSet) {
            toolbarState.title = title;
            if ((toolbarState.displayOptions & 8) != 0) {
                toolbar.setTitle(title);
                if (toolbarState.titleSet) {
                    ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), title);
                }
            }
        }
        // A second ToolbarMenuCallback, separate from the one registered as the toolbar's click
        // listener.
        this.menuItemListener = new ToolbarMenuCallback(this);
    }

    @Override
    public final boolean closeOptionsMenu() {
        ActionMenuPresenter actionMenuPresenter;
        ActionMenuView actionMenuView = this.toolbarWrapper.toolbar.menuView;
        // True only when a menu view and its presenter both exist and the presenter reports that
        // it dismissed popups.
        return actionMenuView != null && (actionMenuPresenter = actionMenuView.presenter) != null && actionMenuPresenter.dismissPopups();
    }

    @Override
    public final boolean collapseActionView() {
        ToolbarState toolbarState = this.toolbarWrapper;
        // Returns false when no item is expanded; otherwise collapses the expanded item and
        // returns true.
        ExpandedMenuHolder expandedMenuHolder = toolbarState.toolbar.expandedMenuHolder;
        MenuItemImpl menuItemImpl = expandedMenuHolder != null ? expandedMenuHolder.expandedItem : null;
        if (menuItemImpl == null) {
            return false;
        }
        if (expandedMenuHolder == null) {
            menuItemImpl = null;
        }
        if (menuItemImpl != null) {
            menuItemImpl.collapseActionView();
        }
        return true;
    }

    @Override
    public final boolean onMenuKeyEvent(KeyEvent keyEvent) {
        // The menu opens on key release (ACTION_UP is 1), but every menu key event, including the
        // down event, is reported as consumed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            openOptionsMenu();
        }
        return true;
    }

    @Override
    public final void dispatchMenuVisibilityChanged(boolean visible) {
        // An unchanged visibility returns early, so listeners are only reached on a real change.
        if (visible == this.lastMenuVisibility) {
            return;
        }
        this.lastMenuVisibility = visible;
        ArrayList arrayList = this.menuListeners;
        if (arrayList.size() <= 0) {
            return;
        }
        arrayList.get(0).getClass();
        Logger.unsupported();
    }

    @Override
    public final int getDisplayOptions() {
        return this.toolbarWrapper.displayOptions;
    }

    @Override
    public final Context getThemedContext() {
        return this.toolbarWrapper.toolbar.getContext();
    }

    @Override
    public final void hide() {
        // 8 is View.GONE, so a hidden toolbar takes no layout space; show sets 0 (VISIBLE), which
        // isShowing tests.
        this.toolbarWrapper.toolbar.setVisibility(View.GONE);
    }

    @Override
    public final boolean invalidateOptionsMenu() {
        ToolbarState toolbarState = this.toolbarWrapper;
        // Removing before posting means several invalidations within one frame collapse into a
        // single menuUpdater run.
        toolbarState.toolbar.removeCallbacks(this.menuUpdater);
        Toolbar toolbar = toolbarState.toolbar;
        MenuUpdateRunnable menuUpdateRunnable = this.menuUpdater;
        WeakHashMap weakHashMap = ViewCompat.viewMap;
        toolbar.postOnAnimation(menuUpdateRunnable);
        return true;
    }

    @Override
    public final boolean isShowing() {
        return this.toolbarWrapper.toolbar.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onConfigurationChanged() {
    }

    @Override
    public final void onDestroy() {
        // Cancels a pending menu update so it cannot run after destruction.
        this.toolbarWrapper.toolbar.removeCallbacks(this.menuUpdater);
    }

    @Override
    public final boolean onKeyShortcut(int keyCode, KeyEvent keyEvent) {
        // The first shortcut also triggers callback installation through ensureMenu; without a
        // menu the shortcut is reported as unhandled.
        Menu ensureMenu = ensureMenu();
        if (ensureMenu == null) {
            return false;
        }
        // Qwerty mode is off only for numeric keyboards (type 1 is KeyCharacterMap.NUMERIC), so
        // shortcut matching follows the device's keyboard.
        ensureMenu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != KeyCharacterMap.NUMERIC);
        return ensureMenu.performShortcut(keyCode, keyEvent, 0);
    }

    @Override
    public final boolean openOptionsMenu() {
        return this.toolbarWrapper.toolbar.showOverflowMenu();
    }

    @Override
    public final void setBackgroundDrawable(ColorDrawable colorDrawable) {
        Toolbar toolbar = this.toolbarWrapper.toolbar;
        WeakHashMap weakHashMap = ViewCompat.viewMap;
        toolbar.setBackground(colorDrawable);
    }

    @Override
    public final void setHomeButtonEnabled(boolean z) {
    }

    @Override
    public final void setDisplayShowTitleEnabled(boolean z) {
        // Only bit 8 changes: with options 10, disabling gives 10 & -9 = 2, and enabling gives 2 |
        // 8 = 10.
        ToolbarState toolbarState = this.toolbarWrapper;
        // Bit 8 controls whether the title is shown.
        toolbarState.setDisplayOptions((z ? 8 : 0) | (toolbarState.displayOptions & (-9)));
    }

    @Override
    public final void setShowHideAnimationEnabled(boolean z) {
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        ToolbarState toolbarState = this.toolbarWrapper;
        // titleSet is set first, so the pane-title check below always passes and later
        // setWindowTitle calls are ignored.
        toolbarState.titleSet = true;
        Toolbar toolbar = toolbarState.toolbar;
        toolbarState.title = charSequence;
        if ((toolbarState.displayOptions & 8) != 0) {
            toolbar.setTitle(charSequence);
            if (toolbarState.titleSet) {
                ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), charSequence);
            }
        }
    }

    @Override
    public final void setWindowTitle(CharSequence charSequence) {
        ToolbarState toolbarState = this.toolbarWrapper;
        // An explicit title from setTitle takes precedence over any window title.
        if (toolbarState.titleSet) {
            return;
        }
        Toolbar toolbar = toolbarState.toolbar;
        toolbarState.title = charSequence;
        if ((toolbarState.displayOptions & 8) != 0) {
            toolbar.setTitle(charSequence);
            if (toolbarState.titleSet) {
                ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), charSequence);
            }
        }
    }

    @Override
    public final void show() {
        this.toolbarWrapper.toolbar.setVisibility(View.VISIBLE);
    }

    public final Menu ensureMenu() {
        // Stores the two callbacks in the toolbar and, when it has an ActionMenuView,
        // in that menu view as well.
        if (!this.menuInitialized) {
            MenuBuilderCallback menuBuilderCallback = new MenuBuilderCallback(this);
            ToolbarMenuCallback toolbarMenuCallback = new ToolbarMenuCallback(this);
            ToolbarState toolbarState = this.toolbarWrapper;
            Toolbar toolbar = toolbarState.toolbar;
            toolbar.menuPresenterCallback = menuBuilderCallback;
            toolbar.menuItemCallback = toolbarMenuCallback;
            ActionMenuView actionMenuView = toolbar.menuView;
            if (actionMenuView != null) {
                actionMenuView.menuPresenterCallback = menuBuilderCallback;
                actionMenuView.menuItemCallback = toolbarMenuCallback;
            }
            this.menuInitialized = true;
        }
        return this.toolbarWrapper.toolbar.getMenu();
    }
}
