/*
 * Activity base: onCreate first restores the saved-state registry from the state the activity was
 * created with (under "savedStateRegistry"), then calls its context-available listeners (zy),
 * then creates the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class rb extends Activity {
    public final ArrayList<zy> contextListeners = new ArrayList<>();
    public final StateRegistry savedStateRegistry = new StateRegistry();

    public void addOnContextAvailableListener(zy listener) {
        contextListeners.add(listener);
    }

    public StateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateRegistry.restoredState = savedInstanceState != null ? savedInstanceState.getBundle("savedStateRegistry") : null;
        for (zy listener : contextListeners) {
            listener.a(this);
        }
        super.onCreate(savedInstanceState);
    }
}
