/*
 * A dropdown list in a PopupWindow under an anchor view, as wide as the anchor and as tall as its
 * first maxVisibleItems rows (more rows scroll). Touches on the popup go through a
 * PopupTouchListener, which shares the handler and the show task (kind 1). show opens the popup,
 * or sizes it again in place when it is already open.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public final class DropdownPopup {
    public final View anchor;
    public final DropdownList dropDownList;
    public final PopupWindow popup;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PopupShowTask showTask = new PopupShowTask(this, 1);
    public final int maxVisibleItems;

    public DropdownPopup(View anchor, ListAdapter adapter, int maxVisibleItems) {
        this.anchor = anchor;
        this.maxVisibleItems = maxVisibleItems;
        this.dropDownList = new DropdownList(anchor.getContext());
        dropDownList.setAdapter(adapter);
        this.popup = new PopupWindow(dropDownList);
        popup.setTouchInterceptor(new PopupTouchListener(this));
    }

    public void show() {
        ListAdapter adapter = dropDownList.getAdapter();
        int width = anchor.getWidth();
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < Math.min(adapter.getCount(), maxVisibleItems); i++) {
            View row = adapter.getView(i, null, dropDownList);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        popup.setWidth(width);
        popup.setHeight(height);
        if (popup.isShowing()) {
            popup.update(anchor, width, height);
        } else {
            popup.showAsDropDown(anchor);
        }
    }
}
