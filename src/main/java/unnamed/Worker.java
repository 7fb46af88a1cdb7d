/*
 * A piece of work a DispatchTask runs.
 */
package unnamed;

public interface Worker {
    void doWork();
}
