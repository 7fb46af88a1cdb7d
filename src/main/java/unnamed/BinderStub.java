/*
 * Abstract Binder base implementing AidlInterface, whose version constant is zero.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements AidlInterface {
    public static final int version = 0;
}
