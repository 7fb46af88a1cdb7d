/*
 * The handle linking a running job to its parent job.
 */
package unnamed;

public final class ActiveJob {
    public final Job parent;

    public ActiveJob(Job parent) {
        this.parent = parent;
    }

    public Job getParent() {
        return parent;
    }
}
