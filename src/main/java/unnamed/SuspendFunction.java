/*
 * A suspend function of no arguments besides its continuation: invoke(continuation).
 */
package unnamed;

public interface SuspendFunction extends FunctionMarker {
    Object invoke(Object continuation);
}
