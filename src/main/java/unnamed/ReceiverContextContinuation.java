/*
 * Runs a two-argument callback as a coroutine in the given context. The first resumption invokes
 * it with the receiver and this continuation; the next returns the value it was given.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ReceiverContextContinuation extends ContinuationImpl {
    public int label;
    public final EngineResultCallback block;
    public final Object receiver;

    public ReceiverContextContinuation(Continuation completion, CoroutineContext context, EngineResultCallback block, Object receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                this.label = 1;
                ResultKt.throwOnFailure(result);
                return block.invoke(receiver, this);
            case 1:
                this.label = 2;
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("This coroutine had already completed");
        }
    }
}
