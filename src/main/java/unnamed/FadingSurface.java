/*
 * A view kept transparent until the renderer first displays the Flutter UI.
 */
package unnamed;

import android.view.View;

public final class FadingSurface {
    public final View view;
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;

    public FadingSurface(View view, io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }
}
