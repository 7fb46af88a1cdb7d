/*
 * Says that a file next to the one that failed could not be created either, so the storage itself
 * is not usable; its cause is the original exception.
 */
package unnamed;

import java.io.IOException;

public final class SiblingAccessException extends IOException {
    public SiblingAccessException(Throwable cause) {
        super("sibling file cannot be created", cause);
    }
}
