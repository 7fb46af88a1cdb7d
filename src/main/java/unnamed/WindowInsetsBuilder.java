/*
 * A concrete WindowInsetsBuilderImpl29 that adds nothing beyond the two inherited constructors.
 */
package unnamed;

public final class WindowInsetsBuilder extends WindowInsetsBuilderImpl29 {
    public WindowInsetsBuilder() {
    }

    public WindowInsetsBuilder(WindowInsetsCompat insets) {
        super(insets);
    }
}
