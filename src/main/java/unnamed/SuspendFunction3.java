/*
 * A suspend function of two arguments besides its continuation: invoke(first, second, continuation).
 */
package unnamed;

public interface SuspendFunction3 extends FunctionMarker {
    Object invoke(Object first, Object second, Object continuation);
}
