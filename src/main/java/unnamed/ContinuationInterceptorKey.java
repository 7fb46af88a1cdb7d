/*
 * Coroutine context keys, told apart by kind; key is the one the interceptor (a
 * ContinuationDispatcher) is held under, kotlin-stdlib's ContinuationInterceptor key.
 */
package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class ContinuationInterceptorKey implements CoroutineContext.Key {
    public static final CoroutineContext.Key key = ContinuationInterceptor.Key;
    public final int kind;

    public ContinuationInterceptorKey(int kind) {
        this.kind = kind;
    }
}
