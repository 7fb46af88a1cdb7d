/*
 * ActivationListener whose behaviour is chosen by kind, casting target to the type that kind
 * expects. Kind 0 drives an ActivityUiDelegate, kind 1 sets the renderer's isDisplayingFlutterUi flag,
 * kind 2 records the flag on a UiDisplayNotifier and forwards the same call to every listener in
 * its set, and any other kind treats target as a FadingSurface. A target of the wrong type makes
 * the cast throw ClassCastException.
 */
package unnamed;

import java.util.Iterator;

public final class SwitchingListener implements ActivationListener {

    public final int kind;
    public final Object target;

    public SwitchingListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void doNothing() {
    }

    @Override
    public final void deactivate() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // getClass only dereferences activity, so a null activity throws before uiDisplayed is
            // cleared.
            case 0:
                ((ActivityUiDelegate) obj).activity.getClass();
                ((ActivityUiDelegate) obj).uiDisplayed = false;
                return;
            case 1:
                ((io.flutter.embedding.engine.renderer.FlutterRenderer) obj).isDisplayingFlutterUi = false;
                return;
            case 2:
                ((UiDisplayNotifier) obj).uiDisplayed = false;
                Iterator it = ((UiDisplayNotifier) obj).listeners.iterator();
                while (it.hasNext()) {
                    ((ActivationListener) it.next()).deactivate();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void activate() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((ActivityUiDelegate) obj).activity.reportFullyDrawn();
                ((ActivityUiDelegate) obj).uiDisplayed = true;
                ((ActivityUiDelegate) obj).firstFrameRendered = true;
                return;
            case 1:
                ((io.flutter.embedding.engine.renderer.FlutterRenderer) obj).isDisplayingFlutterUi = true;
                return;
            case 2:
                ((UiDisplayNotifier) obj).uiDisplayed = true;
                Iterator it = ((UiDisplayNotifier) obj).listeners.iterator();
                while (it.hasNext()) {
                    ((ActivationListener) it.next()).activate();
                }
                return;
            // The FadingSurface kind makes its view opaque and then unregisters this listener from
            // the renderer, so only the first activation has an effect. Deactivation does nothing
            // for this kind.
            default:
                ((FadingSurface) obj).view.setAlpha(1.0f);
                io.flutter.embedding.engine.renderer.FlutterRenderer renderer = ((FadingSurface) obj).renderer;
                if (renderer != null) {
                    renderer.displayNotifier.removeIsDisplayingFlutterUiListener(this);
                    return;
                }
                return;
        }
    }
}
