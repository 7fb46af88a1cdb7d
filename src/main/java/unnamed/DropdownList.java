/*
 * The list of a DropdownPopup. While its selection is hidden it acts as in touch mode, where a
 * list draws no selection.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

public final class DropdownList extends ListView {
    public boolean listSelectionHidden;

    public DropdownList(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
    }

    @Override
    public boolean isInTouchMode() {
        return listSelectionHidden || super.isInTouchMode();
    }
}
