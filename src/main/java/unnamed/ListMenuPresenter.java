/*
 * Serves as the base for popup menus shown as a list: subclasses supply the anchor, offsets,
 * gravity and dismiss handling, and this class measures content and forwards clicks. A clicked row
 * is passed to the menu model, and the flag sent depends on whether this presenter is a
 * CascadingMenu. Item expand and collapse always report not handled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class ListMenuPresenter implements MenuPresenterContract, ShowableMenu, AdapterView.OnItemClickListener {
    public Rect anchorBounds;

    /**
     * Measures each item unconstrained and returns the widest, capped at maxWidth. For example,
     * widths 120, 200 and 150 with a maxWidth of 300 give 200, while any item at 320 returns 300
     * at once. An empty adapter gives 0.
     */
    public static int measureContentWidth(ListAdapter adapter, Context context, int maxWidth) {
        int maxItemWidth = 0;
        View actualView = null;
        FrameLayout layout = null;
        int widthSpecMeasured = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int viewType = 0;

        int i = 0;
        while (i < count) {
            int itemViewType = adapter.getItemViewType(i);

            // A view is recycled only while consecutive items share a view type, because reusing
            // it across types would hand getView the wrong layout.
            if (itemViewType != viewType) {
                viewType = itemViewType;
                actualView = null;
            }

            if (layout == null) {
                layout = new FrameLayout(context);
            }

            actualView = adapter.getView(i, actualView, layout);
            actualView.measure(widthSpecMeasured, heightSpec);

            int itemWidth = actualView.getMeasuredWidth();

            if (itemWidth >= maxWidth) {
                return maxWidth;
            }

            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }

            i++;
        }

        return maxItemWidth;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View itemView, int row, long id) {
        ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
        MenuItemAdapter menuAdapter;
        // Header wrapping is removed to reach the menu adapter, but the item itself is read from
        // the outer adapter so that row counts any header rows.
        if (adapter instanceof HeaderViewListAdapter) {
            menuAdapter = (MenuItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            menuAdapter = (MenuItemAdapter) adapter;
        }
        MenuItem item = (MenuItem) adapter.getItem(row);
        // The flag passed is 4 for a CascadingMenu and 0 otherwise.
        menuAdapter.menu.menu.performItemAction(item, this, this instanceof CascadingMenu ? 4 : 0);
    }

    public abstract void setAnchorView(View anchorView);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setHorizontalOffset(int horizontalOffset);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setVerticalOffset(int verticalOffset);

    @Override
    public final boolean collapseItem(MenuItemImpl itemImpl) {
        return false;
    }

    public abstract void setDropDownGravity(int gravity);

    @Override
    public final boolean expandItem(MenuItemImpl itemImpl) {
        return false;
    }

    public abstract void setModal(boolean modal);

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
    }

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);
}
