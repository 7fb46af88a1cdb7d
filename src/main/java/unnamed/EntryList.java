/*
 * A list of entries, as a ListHolder hands it out.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryList extends ArrayList<Object> {
}
