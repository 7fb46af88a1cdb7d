/*
 * Carries a failure of the coroutine machinery (a dispatcher that threw) in wrapped.
 */
package unnamed;

public final class WrappedThrowable extends RuntimeException {
    public final Throwable wrapped;

    public WrappedThrowable(Throwable wrapped) {
        super(wrapped);
        this.wrapped = wrapped;
    }
}
