/*
 * The row of abc_list_menu_item_layout: shows the item's title, enabled as the item is.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public final class ListMenuItemView extends TextView implements MenuItemView {
    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(MenuItemImpl item) {
        setText(item.getTitle());
        setEnabled(item.enabled);
    }
}
