/*
 * The attribute sets that SystemCompat.parseFontFamily reads from font-family XML: the family's
 * provider attributes, a fallback element's and a font element's (the platform's five, then the
 * app's own five).
 */
package unnamed;

import com.jumpervpn.mobile.R;

public final class FontStyleables {
    public static final int[] family = R.styleable.FontFamily;
    public static final int[] fallback = R.styleable.FontFallback;
    public static final int[] font = R.styleable.FontFamilyFont;
}
