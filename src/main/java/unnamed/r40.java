/*
 * A scope coroutine: a job that runs inside another; CoroutineRegistry.jobs holds its handle to
 * that parent.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;

public final class r40 extends AbstractCoroutineContextElement implements lr {
    public r40() {
        super(g3.k);
    }
}
