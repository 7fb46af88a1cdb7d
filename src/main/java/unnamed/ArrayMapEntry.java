/*
 * Implements Map.Entry over one slot of an ArrayHashMap's parallel key and value arrays. The map's
 * modCount is recorded at creation, and every read or write first checks it, so the entry fails
 * fast once the map changes structure. equals, hashCode and toString all go through getKey and
 * getValue and inherit that check.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class ArrayMapEntry implements Map.Entry, kotlin.jvm.internal.markers.KMutableMap.Entry {
    public final ArrayHashMap map;
    public final int index;
    public final int expectedModCount;

    public ArrayMapEntry(ArrayHashMap map, int index) {
        this.map = map;
        this.index = index;
        // This snapshot is what checkForComodification compares against, so an entry becomes
        // unusable after the map's modCount moves on.
        this.expectedModCount = map.modCount;
    }

    public final void checkForComodification() {
        if (map.modCount != expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry otherEntry = (Map.Entry) other;
        // Any Map.Entry with an equal key and value counts as equal, whatever its class.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(otherEntry.getKey(), getKey()) || !kotlin.jvm.internal.Intrinsics.areEqual(otherEntry.getValue(), getValue())) {
            return false;
        }
        return true;
    }

    @Override
    public Object getKey() {
        checkForComodification();
        Object[] arrayOfKeys = map.keysArray;
        Object key = arrayOfKeys[index];
        return key;
    }

    @Override
    public Object getValue() {
        checkForComodification();
        Object[] valuesArray = map.valuesArray;
        Object value = valuesArray[index];
        return value;
    }

    public int hashCode() {
        Object key = getKey();
        int keyHashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        int valueHashCode = value != null ? value.hashCode() : 0;
        // XOR of the two hashes follows the Map.Entry contract; for example, key hash 6 and value
        // hash 3 give 5.
        return keyHashCode ^ valueHashCode;
    }

    @Override
    public Object setValue(Object value) {
        checkForComodification();
        ArrayHashMap map = this.map;
        map.checkIsMutable();
        Object[] arrayOfValues = map.valuesArray;
        // The values array may not exist yet. It is created here with the keys array's length, so
        // the index valid for keys is valid for values too.
        if (arrayOfValues == null) {
            // Values are allocated lazily, sized like the keys array.
            int keysLength = map.keysArray.length;
            if (keysLength < 0) {
                Logger.illegalArgument("capacity must be non-negative.");
                return null;
            }
            arrayOfValues = new Object[keysLength];
            map.valuesArray = arrayOfValues;
        }
        int i = index;
        Object oldValue = arrayOfValues[i];
        arrayOfValues[i] = value;
        // The shown code leaves modCount unchanged here, so other entries stay valid after a
        // setValue.
        return oldValue;
    }

    public String toString() {
        return getKey() + "=" + getValue();
    }
}
