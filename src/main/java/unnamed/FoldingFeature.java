/*
 * Describes a fold as a rectangle plus a type and a state. The constructor rejects a rectangle
 * that is empty or that touches neither the top nor the left window edge. Equality is by value.
 */
package unnamed;

public final class FoldingFeature {

    public final Bounds bounds;

    public final FeatureEnum type;

    public final FeatureEnum state;

    public FoldingFeature(Bounds bounds, FeatureEnum type, FeatureEnum state) {
        this.bounds = bounds;
        this.type = type;
        this.state = state;
        // Rejects only when width and height are both zero, so a rectangle with zero width but
        // height 10 still passes.
        if (bounds.right - bounds.left == 0 && bounds.bottom - bounds.top == 0) {
            Logger.illegalArgument("Bounds must be non zero");
            throw null;
        }
        // Needs left or top to be zero: left 5 with top 0 passes, while left 5 with top 3 is
        // rejected.
        if (bounds.left != 0 && bounds.top != 0) {
            Logger.illegalArgument("Bounding rectangle must start at the top or left window edge for folding features");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this ==  other) {
            return true;
        } else {
            Class otherClass = other != null ? other.getClass() : null;
            if (FoldingFeature.class.equals(otherClass)) {
                FoldingFeature otherFeature = (FoldingFeature)other;
                // type and state are compared by identity and bounds by equals, matching the three
                // values hashCode combines below.
                return this.bounds.equals(otherFeature.bounds) && this.type == otherFeature.type && this.state == otherFeature.state;
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        return ((this.bounds.hashCode() * 31 + this.type.hashCode()) * 31) + this.state.hashCode();
    }

    @Override
    public final String toString() {
        return FoldingFeature.class.getSimpleName() + " { " + this.bounds + ", type=" + this.type + ", state=" + this.state + " }";
    }
}
