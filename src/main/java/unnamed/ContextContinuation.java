/*
 * Runs a SuspendFunction as a coroutine in the given context. The first resumption invokes it with
 * this continuation; the next returns the value it was given.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ContextContinuation extends ContinuationImpl {
    public int label;
    public final SuspendFunction block;

    public ContextContinuation(Continuation completion, CoroutineContext context, SuspendFunction block) {
        super(completion, context);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                this.label = 1;
                ResultKt.throwOnFailure(result);
                return block.invoke(this);
            case 1:
                this.label = 2;
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("This coroutine had already completed");
        }
    }
}
