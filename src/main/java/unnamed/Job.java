/*
 * A job: the coroutine context element under key JobKey.INSTANCE.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface Job extends CoroutineContext.Element {
}
