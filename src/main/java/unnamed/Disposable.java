/*
 * A resource released when the continuation holding it is cancelled.
 */
package unnamed;

public interface Disposable {
}
