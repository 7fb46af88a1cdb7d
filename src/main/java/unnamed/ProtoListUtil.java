package unnamed;

public final class ProtoListUtil {

    // Replaces an immutable list stored at the given offset with a mutable copy of larger capacity.
    public static ProtobufList ensureListCapacity(long value, Object obj) {
        ProtobufList list = (ProtobufList) UnsafeUtil.INSTANCE.getObject(value, obj);
        if (!((ArrayProtobufList) list).isMutable) {
            int size = ((ArrayProtobufList) list).size;
            if (size == 0) {
                size = 10;
            } else {
                size *= 2;
            }
            list = ((ArrayProtobufList) list).mutableCopyWithCapacity(size);
            UnsafeUtil.putObject(obj, value, list);
        }
        return list;
    }
}
