/*
 * Activity base: onCreate first restores the saved-state registry from the state the activity was
 * created with (under "savedStateRegistry"), then calls its context-available listeners, then creates the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class ComponentActivity extends Activity {
    public final ArrayList<OnContextAvailableListener> contextListeners = new ArrayList<>();
    public final StateRegistry savedStateRegistry = new StateRegistry();

    public void addOnContextAvailableListener(OnContextAvailableListener listener) {
        contextListeners.add(listener);
    }

    public StateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateRegistry.restoredState = savedInstanceState != null ? savedInstanceState.getBundle("savedStateRegistry") : null;
        for (OnContextAvailableListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }
}
