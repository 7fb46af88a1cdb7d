/*
 * Delivers a LoadResult to its target, chosen by kind: kind 0 hands it to a KeyEventHelper, and
 * any other kind treats the target as a key and fans the result out to every listener queued under
 * that key in RequestCache.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackForwarder implements ResultListener {
    public final int kind;
    public final Object target;

    public CallbackForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                LoadResult result = (LoadResult) value;
                // A null value becomes LoadResult(-3), so handleResult never receives null.
                if (result == null) {
                    result = new LoadResult(-3);
                }
                KeyEventHelper helper = (KeyEventHelper) target;
                helper.handleResult(result);
                break;
            }
            default: {
                LoadResult result = (LoadResult) value;
                String key = (String) target;
                Object lock = RequestCache.lock;
                ArrayList<ResultListener> callbacks;
                synchronized (lock) {
                    RequestMap pending = RequestCache.pending;
                    callbacks = (ArrayList<ResultListener>) pending.get(key);
                    // No listeners are queued for this key, so the result is dropped.
                    if (callbacks == null) {
                        return;
                    }
                    // the entry is removed here, before the callbacks run
                    pending.remove(key);
                }
                // Listeners run after the lock is released, so other threads are not kept waiting
                // while they run.
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).accept(result);
                }
                break;
            }
        }
    }
}
