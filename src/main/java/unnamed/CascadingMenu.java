/*
 * Marks a list presenter that opens sub-menus beside itself, so that a row it performs closes
 * only its own menu (flag 4).
 */
package unnamed;

public interface CascadingMenu {
}
