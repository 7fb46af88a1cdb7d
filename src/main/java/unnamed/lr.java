/*
 * A job: the coroutine context element under key g3.k.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface lr extends CoroutineContext.Element {
}
