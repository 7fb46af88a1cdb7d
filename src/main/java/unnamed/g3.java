/*
 * The context key of the job (lr); k is its one instance.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class g3 implements CoroutineContext.Key {
    public static final g3 k = new g3();
}
