/*
 * Runs doWork on the Worker held as target by Task and returns Unit; both mode branches do the
 * same thing.
 */
package unnamed;

import kotlin.Unit;

public final class DispatchTask extends Task implements PendingAction {
    public final int mode;

    /**
     * All arguments except mode go unchanged to Task.
     */
    public DispatchTask( int arity, Object receiver, Class owner, String name,
            String signature, int _delegateOrNull, int workerFactory, int mode) {
        super(arity, receiver, owner, name, signature, _delegateOrNull, workerFactory);
        this.mode = mode;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                ((Worker)target).doWork();
                return Unit.INSTANCE;
            default:
                ((Worker)target).doWork();
                return Unit.INSTANCE;
        }

    }
}
