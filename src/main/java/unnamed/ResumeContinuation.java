/*
 * Continuation step that rethrows a failed result and otherwise returns the value unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ResumeContinuation extends ContinuationImpl {
    public ResumeContinuation(CoroutineContext context, Continuation continuation) {
        super(continuation, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return result;
    }
}
