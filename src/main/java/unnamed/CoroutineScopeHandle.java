/*
 * The scope a suspend lambda of the preference store runs in: the receiver its invoke is given.
 */
package unnamed;

public interface CoroutineScopeHandle {
}
