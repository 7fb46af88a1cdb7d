/*
 * A lifecycle that observers can join and leave.
 */
package unnamed;

import androidx.lifecycle.LifecycleEventObserver;

public abstract class LifecycleBase {
    public abstract void addObserver(LifecycleEventObserver observer);

    public abstract void removeObserver(LifecycleEventObserver observer);
}
