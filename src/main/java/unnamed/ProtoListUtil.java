package unnamed;

public final class ProtoListUtil {

    // Replaces an immutable list stored at the given offset with a mutable copy of larger capacity.
    public static qq ensureListCapacity(long value, Object obj) {
        qq list = (qq) me0.c.h(value, obj);
        if (!((ArrayProtobufList) list).isMutable) {
            int size = ((ArrayProtobufList) list).size;
            if (size == 0) {
                size = 10;
            } else {
                size *= 2;
            }
            list = ((ArrayProtobufList) list).mutableCopyWithCapacity(size);
            me0.o(obj, value, list);
        }
        return list;
    }
}
