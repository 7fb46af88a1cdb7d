package unnamed;

import com.pichillilorenzo.flutter_inappwebview_android.in_app_browser.InAppBrowserActivity;

public final class AppCompatContextListener implements zy {

    public final InAppBrowserActivity activity;

    public AppCompatContextListener(InAppBrowserActivity inAppBrowserActivity) {
        this.activity = inAppBrowserActivity;
    }

    @Override
    public final void a(rb context) {
        InAppBrowserActivity inAppBrowserActivity = this.activity;
        j4 delegate = inAppBrowserActivity.getDelegate();
        delegate.a();
        inAppBrowserActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        delegate.e();
    }
}
