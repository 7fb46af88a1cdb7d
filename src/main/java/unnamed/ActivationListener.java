/*
 * Told when the Flutter UI starts and stops being displayed.
 */
package unnamed;

public interface ActivationListener {
    void activate();

    void deactivate();
}
