/*
 * Something that can be released by one close call.
 */
package unnamed;

public interface Releasable {
    void close();
}
