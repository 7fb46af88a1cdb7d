/*
 * A parsed font-family resource: either a ProviderFontEntry (fonts fetched from a font provider)
 * or a FontFilesEntry (the family's own font files).
 */
package unnamed;

public interface FontFamilyEntry {
}
