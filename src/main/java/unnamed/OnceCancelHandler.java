/*
 * Resumes a ResumeTarget with the cancellation cause, and only the first invoke call gets through,
 * even across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceCancelHandler extends CancellationNode {
    /**
     * The updater finds its field by name through reflection, so renaming _invoked$volatile or
     * making it non-volatile breaks class initialisation.
     */
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked$volatile");
    private volatile int _invoked$volatile;
    public final ResumeTarget handler;

    public OnceCancelHandler(ResumeTarget resumeTarget) {
        this.handler = resumeTarget;
    }

    @Override // unnamed.CancellationNode
    public final boolean isOneShot() {
        return true;
    }

    @Override // unnamed.CancellationNode
    public final void invoke(Throwable cause) {
        // The handler runs at most once
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.resumeWithException(cause);
        }
    }
}
