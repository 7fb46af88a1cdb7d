/*
 * Cancel handler that keeps a Disposable and shows it in its text form.
 */
package unnamed;

public final class DisposeOnCancel implements CancelHandler {
    public final Disposable disposable;

    public DisposeOnCancel(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final String toString() {
        return "DisposeOnCancel[" + disposable + "]";
    }
}
