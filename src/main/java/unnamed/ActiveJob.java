/*
 * The handle linking a running job to its parent job.
 */
package unnamed;

public final class ActiveJob {
    public final lr parent;

    public ActiveJob(lr parent) {
        this.parent = parent;
    }

    public lr getParent() {
        return parent;
    }
}
