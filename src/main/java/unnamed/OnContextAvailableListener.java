/*
 * Listener a ComponentActivity calls in onCreate, once its context is available.
 */
package unnamed;

public interface OnContextAvailableListener {
    void onContextAvailable(ComponentActivity context);
}
