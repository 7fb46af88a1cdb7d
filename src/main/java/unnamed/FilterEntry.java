/*
 * An entry on a FilterHost's stack, holding its items.
 */
package unnamed;

import java.util.ArrayList;

public final class FilterEntry {
    public final ArrayList<FilterItem> entries;

    public FilterEntry(ArrayList<FilterItem> entries) {
        this.entries = entries;
    }
}
