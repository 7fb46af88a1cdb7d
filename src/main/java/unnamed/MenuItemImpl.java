/*
 * One item of a MenuBuilder: ids, order, title, icon, intent, shortcuts, state flags, action view
 * and listeners. invoke runs the item: its own click listener first, then the menu's callback,
 * then its intent. Expanding and collapsing the action view go through the menu, so its presenters
 * and its expandedItem follow.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class MenuItemImpl implements MenuItem {
    /**
     * Back link to the owning menu, whose context, callback and expand bookkeeping the item uses.
     */
    public final MenuBuilder menu;
    public final int groupId;
    public final int itemId;
    /**
     * Final, so an item keeps the place add gave it in the menu's sorted list.
     */
    public final int order;
    public CharSequence title;
    public CharSequence titleCondensed;
    public Drawable icon;
    public Intent intent;
    public char numericShortcut;
    /**
     * Stored lowercased by the setters to meet the lowered key character in
     * MenuBuilder.findShortcutItem; the numeric shortcut is kept as given.
     */
    public char alphabeticShortcut;
    public boolean checkable;
    public boolean checked;
    /**
     * Items start visible and enabled; a disabled item is skipped by shortcut lookup and refused
     * by performItemAction.
     */
    public boolean visible = true;
    public boolean enabled = true;
    /**
     * Set and cleared by the menu only when a presenter accepts the expand or collapse.
     */
    public boolean expanded;
    public int showAsAction;
    public View actionView;
    public ActionProvider actionProvider;
    public MenuItem.OnMenuItemClickListener clickListener;
    public MenuItem.OnActionExpandListener expandListener;

    public MenuItemImpl(MenuBuilder menu, int groupId, int itemId, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    /** True when something handled the item. */
    public boolean invoke() {
        // A listener that returns false passes the item on to the menu's callback, then to the
        // intent.
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        if (menu.callback != null && menu.callback.onMenuItemClick(this)) {
            return true;
        }
        // An intent counts as handled once started with the menu's context; with no handler of any
        // kind the result is false.
        if (intent != null) {
            menu.context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override public int getItemId() { return itemId; }
    @Override public int getGroupId() { return groupId; }
    @Override public int getOrder() { return order; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * The resource title is resolved once through the menu's context and kept as text.
     */
    @Override public MenuItem setTitle(int title) { return setTitle(menu.context.getString(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { titleCondensed = title; return this; }
    /**
     * Falls back to the full title when no condensed title is set.
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    /**
     * Resolved once through Context.getDrawable with the menu's context.
     */
    @Override public MenuItem setIcon(int iconRes) { return setIcon(menu.context.getDrawable(iconRes)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        // Example: setShortcut('1', 'Q') stores '1' and 'q', so the Q key matches in qwerty mode.
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override public MenuItem setNumericShortcut(char numericChar) { numericShortcut = numericChar; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { alphabeticShortcut = Character.toLowerCase(alphaChar); return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }
    /**
     * Only the flag changes; the menu's visibleItems follows at its next rebuild.
     */
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    /** Sub-menus are not built by this layer. */
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) { clickListener = listener; return this; }
    /** Only context menus carry extra information; these items belong to option menus. */
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { showAsAction = actionEnum; }
    /**
     * Both setters store the same field; this one also returns the item for chaining.
     */
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { showAsAction = actionEnum; return this; }
    @Override public MenuItem setActionView(View view) { actionView = view; return this; }
    /**
     * Inflates with no parent, so the root element's layout attributes give no layout parameters.
     */
    @Override public MenuItem setActionView(int resId) { return setActionView(LayoutInflater.from(menu.context).inflate(resId, null)); }
    @Override public View getActionView() { return actionView; }
    @Override public MenuItem setActionProvider(ActionProvider provider) { actionProvider = provider; return this; }
    @Override public ActionProvider getActionProvider() { return actionProvider; }

    @Override
    public boolean expandActionView() {
        // Refuses without asking the listener when there is no action view or it is already
        // expanded; a listener returning false vetoes the expand.
        if (actionView == null || expanded || (expandListener != null && !expandListener.onMenuItemActionExpand(this))) {
            return false;
        }
        // The listener has been told by now, yet if no presenter takes the item this returns false
        // and expanded stays false.
        return menu.expandItemActionView(this);
    }

    @Override
    public boolean collapseActionView() {
        // Only an expanded item collapses, and the listener can veto it first.
        if (!expanded || (expandListener != null && !expandListener.onMenuItemActionCollapse(this))) {
            return false;
        }
        // The menu clears expanded when a presenter gives the item up; ExpandedMenuHolder does so
        // only for the item it holds.
        return menu.collapseItemActionView(this);
    }

    /**
     * True between a successful expand and a successful collapse through the menu.
     */
    @Override public boolean isActionViewExpanded() { return expanded; }
    @Override public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) { expandListener = listener; return this; }
}
