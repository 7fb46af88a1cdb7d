/*
 * The outcome of a font load, as a result code (negative codes are failures; -3 stands for a
 * load that gave no result).
 */
package unnamed;

public final class LoadResult {
    public final int code;

    public LoadResult(int code) {
        this.code = code;
    }
}
