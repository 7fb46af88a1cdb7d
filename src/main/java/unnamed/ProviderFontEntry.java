/*
 * A font family fetched from a font provider: its requests in order, the fetch strategy and
 * timeout, and the system font family named as its fallback.
 */
package unnamed;

import java.util.List;

public final class ProviderFontEntry implements FontFamilyEntry {
    public final List requests;
    public final int strategy;
    public final int timeout;
    public final String familyName;

    public ProviderFontEntry(List requests, int strategy, int timeout, String familyName) {
        this.requests = requests;
        this.strategy = strategy;
        this.timeout = timeout;
        this.familyName = familyName;
    }
}
