/*
 * Runs a two-argument callback as one coroutine step. The first resumption invokes the block with
 * the receiver and this continuation. The next resumption returns the value it was given.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class InvokeContinuation extends RestrictedContinuationImpl {
    public int label;
    public final EngineResultCallback block;
    public final Object receiver;

    public InvokeContinuation(EngineResultCallback block, Object receiver, Continuation completion) {
        super(completion);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                // label advances before the call so that a later resumption reaches case 1 instead
                // of running the block again.
                this.label = 1;
                ResultKt.throwOnFailure(result);
                EngineResultCallback block = this.block;
                SystemCompat.checkFunctionArity(2, block);
                return block.invoke(this.receiver, this);
            case 1:
                this.label = 2;
                ResultKt.throwOnFailure(result);
                return result;
            default:
                Logger.invalidState("This coroutine had already completed");
                return null;
        }
    }
}
