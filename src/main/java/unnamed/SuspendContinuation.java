/*
 * Acts as the frame for SuspendInvoker's suspending call. On resume it stores the result and
 * re-enters invoker.invoke with itself as the frame.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {
    public boolean resumed;
    public SuspendState context;
    public Object result;
    public int state;
    public final SuspendInvoker invoker;

    public SuspendContinuation(SuspendInvoker suspendInvoker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.invoker = suspendInvoker;
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resumption, so invoke reuses this frame
        // instead of starting fresh.
        this.state = Integer.MIN_VALUE | this.state;
        return this.invoker.invoke(null, this);
    }
}
