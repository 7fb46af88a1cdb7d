/*
 * Window insets as the app holds them: the platform WindowInsets (null when there are none) and
 * the root insets of the view they were taken from.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class LoaderParams {
    public final Impl impl;

    public LoaderParams(WindowInsets insets) {
        impl = new Impl(insets);
    }

    /** Wraps insets; an attached view gives its root insets too. */
    public static LoaderParams wrap(WindowInsets insets, View view) {
        LoaderParams params = new LoaderParams(insets);
        if (view != null && view.isAttachedToWindow()) {
            params.impl.setRootInsets(new LoaderParams(view.getRootWindowInsets()));
        }
        return params;
    }

    public WindowInsets toWindowInsets() {
        return impl.insets;
    }

    public static final class Impl {
        public final WindowInsets insets;
        public LoaderParams rootInsets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public void setRootInsets(LoaderParams rootInsets) {
            this.rootInsets = rootInsets;
        }
    }
}
