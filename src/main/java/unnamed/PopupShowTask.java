/*
 * Runs deferred work for a DropdownPopup. Mode 0 hides the list selection and requests a new
 * layout. Any other mode shows the popup again, but only when the list is attached and holds more
 * items than it has child views, with no more children than maxVisibleItems.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class PopupShowTask implements Runnable {
    public final int mode;
    public final DropdownPopup owner;

    public PopupShowTask(DropdownPopup dropdownPopup, int mode) {
        this.mode = mode;
        this.owner = dropdownPopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        DropdownPopup owner = this.owner;
        switch (mode) {
            case 0: {
                DropdownList dropdownList = owner.dropDownList;
                if (dropdownList != null) {
                    dropdownList.setListSelectionHidden(true);
                    dropdownList.requestLayout();
                }
                return;
            }
            default: {
                View listView = owner.dropDownList;
                if (listView != null) {
                    WeakHashMap weakHashMap = ViewCompat.viewMap;
                    // For example, 20 items with 5 child views and maxVisibleItems 8 passes, while
                    // 9 child views does not.
                    if (listView.isAttachedToWindow() && owner.dropDownList.getCount() > owner.dropDownList.getChildCount() && owner.dropDownList.getChildCount() <= owner.maxVisibleItems) {
                        owner.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        owner.show();
                    }
                }
                return;
            }
        }
    }
}
