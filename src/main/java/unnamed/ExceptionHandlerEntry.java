/*
 * A registered handler of uncaught coroutine exceptions.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ExceptionHandlerEntry {
    void handleException(CoroutineContext context, Throwable exception);
}
