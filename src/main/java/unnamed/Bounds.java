/*
 * A window rectangle by its four edges; two are equal when all four edges are.
 */
package unnamed;

public final class Bounds {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null and for other types, so equals(null) returns false before
        // the cast is reached.
        if (!(other instanceof Bounds)) {
            return false;
        }
        Bounds b = (Bounds) other;
        return left == b.left && top == b.top && right == b.right && bottom == b.bottom;
    }

    @Override
    public int hashCode() {
        // Folds the edges in order with multiplier 31, so equal Bounds always hash alike; for
        // example (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810, and large edges wrap around on int
        // overflow.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Bounds { [" + left + "," + top + "," + right + "," + bottom + "] }";
    }
}
