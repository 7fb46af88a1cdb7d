/*
 * A flow collector; h is the context it collects in, against which each emission's context is
 * checked (ResultCallback kind 1).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class s30 {
    public final CoroutineContext h;

    public s30(CoroutineContext h) {
        this.h = h;
    }
}
