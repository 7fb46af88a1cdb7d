/*
 * A font family made of its own font files, in the order the XML lists them.
 */
package unnamed;

public final class FontFilesEntry implements FontFamilyEntry {
    public final FontFileEntry[] entries;

    public FontFilesEntry(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
