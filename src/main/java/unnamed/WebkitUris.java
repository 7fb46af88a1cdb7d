/*
 * Base URI of WebView message targets: the empty URI.
 */
package unnamed;

import android.net.Uri;

public final class WebkitUris {
    public static final Uri BASE = Uri.EMPTY;
}
