/*
 * One item of a FilterEntry; a null value is an item the entry does not accept.
 */
package unnamed;

public final class FilterItem {
    public final Object value;

    public FilterItem(Object value) {
        this.value = value;
    }
}
