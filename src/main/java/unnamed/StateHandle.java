/*
 * A view-model's saved state: key to value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateHandle {
    public final Map values;

    public StateHandle() {
        this(new LinkedHashMap());
    }

    public StateHandle(Map values) {
        this.values = values;
    }
}
