/*
 * Serves the requests under a PathHandlerEntry's path.
 */
package unnamed;

public interface PathHandler {
}
