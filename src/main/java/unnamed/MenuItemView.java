/*
 * A row view of a menu list, filled from one item.
 */
package unnamed;

public interface MenuItemView {
    void initialize(MenuItemImpl item);
}
