/*
 * Stand-in for the in-app browser plug-in's activity: an activity on the ComponentActivity base that registers
 * an AppCompatContextListener when constructed, so its UI delegate (getDelegate) is installed as
 * it is created.
 */
package com.pichillilorenzo.flutter_inappwebview_android.in_app_browser;

import unnamed.AppCompatContextListener;
import unnamed.AppCompatDelegate;
import unnamed.ComponentActivity;

public class InAppBrowserActivity extends ComponentActivity {
    public AppCompatDelegate delegate;

    public InAppBrowserActivity() {
        addOnContextAvailableListener(new AppCompatContextListener(this));
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
