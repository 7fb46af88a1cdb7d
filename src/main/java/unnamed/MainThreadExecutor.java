/*
 * Runs each dispatched task on the main thread by posting it to an asynchronous main-Looper
 * Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor implements TaskDispatcher {

    public final Handler mainHandler = Handler.createAsync(Looper.getMainLooper());

    @Override
    public final void dispatch(DispatchTask task) {
        this.mainHandler.post(task);
    }
}
