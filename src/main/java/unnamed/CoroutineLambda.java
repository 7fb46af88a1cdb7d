/*
 * Base of the suspend lambdas (the preference store's writers): a continuation that knows its
 * arity, the argument count of its invoke with the continuation included. create builds the
 * instance that runs, with its completion; invokeSuspend is the body.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;

public abstract class CoroutineLambda extends ContinuationImpl implements FunctionBase {
    public final int arity;

    public CoroutineLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }
}
