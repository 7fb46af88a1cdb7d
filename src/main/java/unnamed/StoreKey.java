/*
 * Names one value in a StoreWriter; two keys of the same name are the same key.
 */
package unnamed;

public final class StoreKey {
    public final String name;

    public StoreKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StoreKey && name.equals(((StoreKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
