/*
 * The WebView features the app knows; loading this class registers them by name.
 * STATICS_FEATURE (the provider's static settings, which MultiProcessFeature reads) is not looked
 * up by name and so is not registered.
 */
package unnamed;

public final class FeatureRegistry {
    public static final WebFeature feature = new MultiProcessFeature(2, "MULTI_PROCESS", "MULTI_PROCESS");
    public static final WebFeature STATICS_FEATURE = new WebFeature(2, "STATICS", "STATICS");

    static {
        WebFeature.registered.add(feature);
        // Kind 0: the framework has it since API 23; kind 7: since API 33.
        WebFeature.registered.add(new WebFeature(0, "VISUAL_STATE_CALLBACK", "VISUAL_STATE_CALLBACK"));
        WebFeature.registered.add(new WebFeature(7, "ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING"));
        ContextFeature.registered.add(new ContextFeature("STARTUP_FEATURE_SET_DATA_DIRECTORY_SUFFIX"));
    }

    public static UnsupportedOperationException unsupportedOperation() {
        return new UnsupportedOperationException(
                "This method is not supported by the current version of the framework and the current WebView APK");
    }
}
