/*
 * The VPN service's view of the physical networks: each known Network with its UnderlyingCandidate
 * flags, and the networks the system reports blocked, which the handover does not treat as physical.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class KeyEventHelper {
    public final Map candidates = new LinkedHashMap();
    public final Set excluded = new LinkedHashSet();
    /** The last font load result a CallbackForwarder (kind 0) handed to this helper. */
    public LoadResult fontResult;

    public void handleResult(LoadResult result) {
        fontResult = result;
    }
}
