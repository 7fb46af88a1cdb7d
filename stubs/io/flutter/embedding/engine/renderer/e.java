/*
 * Stand-in for the Flutter engine's renderer (io.flutter.embedding.engine.renderer.e): a holds the
 * listeners told when the Flutter UI is displayed, d is whether it is.
 */
package io.flutter.embedding.engine.renderer;

import unnamed.UiDisplayNotifier;

public class e {
    public final UiDisplayNotifier a;
    public boolean d;

    public e(UiDisplayNotifier a) {
        this.a = a;
    }
}
