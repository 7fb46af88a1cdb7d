/*
 * Listener an rb activity calls in onCreate, once its context is available.
 */
package unnamed;

public interface zy {
    void a(rb context);
}
