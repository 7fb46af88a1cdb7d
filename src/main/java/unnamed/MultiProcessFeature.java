/*
 * Reports the multi-process WebView feature as available only when the base checks pass, the
 * provider declares "MULTI_PROCESS" and the factory's statics report multi-process as enabled.
 */
package unnamed;

import android.net.Uri;

public final class MultiProcessFeature extends WebFeature {
  @Override
  public final boolean isSupported() {
    if (!super.isSupported()) {
      return false;
    }
    if (!WebViewProviderFeatures.hasSystemFeature("MULTI_PROCESS")) {
      return false;
    }
    Uri baseUri = WebkitUris.BASE;
    // The statics lookup needs its own feature, and without it this method throws instead of
    // returning false.
    if (!FeatureRegistry.STATICS_FEATURE.isSupported()) {
      throw FeatureRegistry.unsupportedOperation();
    }
    return WebViewFactoryHolder.FACTORY.getStatics().isMultiProcessEnabled();
  }

  public MultiProcessFeature(int appApiLevel, String sdkExtension, String name) {
    super(appApiLevel, sdkExtension, name);
  }
}
