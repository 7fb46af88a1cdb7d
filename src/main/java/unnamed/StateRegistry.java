/*
 * Saved-state registry: the state handles attached under their keys, and whether a restore of the
 * saved view-model state has been scheduled.
 */
package unnamed;

import java.util.HashMap;

public final class StateRegistry {
    public final HashMap<String, StateHandle> handles = new HashMap<>();
    public boolean restoreScheduled;

    public void scheduleRestore() {
        restoreScheduled = true;
    }

    /** The saved state the activity was recreated with, one bundle per key (set by ComponentActivity.onCreate). */
    public android.os.Bundle restoredState;

    /** Hands out the bundle saved under key once: it is removed, so a second call gives null. */
    public android.os.Bundle consumeRestoredStateForKey(String key) {
        if (restoredState == null) {
            return null;
        }
        android.os.Bundle state = restoredState.getBundle(key);
        restoredState.remove(key);
        return state;
    }
}
