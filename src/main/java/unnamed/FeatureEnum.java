/*
 * A named constant compared by identity, such as a folding feature's type or state; kind tells
 * what it names (3: a marker value of SystemCompat).
 */
package unnamed;

public final class FeatureEnum {
    public final String name;
    public final int kind;

    public FeatureEnum(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return name;
    }
}
