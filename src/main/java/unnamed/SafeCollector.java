/*
 * A flow collector; collectContext is the context it collects in, against which each emission's
 * context is checked (ResultCallback kind 1).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class SafeCollector {
    public final CoroutineContext collectContext;

    public SafeCollector(CoroutineContext collectContext) {
        this.collectContext = collectContext;
    }
}
