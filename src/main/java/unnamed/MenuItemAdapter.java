/*
 * Adapts a menu's item list for a popup list while hiding its expanded item. selectedIndex records
 * where the expanded item sits in the visible items, or -1; getCount drops one from the size
 * and getItem skips that slot, so positions stay contiguous. For items A, B, C with B expanded, selectedIndex is 1,
 * the count is 2, and position 1 returns C.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jumpervpn.mobile.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final MenuState menu;
    public int selectedIndex = -1;

    public MenuItemAdapter(MenuState menu) {
        super();
        this.menu = menu;
        this.updateSelection();
    }

    public final void updateSelection() {
        MenuBuilder menuBuilder = this.menu.menu;
        MenuItemImpl expandedItem = menuBuilder.expandedItem;
        if (expandedItem != null) {
            // rebuildVisibleItems() is called before every read of visibleItems, here and in getItem and getCount.
            menuBuilder.rebuildVisibleItems();
            ArrayList arrayList = menuBuilder.visibleItems;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                MenuItemImpl item = (MenuItemImpl) arrayList.get(i);
                if (item == expandedItem) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        // Also reached when expandedItem is set but absent from visibleItems, so nothing is hidden then.
        this.selectedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList arrayList;
        MenuState menuAdapter = this.menu;
        MenuBuilder menuBuilder = menuAdapter.menu;
        menuBuilder.rebuildVisibleItems();
        arrayList = menuBuilder.visibleItems;
        int indexOfExpandedItem = this.selectedIndex;
        if (indexOfExpandedItem >= 0 && position >= indexOfExpandedItem) {
            position++;
        }
        return (MenuItemImpl) arrayList.get(position);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getCount() {
        ArrayList arrayList;
        MenuState menuAdapter = this.menu;
        MenuBuilder menuBuilder = menuAdapter.menu;
        menuBuilder.rebuildVisibleItems();
        arrayList = menuBuilder.visibleItems;
        int size = arrayList.size();
        return this.selectedIndex < 0 ? size : size - 1;
    }

    @Override
    public final View getView(int position, View menuItemLayout, ViewGroup parent) {
        if (menuItemLayout == null) {
            // A new row is inflated only when no view is offered for reuse, and the row is then
            // filled from the shifted item.
            menuItemLayout = this.menu.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuItemView) menuItemLayout).initialize(getItem(position));
        return menuItemLayout;
    }

    @Override
    public final void notifyDataSetChanged() {
        // selectedIndex is recomputed before listeners are told, so they read the new count.
        this.updateSelection();
        super.notifyDataSetChanged();
    }
}
