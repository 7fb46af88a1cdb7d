/*
 * Empty Marker implementation whose instances carry no state or behavior of their own.
 */
package unnamed;

public final class NoOpListener implements Marker {
}
