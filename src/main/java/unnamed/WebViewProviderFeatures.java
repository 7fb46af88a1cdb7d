/*
 * What the installed WebView provider declares it supports.
 */
package unnamed;

import java.util.Arrays;

public final class WebViewProviderFeatures {
    public static boolean hasSystemFeature(String feature) {
        return Arrays.asList(WebViewFactoryHolder.FACTORY.features).contains(feature);
    }
}
