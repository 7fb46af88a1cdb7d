/*
 * Stand-in for the in-app browser plug-in's activity: an activity on the rb base that registers an
 * AppCompatContextListener when constructed, so its UI delegate (getDelegate) is installed as it
 * is created.
 */
package com.pichillilorenzo.flutter_inappwebview_android.in_app_browser;

import unnamed.AppCompatContextListener;
import unnamed.j4;
import unnamed.rb;

public class InAppBrowserActivity extends rb {
    public j4 delegate;

    public InAppBrowserActivity() {
        addOnContextAvailableListener(new AppCompatContextListener(this));
    }

    public j4 getDelegate() {
        if (delegate == null) {
            delegate = new j4(this);
        }
        return delegate;
    }
}
