/*
 * Window insets as the app holds them: the platform WindowInsets (null when there are none) and
 * the root insets of the view they were taken from.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsCompat {
    public final Impl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        impl = new Impl(insets);
    }

    /** Wraps insets; an attached view gives its root insets too. */
    public static WindowInsetsCompat wrap(WindowInsets insets, View view) {
        WindowInsetsCompat compat = new WindowInsetsCompat(insets);
        if (view != null && view.isAttachedToWindow()) {
            compat.impl.setRootInsets(new WindowInsetsCompat(view.getRootWindowInsets()));
        }
        return compat;
    }

    public WindowInsets toWindowInsets() {
        return impl.insets;
    }

    public static final class Impl {
        public final WindowInsets insets;
        public WindowInsetsCompat rootInsets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public void setRootInsets(WindowInsetsCompat rootInsets) {
            this.rootInsets = rootInsets;
        }
    }
}
