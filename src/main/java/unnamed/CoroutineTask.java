/*
 * A started coroutine: the scope its block runs in and the completion that receives the block's
 * outcome, a value or a kotlin Result failure, in result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineTask implements Continuation, CoroutineScopeHandle {
    public final CoroutineContext context;
    public volatile Object result;

    public CoroutineTask(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        this.result = result;
    }
}
