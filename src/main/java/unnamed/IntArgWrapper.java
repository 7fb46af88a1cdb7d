/*
 * Base subclass holding a single int fixed at construction.
 */
package unnamed;

public final class IntArgWrapper extends Base {
    public final int value;

    public IntArgWrapper(int value) {
        this.value = value;
    }

}
