/*
 * Input over a stream that counts in bufferPos the bytes read or skipped from it; the byte[] form
 * reads an in-memory stream, which supports mark and reset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ByteOrderedDataInput extends InputStream {
    public final InputStream inputStream;
    public int bufferPos;

    public ByteOrderedDataInput(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public ByteOrderedDataInput(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    @Override
    public int read() throws IOException {
        int value = this.inputStream.read();
        if (value >= 0) {
            this.bufferPos++;
        }
        return value;
    }

    /** Skips exactly byteCount bytes; the stream ending first throws EOFException. */
    public void skip(int byteCount) throws IOException {
        int skipped = 0;
        while (skipped < byteCount) {
            long step = this.inputStream.skip(byteCount - skipped);
            if (step <= 0) {
                if (this.inputStream.read() < 0) {
                    this.bufferPos += skipped;
                    throw new EOFException("skipped " + skipped + " of " + byteCount + " bytes");
                }
                step = 1;
            }
            skipped += (int) step;
        }
        this.bufferPos += skipped;
    }
}
