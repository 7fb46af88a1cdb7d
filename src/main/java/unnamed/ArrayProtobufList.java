/*
 * Array-backed message list: elements[0..size) hold its items, and isMutable says whether it may
 * still be changed.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public final class ArrayProtobufList extends AbstractList implements ProtobufList, RandomAccess {
    public final Object[] elements;
    public final int size;
    public final boolean isMutable;

    public ArrayProtobufList(Object[] elements, int size, boolean isMutable) {
        this.elements = elements;
        this.size = size;
        this.isMutable = isMutable;
    }

    /** A mutable copy of the items in an array of the given capacity. */
    public ArrayProtobufList mutableCopyWithCapacity(int capacity) {
        return new ArrayProtobufList(Arrays.copyOf(this.elements, capacity), this.size, true);
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + this.size);
        }
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.size;
    }
}
