/*
 * The menu model: items kept sorted by order, visibleItems the visible ones as rebuilt by rebuildVisibleItems(), expandedItem the item
 * whose action view is expanded, the presenters that show the menu, and callback, which gets an
 * item that its own listener did not handle. performItemAction runs an item and then closes the
 * menu: flag 1 (Menu.FLAG_PERFORM_NO_CLOSE) keeps it open, flag 4 closes this menu alone, and
 * otherwise every open menu closes. Shortcuts match the key's character with each item's
 * alphabetic shortcut in qwerty mode and its numeric one otherwise.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

public final class MenuBuilder implements Menu {
    public final Context context;
    /**
     * add keeps this list sorted by order, placing a new item after every item of equal order, so
     * equal orders keep their adding order.
     */
    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    /**
     * Changes only when rebuildVisibleItems runs (hasVisibleItems calls it), so toggling an item's
     * visible flag leaves this list unchanged until then.
     */
    public final ArrayList visibleItems = new ArrayList();
    public MenuItemImpl expandedItem;
    /**
     * Holds each presenter once, and expandItemActionView asks them in the order they were added.
     */
    public final ArrayList<MenuPresenterContract> presenters = new ArrayList<>();
    public MenuItem.OnMenuItemClickListener callback;
    /**
     * False by default, so findShortcutItem compares numeric shortcuts until setQwertyMode(true)
     * is called.
     */
    public boolean qwertyMode;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    /** Rebuilds visibleItems, the visible items in menu order. */
    public void rebuildVisibleItems() {
        visibleItems.clear();
        for (MenuItemImpl item : items) {
            if (item.visible) {
                visibleItems.add(item);
            }
        }
    }

    public void addPresenter(MenuPresenterContract presenter) {
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
            presenter.initForMenu(context, this);
        }
    }

    public boolean performItemAction(MenuItem item, MenuPresenterContract presenter, int flags) {
        MenuItemImpl impl = (MenuItemImpl) item;
        // A null item, as findItem gives for an unknown id, or a disabled one returns false
        // without running anything or closing the menu.
        if (impl == null || !impl.enabled) {
            return false;
        }
        // The item runs before the close below, so its handlers act while the menu is still open.
        boolean handled = impl.invoke();
        // With FLAG_PERFORM_NO_CLOSE (1) the menu stays open; otherwise bit 4 sets the scope:
        // flags 0 give close(true), flags 4 give close(false), flags 5 give no close.
        if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
            close((flags & 4) == 0);
        }
        return handled;
    }

    /** Tells every presenter that the menu closes; allMenusAreClosing also closes the menus around it. */
    public void close(boolean allMenusAreClosing) {
        // Loops over a copy, so a presenter's closeMenu may add or remove presenters without
        // disturbing this loop.
        for (MenuPresenterContract presenter : new ArrayList<>(presenters)) {
            presenter.closeMenu(this, allMenusAreClosing);
        }
    }

    /** The first presenter that takes the item shows its action view; the item becomes expandedItem. */
    public boolean expandItemActionView(MenuItemImpl item) {
        // The first presenter that returns true wins; later ones are not asked.
        for (MenuPresenterContract presenter : presenters) {
            if (presenter.expandItem(item)) {
                expandedItem = item;
                item.expanded = true;
                return true;
            }
        }
        return false;
    }

    public boolean collapseItemActionView(MenuItemImpl item) {
        for (MenuPresenterContract presenter : presenters) {
            if (presenter.collapseItem(item)) {
                // expandedItem is cleared only when it names this item; collapsing some other item
                // leaves it set.
                if (expandedItem == item) {
                    expandedItem = null;
                }
                item.expanded = false;
                return true;
            }
        }
        return false;
    }

    public MenuItemImpl findShortcutItem(KeyEvent event) {
        // getUnicodeChar(0) reads the key with no meta state, so shift is ignored; the lowered
        // character meets alphabetic shortcuts, which the item setters store lowercased.
        int ch = Character.toLowerCase(event.getUnicodeChar(0));
        for (MenuItemImpl item : items) {
            char shortcut = qwertyMode ? item.alphabeticShortcut : item.numericShortcut;
            // The nonzero test keeps items without a shortcut from matching a key that gives no
            // character; a disabled item lets a later item with the same shortcut match.
            if (shortcut != 0 && shortcut == ch && item.enabled) {
                return item;
            }
        }
        return null;
    }

    /**
     * These overloads use group 0, id 0 and order 0, and resolve a resource title once through the
     * context.
     */
    @Override public MenuItem add(CharSequence title) { return add(0, 0, 0, title); }
    @Override public MenuItem add(int titleRes) { return add(0, 0, 0, context.getString(titleRes)); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return add(groupId, itemId, order, context.getString(titleRes)); }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, order, title);
        int index = items.size();
        // Walks back from the end past every item of greater order: with orders [0, 2, 5], a new
        // order-2 item stops at index 2, between the 2 and the 5.
        while (index > 0 && items.get(index - 1).order > order) {
            index--;
        }
        items.add(index, item);
        return item;
    }

    @Override public SubMenu addSubMenu(CharSequence title) { return addSubMenu(0, 0, 0, title); }
    @Override public SubMenu addSubMenu(int titleRes) { return addSubMenu(0, 0, 0, titleRes); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return addSubMenu(groupId, itemId, order, context.getString(titleRes)); }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // Every addSubMenu overload ends here and throws UnsupportedOperationException, so the
        // null is not returned.
        Logger.unsupported("sub-menus");
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        Logger.unsupported("intent options");
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Removes every item with this id, not only the first; visibleItems changes only at the
        // next rebuild.
        items.removeIf(item -> item.itemId == id);
    }

    @Override
    public void removeGroup(int groupId) {
        items.removeIf(item -> item.groupId == groupId);
    }

    @Override
    public void clear() {
        // Also forgets expandedItem, so no cleared item stays recorded as the expanded one.
        items.clear();
        expandedItem = null;
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : items) {
            if (item.groupId == group) {
                item.checkable = checkable;
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemImpl item : items) {
            if (item.groupId == group) {
                item.visible = visible;
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : items) {
            if (item.groupId == group) {
                item.enabled = enabled;
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // Rebuilds first so the answer follows the items' current visible flags; visibleItems is
        // refreshed as a side effect.
        rebuildVisibleItems();
        return !visibleItems.isEmpty();
    }

    @Override
    public MenuItem findItem(int id) {
        for (MenuItemImpl item : items) {
            if (item.itemId == id) {
                return item;
            }
        }
        return null;
    }

    @Override public int size() { return items.size(); }
    @Override public MenuItem getItem(int index) { return items.get(index); }
    @Override public void close() { close(true); }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // The match uses the event's character alone; flags go on to performItemAction unchanged.
        MenuItemImpl item = findShortcutItem(event);
        return item != null && performItemAction(item, null, flags);
    }

    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return findShortcutItem(event) != null; }
    /**
     * An unknown id gives a null item, which performItemAction turns into false.
     */
    @Override public boolean performIdentifierAction(int id, int flags) { return performItemAction(findItem(id), null, flags); }
    @Override public void setQwertyMode(boolean isQwerty) { qwertyMode = isQwerty; }
}
