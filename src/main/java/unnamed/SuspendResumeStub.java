/*
 * Continuation step that rethrows a failed result and otherwise returns the resumed value
 * unchanged, never suspending.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendResumeStub extends BaseContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return obj;
    }

    public SuspendResumeStub(Continuation continuation) {
        super(continuation);
    }
}
