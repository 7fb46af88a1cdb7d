/*
 * Stand-in for the installed WebView provider's support factory: the features it declares and its static
 * settings (getStatics). The app ships no provider glue, so FACTORY starts as a factory that
 * declares nothing; a provider puts its own in FACTORY.
 */
package unnamed;

public final class WebViewFactoryHolder {
    public static WebViewFactoryHolder FACTORY = new WebViewFactoryHolder(new String[0], false);

    public final String[] features;
    public final boolean multiProcessEnabled;

    public WebViewFactoryHolder(String[] features, boolean multiProcessEnabled) {
        this.features = features;
        this.multiProcessEnabled = multiProcessEnabled;
    }

    public WebViewFactoryHolder getStatics() {
        return this;
    }

    public boolean isMultiProcessEnabled() {
        return multiProcessEnabled;
    }
}
