/*
 * The context key of the job (Job); INSTANCE is its one instance.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class JobKey implements CoroutineContext.Key {
    public static final JobKey INSTANCE = new JobKey();
}
