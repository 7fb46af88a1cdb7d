/*
 * Holds back a view's drawing until a shared PreDrawState reports ready, then unregisters itself
 * and clears pending.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PreDrawState state;
    public final PreDrawView view;

    public ViewPreDrawListener(PreDrawState state, PreDrawView view) {
        this.state = state;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        PreDrawState preDrawState = this.state;

        if (preDrawState.ready && preDrawState.pending != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            preDrawState.pending = null;
        }

        // Returning false cancels this frame, so the view is not drawn until ready turns true.
        return preDrawState.ready;
    }
}
