/*
 * A view whose drawing a ViewPreDrawListener holds back.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class PreDrawView extends View {
    public PreDrawView(Context context) {
        super(context);
    }
}
