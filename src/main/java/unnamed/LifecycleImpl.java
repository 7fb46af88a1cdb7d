/*
 * A lifecycle that holds its state: each event moves it to the state the event leads to, then
 * every observer is told of the event. Observers may leave while being told.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleImpl extends LifecycleBase {
    public final LifecycleOwner owner;
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final CopyOnWriteArrayList<LifecycleEventObserver> observers = new CopyOnWriteArrayList<>();

    public LifecycleImpl(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleEventObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleEventObserver observer) {
        observers.remove(observer);
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = LifecycleState.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = LifecycleState.STARTED;
                break;
            case ON_RESUME:
                state = LifecycleState.RESUMED;
                break;
            default:
                state = LifecycleState.DESTROYED;
        }
        for (LifecycleEventObserver observer : observers) {
            observer.onStateChanged(owner, event);
        }
    }
}
