/*
 * Marker type of listeners; implementations such as NoOpListener need no members.
 */
package unnamed;

public interface Marker {
}
