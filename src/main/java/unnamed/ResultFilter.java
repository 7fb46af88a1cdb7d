/*
 * Wraps a FilterHost's filter step with a check on the host's items. The top of the host's stack
 * becomes its current entry, and the host filter fills out. The result stands only when the host
 * has no items, nothing was output, or every item is null and the output collected nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ResultFilter implements FilterStage {
    public final FilterHost owner;

    public ResultFilter(FilterHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ArrayList out, ArrayList matches) {
        FilterHost fh      = this.owner;
        ArrayList items = fh.items;
        // The stack must be non-empty, or get throws IndexOutOfBoundsException.
        FilterEntry current = (FilterEntry) fh.stack.get(fh.stack.size() - 1);
        fh.current = current;
        ArrayList<FilterItem> subEntries = current.entries;
        for (FilterItem entry : subEntries) {
            entry.getClass();
        }
        boolean result = fh.filter(out, matches);
        // Past this point matches must hold at least out.size() elements, and the last one used
        // must be a non-null Boolean.
        if (items.isEmpty() || out.size() <= 0) {
            return result;
        }
        ((Boolean) matches.get(out.size() - 1)).getClass();
        Set accepted = new LinkedHashSet<>();
        for (Object entry : out) {
            accepted.addAll(FilterHost.collect((FilterEntry) entry));
        }
        // A non-null item always reports and fails; a null item fails only when accepted has at
        // least one element.
        for (Object expectedItem : items) {
            if (expectedItem == null) {
                for (Object actualItem : accepted) {
                    actualItem.getClass();
                    Logger.report();
                    return false;
                }
                continue;
            }
            Logger.report();
            return false;
        }
        return result;
    }
}
