/*
 * Task posted to the plug-in's main handler. Kind 3 answers a failed network call with an error
 * whose code is the call's method and whose message is the failure's message, or its class name
 * when it has none.
 */
package unnamed;

public final class ErrorTask implements Runnable {
    public final Object result;
    public final Object call;
    public final Object error;
    public final int kind;

    public ErrorTask(Object result, Object call, Object error, int kind) {
        this.result = result;
        this.call = call;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable failure = (Throwable) error;
        String message = failure.getMessage();
        if (message == null) {
            message = failure.getClass().getSimpleName();
        }
        ((MethodResult) result).error(((ChannelCall) call).method, message, null);
    }
}
