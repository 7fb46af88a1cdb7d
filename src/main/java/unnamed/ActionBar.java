/*
 * The action bar an activity shows at its top: title, visibility, display options and the
 * options menu.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;

/**
 * Declares, with no behavior of its own, what an activity's top bar must support: its title and
 * window title, showing and hiding (with or without animation), whether it is showing, its display
 * options, themed context, background and home button, and the options menu through open, close,
 * invalidate, menu-key and shortcut calls. Every member is abstract, so a concrete subclass
 * supplies all of it, including what the boolean results report.
 */
public abstract class ActionBar {
    public abstract boolean closeOptionsMenu();

    public abstract boolean collapseActionView();

    public abstract boolean onMenuKeyEvent(KeyEvent keyEvent);

    public abstract void dispatchMenuVisibilityChanged(boolean visible);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public abstract void hide();

    public abstract boolean invalidateOptionsMenu();

    public abstract boolean isShowing();

    public abstract void onConfigurationChanged();

    public abstract void onDestroy();

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent keyEvent);

    public abstract boolean openOptionsMenu();

    public abstract void setBackgroundDrawable(ColorDrawable drawable);

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setDisplayShowTitleEnabled(boolean enabled);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void setTitle(CharSequence title);

    public abstract void setWindowTitle(CharSequence title);

    public abstract void show();
}
