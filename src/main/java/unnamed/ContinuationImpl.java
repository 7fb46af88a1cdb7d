/*
 * Base of the project's continuations that run in a context: the context is the completion's unless
 * one is given. intercepted holds what CoroutineWrappersKt.intercepted made of this continuation
 * (kotlin-stdlib's own ContinuationImpl keeps that cache private, so the project holds its own).
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    public final CoroutineContext coroutineContext;
    public Continuation intercepted;

    public ContinuationImpl(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion);
        this.coroutineContext = context;
    }

    @Override
    public CoroutineContext getContext() {
        return coroutineContext;
    }
}
