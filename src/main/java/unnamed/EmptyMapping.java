/* The shared empty, read-only map that stands in for absent request headers. */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class EmptyMapping extends AbstractMap {
    public static final EmptyMapping INSTANCE = new EmptyMapping();

    @Override
    public final Set entrySet() {
        return Collections.emptySet();
    }
}
