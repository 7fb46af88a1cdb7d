/*
 * Pairs a file with a closed flag; close only sets the flag to true, so a second call changes
 * nothing.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileResource implements Releasable {
    public final File file;
    public final AtomicBoolean closed;

    public FileResource(File file) {
        this.file = file;
        closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        closed.set(true);
    }
}
