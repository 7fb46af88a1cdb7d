/*
 * Whether the Flutter UI is displayed, and the listeners told when that changes.
 */
package unnamed;

import java.util.HashSet;

public final class UiDisplayNotifier {
    public boolean uiDisplayed;
    public final HashSet<ActivationListener> listeners = new HashSet<>();

    public void removeIsDisplayingFlutterUiListener(ActivationListener listener) {
        listeners.remove(listener);
    }
}
