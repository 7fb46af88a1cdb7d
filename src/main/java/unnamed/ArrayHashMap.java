/*
 * Insertion-ordered map over parallel key and value arrays that is filled and then made read-only
 * (isReadOnly). Adding a key moves modCount on, which the ArrayMapEntry views of its entries check;
 * replacing a value does not. EMPTY is the shared read-only empty map.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Keys live in keysArray[0..length) in insertion order with their values at the same index, and
 * slots finds a key's index in one hash lookup. Nothing is ever removed, so an index stays fixed
 * once given.
 */
public final class ArrayHashMap extends AbstractMap {
    public static final ArrayHashMap EMPTY = new ArrayHashMap(0);

    static {
        // Set after construction, so any put on the shared empty instance throws from
        // checkIsMutable.
        EMPTY.isReadOnly = true;
    }

    public Object[] keysArray;
    public Object[] valuesArray;
    public int length;
    public int modCount;
    public boolean isReadOnly;
    private final HashMap<Object, Integer> slots = new HashMap<>();

    public ArrayHashMap(int capacity) {
        keysArray = new Object[capacity];
    }

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object put(Object key, Object value) {
        checkIsMutable();
        Integer slot = slots.get(key);
        if (slot == null) {
            // Growth is length * 2 + 1, so a capacity of 0 grows to 1, then 3, 7, 15; the + 1
            // keeps an empty array growing.
            if (length == keysArray.length) {
                keysArray = Arrays.copyOf(keysArray, length * 2 + 1);
                // valuesArray is resized with keysArray so both stay parallel.
                if (valuesArray != null) {
                    valuesArray = Arrays.copyOf(valuesArray, keysArray.length);
                }
            }
            slot = length++;
            keysArray[slot] = key;
            slots.put(key, slot);
            modCount++;
        }
        // Created on the first put, so get never reads it before some slot exists.
        if (valuesArray == null) {
            valuesArray = new Object[keysArray.length];
        }
        Object old = valuesArray[slot];
        valuesArray[slot] = value;
        return old;
    }

    @Override
    public Object get(Object key) {
        Integer slot = slots.get(key);
        // Gives null both for an absent key and for one mapped to null; containsKey tells the two
        // apart.
        return slot == null ? null : valuesArray[slot];
    }

    @Override
    public boolean containsKey(Object key) {
        return slots.containsKey(key);
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public int size() {
                return length;
            }

            @Override
            public Iterator iterator() {
                return new Iterator() {
                    int next;

                    @Override
                    public boolean hasNext() {
                        // Reads the live length, so keys added while iterating are still visited.
                        return next < length;
                    }

                    @Override
                    public Object next() {
                        if (next >= length) {
                            throw new NoSuchElementException();
                        }
                        return new ArrayMapEntry(ArrayHashMap.this, next++);
                    }
                };
            }
        };
    }
}
