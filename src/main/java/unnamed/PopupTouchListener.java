/*
 * Delays showing a dropdown while a finger is held down inside its open popup, and cancels that
 * delay when the finger lifts. It shares the dropdown's handler, popup and show task.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final DropdownPopup dropdown;

    public PopupTouchListener(DropdownPopup dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PopupShowTask showTask = this.dropdown.showTask;
        Handler handler = this.dropdown.handler;
        PopupWindow popup = this.dropdown.popup;
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Action 0 is a press and 1 a release. A press within the popup's width and height
        // schedules showTask after 250 ms, and any release removes it.
        if (action == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight()) {
            handler.postDelayed(showTask, 250L);
        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(showTask);
        }
        // Returning false leaves the event for the view to handle as usual.
        return false;
    }
}
