/*
 * Raw field access by offset (as sun.misc.Unsafe gives them): INSTANCE.getObject reads the object
 * field at an offset of an object, putObject writes one.
 */
package unnamed;

import java.lang.reflect.Field;

public final class UnsafeUtil {
    public static final UnsafeUtil INSTANCE = new UnsafeUtil();

    public static final sun.misc.Unsafe unsafe;

    static {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Object getObject(long offset, Object object) {
        return unsafe.getObject(object, offset);
    }

    public static void putObject(Object object, long offset, Object value) {
        unsafe.putObject(object, offset, value);
    }
}
