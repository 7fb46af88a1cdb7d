/*
 * A binder the caller hands to the remote side with bindCallback; within one process the remote
 * reads back this same object.
 */
package unnamed;

import android.os.Binder;

public final class CallbackBinder extends Binder {
}
