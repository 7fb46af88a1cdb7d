/*
 * Base of DispatchTask: a call bound to its target, run as a Runnable; run calls get.
 */
package unnamed;

public abstract class Task implements Runnable {
    public final Object target;

    public Task(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        this.target = receiver;
    }

    public abstract Object get();

    @Override
    public final void run() {
        get();
    }
}
