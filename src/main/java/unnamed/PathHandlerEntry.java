/*
 * Record whose constructor rejects bad paths before any field is set.
 */
package unnamed;

/**
 * Holds a path handler for a domain and a path, which must start and end with a slash '/'.
 */
public final class PathHandlerEntry {
    public final String domain;
    public final String path;
    public final boolean httpsOnly;
    public final PathHandler handler;

    public PathHandlerEntry(String domain, String path, boolean httpsOnly, PathHandler handler) {
        // For example, /assets/ passes both checks, assets/ and the empty path fail the first,
        // /assets fails the second, and a lone / is accepted.
        if (path.isEmpty() || path.charAt(0) != '/') {
            Logger.illegalArgument("Path should start with a slash '/'.");
            throw null;
        }
        if (!path.endsWith("/")) {
            Logger.illegalArgument("Path should end with a slash '/'");
            throw null;
        }
        this.domain = domain;
        this.path = path;
        this.httpsOnly = httpsOnly;
        this.handler = handler;
    }
}
