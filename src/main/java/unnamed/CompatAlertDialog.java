/*
 * An AlertDialog whose own key dispatch a KeyEventForwarder can reach.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

public final class CompatAlertDialog extends AlertDialog {
    public CompatAlertDialog(Context context) {
        super(context);
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
