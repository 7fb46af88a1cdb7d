/*
 * A lifecycle that observers can join and leave.
 */
package unnamed;

public abstract class LifecycleBase {
    public abstract void addObserver(lt observer);

    public abstract void removeObserver(lt observer);
}
