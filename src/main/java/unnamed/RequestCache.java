/*
 * Font loads in flight: the listeners waiting on each request key, guarded by lock. The first
 * result for a key is handed to every listener queued under it (CallbackForwarder).
 */
package unnamed;

public final class RequestCache {
    public static final Object lock = new Object();
    public static final RequestMap pending = new RequestMap();
}
