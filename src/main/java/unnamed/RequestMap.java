/*
 * Request key to the list of ResultListeners waiting on it.
 */
package unnamed;

import java.util.HashMap;

public final class RequestMap extends HashMap {
}
