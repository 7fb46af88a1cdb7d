/*
 * The coroutine interceptor of a context: each resumption of a continuation it intercepts runs on
 * its executor.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;

public final class ContinuationDispatcher extends AbstractCoroutineContextElement implements ContinuationInterceptor {
    public final Executor executor;

    public ContinuationDispatcher(Executor executor) {
        super(ContinuationInterceptorKey.key);
        this.executor = executor;
    }

    public void dispatch(Runnable block) {
        executor.execute(block);
    }

    @Override
    public Continuation interceptContinuation(Continuation continuation) {
        return new InterceptedContinuation(this, continuation);
    }

    @Override
    public void releaseInterceptedContinuation(Continuation continuation) {
        // Nothing is held per continuation.
    }
}
