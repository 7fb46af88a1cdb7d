/*
 * Lifecycle event observer: told of each event its lifecycle goes through, with the lifecycle's
 * owner.
 */
package unnamed;

public interface lt {
    void a(nt owner, et event);
}
