/*
 * The caller's session callback, sent to the remote side as its binder.
 */
package unnamed;

import android.os.IInterface;

public interface Session extends IInterface {
}
