package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventListener {

    public final b3 dialog;

    public KeyEventForwarder(b3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.h(keyEvent);
    }
}
