/*
 * Takes a key event to the dispatch of the window that owns the listener.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean superDispatchKeyEvent(KeyEvent keyEvent);
}
