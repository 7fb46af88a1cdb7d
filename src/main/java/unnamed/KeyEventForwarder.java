/*
 * Adapts a CompatAlertDialog to KeyEventListener, passing each key event to the dialog and
 * returning its handled flag.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventListener {

    public final CompatAlertDialog dialog;

    public KeyEventForwarder(CompatAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.superDispatchKeyEvent(keyEvent);
    }
}
