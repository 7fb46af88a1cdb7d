/*
 * A concrete BaseLoader that adds nothing beyond the two inherited constructors.
 */
package unnamed;

public final class DefaultLoader extends BaseLoader {
    public DefaultLoader() {
    }

    public DefaultLoader(LoaderParams params) {
        super(params);
    }
}
