/*
 * A WebView feature that must be known before WebView starts, so it is read from the installed
 * WebView package itself: supported when that package's manifest meta-data holds the feature's
 * name. FeatureRegistry registers the app's features.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.util.HashSet;

public final class ContextFeature {
    public static final HashSet<ContextFeature> registered = new HashSet<>();

    public final String name;

    public ContextFeature(String name) {
        this.name = name;
    }

    public boolean isSupported(Context context) {
        PackageInfo webView = WebView.getCurrentWebViewPackage();
        if (webView == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(webView.packageName, PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.containsKey(name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
