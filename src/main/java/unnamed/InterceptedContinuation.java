/*
 * A continuation resumed through its dispatcher: each resumption is handed to the dispatcher, which
 * resumes the wrapped continuation; a dispatcher failure is thrown wrapped in WrappedThrowable.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class InterceptedContinuation implements Continuation {
    public final ContinuationDispatcher dispatcher;
    public final Continuation continuation;

    public InterceptedContinuation(ContinuationDispatcher dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        try {
            dispatcher.dispatch(() -> continuation.resumeWith(result));
        } catch (Throwable e) {
            throw new WrappedThrowable(e);
        }
    }
}
