/*
 * A shared marker told apart by its index.
 */
package unnamed;

public final class IndexedToken {
    public final int index;

    public IndexedToken(int index) {
        this.index = index;
    }
}
