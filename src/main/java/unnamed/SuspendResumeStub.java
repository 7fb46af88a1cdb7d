/*
 * Continuation step that rethrows a failed result and otherwise returns the resumed value
 * unchanged, never suspending.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class SuspendResumeStub extends RestrictedContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return obj;
    }

    public SuspendResumeStub(Continuation continuation) {
        super(continuation);
    }
}
