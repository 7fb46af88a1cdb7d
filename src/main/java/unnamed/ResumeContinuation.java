/*
 * Continuation step that rethrows a failed result and otherwise returns the value unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends pc {
    public ResumeContinuation(tc context, Continuation continuation) {
        super(context, continuation);
    }

    @Override
    public final Object m(Object result) {
        Object obj = result;
        kotlin.ResultKt.throwOnFailure(obj);
        return obj;
    }
}
