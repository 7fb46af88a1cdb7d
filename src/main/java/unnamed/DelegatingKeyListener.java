/*
 * Wraps a KeyListener and forwards everything to it, except that delete and forward-delete presses
 * are first offered to CharSequenceOperation.handleDelete.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements KeyListener {
    public final KeyListener delegate;

    public DelegatingKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // The last argument to handleDelete is false for backward delete and true for forward
        // delete. When handleDelete consumes the key, meta state advances as after a normal
        // keypress and the delegate is never called because of the short-circuit; other keys and
        // unhandled deletes fall through to the delegate.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                handled = CharSequenceOperation.handleDelete(text, event, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                handled = CharSequenceOperation.handleDelete(text, event, true);
                break;
        }
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
        }
        return handled || delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
