/*
 * The SystemCompat that createForOrientation builds around a LayoutHost, for either orientation.
 * It does no emoji handling: the two flags change nothing and filters pass through unchanged.
 */
package unnamed;

import android.text.InputFilter;

public final class SystemCompatImpl extends SystemCompat {
    public final LayoutHost host;

    public SystemCompatImpl(LayoutHost host) {
        super(host);
        this.host = host;
    }

    @Override
    public void setAllCaps(boolean value) {
    }

    @Override
    public void setEnabled(boolean value) {
    }

    @Override
    public InputFilter[] applyFilters(InputFilter[] filters) {
        return filters;
    }
}
