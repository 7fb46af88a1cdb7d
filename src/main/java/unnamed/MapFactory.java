package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapFactory {
    /** An insertion-ordered map of the pairs' first to second; a later pair wins on the same key. */
    public static Map mapOf(ClientRecord[] pairs) {
        LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
        for (ClientRecord pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
