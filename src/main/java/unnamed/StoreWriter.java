/*
 * The preferences sink the kind-1 writers put into: keys and their values, in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StoreWriter {
    public final Map<StoreKey, Object> values = new LinkedHashMap<>();

    public void put(StoreKey key, Object value) {
        values.put(key, value);
    }

    public void update(StoreKey key, boolean value) {
        put(key, value);
    }
}
