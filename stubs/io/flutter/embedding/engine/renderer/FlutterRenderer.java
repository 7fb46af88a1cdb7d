/*
 * Stand-in for the Flutter engine's renderer: displayNotifier holds the listeners told when the
 * Flutter UI is displayed, isDisplayingFlutterUi is whether it is.
 */
package io.flutter.embedding.engine.renderer;

import unnamed.UiDisplayNotifier;

public class FlutterRenderer {
    public final UiDisplayNotifier displayNotifier;
    public boolean isDisplayingFlutterUi;

    public FlutterRenderer(UiDisplayNotifier displayNotifier) {
        this.displayNotifier = displayNotifier;
    }
}
