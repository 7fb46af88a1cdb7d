/*
 * The layout whose children an orientation helper (SystemCompat.createForOrientation) measures.
 */
package unnamed;

public final class LayoutHost {
}
