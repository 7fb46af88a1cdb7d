/*
 * Something that holds an EntryList and says whether it is active.
 */
package unnamed;

public interface ListHolder {
    boolean isActive();

    EntryList getList();
}
