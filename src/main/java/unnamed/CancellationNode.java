/*
 * A handler a job calls with the cause when it is cancelled; isOneShot says whether one call is all
 * it takes.
 */
package unnamed;

public abstract class CancellationNode {
    public abstract boolean isOneShot();

    public abstract void invoke(Throwable cause);
}
