/*
 * Attached to an unhandled coroutine exception to show the context it was thrown in.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextDiagnostic extends RuntimeException {
    public ContextDiagnostic(CoroutineContext context) {
        super(String.valueOf(context));
    }
}
