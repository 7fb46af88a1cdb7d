/*
 * Insets by their four sides, in pixels.
 */
package unnamed;

/**
 * Plain value holder: the constructor stores the four sides unchecked, so negative values pass
 * through unchanged.
 */
public final class InsetsCompat {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
