/*
 * A scope coroutine: a job that runs inside another; CoroutineRegistry.jobs holds its handle to
 * that parent.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;

public final class ScopeCoroutine extends AbstractCoroutineContextElement implements Job {
    public ScopeCoroutine() {
        super(JobKey.INSTANCE);
    }
}
