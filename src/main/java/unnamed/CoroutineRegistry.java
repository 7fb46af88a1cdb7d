/*
 * jobs maps each scope coroutine (ScopeCoroutine) to the ActiveJob handle of its parent; a coroutine that is
 * gone drops out.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class CoroutineRegistry {
    public static final Map<ScopeCoroutine, ActiveJob> jobs = Collections.synchronizedMap(new WeakHashMap<>());
}
