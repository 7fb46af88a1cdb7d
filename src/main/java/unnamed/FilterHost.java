/*
 * Holds the items a filter expects, a stack of entries and the current one. Its filter step
 * outputs the current entry, which matches when it holds any item; collect gives the values an
 * entry accepts (its items' non-null values).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterHost {
    public final ArrayList items;
    public final ArrayList stack;
    public FilterEntry current;

    public FilterHost(ArrayList items, ArrayList stack) {
        this.items = items;
        this.stack = stack;
    }

    public boolean filter(ArrayList out, ArrayList matches) {
        boolean matched = !this.current.entries.isEmpty();
        out.add(this.current);
        matches.add(matched);
        return matched;
    }

    public static List collect(FilterEntry entry) {
        ArrayList values = new ArrayList();
        for (FilterItem item : entry.entries) {
            if (item.value != null) {
                values.add(item.value);
            }
        }
        return values;
    }
}
