/*
 * What a cancellable continuation runs when it is cancelled.
 */
package unnamed;

public interface CancelHandler {
}
