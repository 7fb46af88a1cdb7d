/*
 * A WebView feature known by its public name. kind tells how the framework provides it (read by
 * SystemCompat.hasSystemFeature); isSupported asks whether the installed WebView provider declares
 * the feature under its provider name. FeatureRegistry registers the app's features.
 */
package unnamed;

import java.util.HashSet;

public class WebFeature {
    public static final HashSet<WebFeature> registered = new HashSet<>();

    public final int kind;
    public final String providerFeature;
    public final String name;

    public WebFeature(int kind, String providerFeature, String name) {
        this.kind = kind;
        this.providerFeature = providerFeature;
        this.name = name;
    }

    public boolean isSupported() {
        return WebViewProviderFeatures.hasSystemFeature(providerFeature);
    }
}
