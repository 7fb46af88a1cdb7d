/*
 * A declaration container backed by a Java class.
 */
package unnamed;

public interface ClassContainer {
}
