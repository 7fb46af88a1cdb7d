/*
 * Finishes AppCompat setup for an InAppBrowserActivity once its context is available: attaches the
 * delegate to the window, takes the saved state, then restores app locales.
 */
package unnamed;

import com.pichillilorenzo.flutter_inappwebview_android.in_app_browser.InAppBrowserActivity;

public final class AppCompatContextListener implements OnContextAvailableListener {

    public final InAppBrowserActivity activity;

    public AppCompatContextListener(InAppBrowserActivity inAppBrowserActivity) {
        this.activity = inAppBrowserActivity;
    }

    @Override
    public final void onContextAvailable(ComponentActivity context) {
        InAppBrowserActivity inAppBrowserActivity = this.activity;
        AppCompatDelegate delegate = inAppBrowserActivity.getDelegate();
        delegate.attachToWindow();
        // The restored bundle under this key is fetched and its value ignored, so nothing here
        // reads it.
        inAppBrowserActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        delegate.restoreAppLocales();
    }
}
