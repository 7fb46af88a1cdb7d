/*
 * A concrete WindowInsetsBuilderImpl29 that adds nothing beyond the two inherited constructors.
 */
package unnamed;

public final class DefaultLoader extends WindowInsetsBuilderImpl29 {
    public DefaultLoader() {
    }

    public DefaultLoader(LoaderParams params) {
        super(params);
    }
}
