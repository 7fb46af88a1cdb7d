/*
 * Raw field access by offset (as sun.misc.Unsafe gives them): c.h reads the object field at an
 * offset of an object, o writes one.
 */
package unnamed;

import java.lang.reflect.Field;

public final class me0 {
    public static final me0 c = new me0();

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

    public Object h(long offset, Object obj) {
        return unsafe.getObject(obj, offset);
    }

    public static void o(Object obj, long offset, Object value) {
        unsafe.putObject(obj, offset, value);
    }
}
