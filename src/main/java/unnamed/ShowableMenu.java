/*
 * A menu presenter that opens its own window.
 */
package unnamed;

public interface ShowableMenu {
    void show();

    void dismiss();

    boolean isShowing();
}
