/*
 * Adds seeking to byte-order-aware input by marking the underlying stream at construction. A
 * backward seek resets to that mark and skips forward again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends ByteOrderedDataInput {
    public SeekableByteOrderedDataInputStream(InputStream inputStream) {
        super(inputStream);
        if (!inputStream.markSupported()) {
            Logger.illegalArgument("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        }
        this.inputStream.mark(Integer.MAX_VALUE);
    }

    public final void seek(long targetPosition) throws IOException {
        int position = this.bufferPos;
        // A backward seek skips the full offset from the start, while a forward seek skips only
        // the difference. For example, going from 10 to 25 skips 15.
        if (position > targetPosition) {
            this.bufferPos = 0;
            this.inputStream.reset();
        } else {
            targetPosition -= position;
        }
        skip((int) targetPosition);
    }

    public SeekableByteOrderedDataInputStream(byte[] bytes) {
        super(bytes);
        this.inputStream.mark(Integer.MAX_VALUE);
    }
}
