package unnamed;

public final class ProtoListUtil {

    // Replaces an immutable list stored at the given offset with a mutable copy of larger capacity.
    public static ProtobufList ensureListCapacity(long offset, Object message) {
        ProtobufList list = (ProtobufList) UnsafeUtil.INSTANCE.getObject(offset, message);
        if (!((ArrayProtobufList) list).isMutable) {
            int size = ((ArrayProtobufList) list).size;
            if (size == 0) {
                size = 10;
            } else {
                size *= 2;
            }
            list = ((ArrayProtobufList) list).mutableCopyWithCapacity(size);
            UnsafeUtil.putObject(message, offset, list);
        }
        return list;
    }
}
