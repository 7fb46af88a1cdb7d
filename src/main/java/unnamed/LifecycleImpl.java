/*
 * A lifecycle that holds its state: each event moves it to the state the event leads to, then
 * every observer is told of the event. Observers may leave while being told.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleImpl extends LifecycleBase {
    public final nt owner;
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final CopyOnWriteArrayList<lt> observers = new CopyOnWriteArrayList<>();

    public LifecycleImpl(nt owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(lt observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(lt observer) {
        observers.remove(observer);
    }

    public void handleLifecycleEvent(et event) {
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
        for (lt observer : observers) {
            observer.a(owner, event);
        }
    }
}
