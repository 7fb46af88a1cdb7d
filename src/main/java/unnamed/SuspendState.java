/*
 * A value a SuspendInvoker's call keeps in its frame across a suspension.
 */
package unnamed;

public interface SuspendState {
}
