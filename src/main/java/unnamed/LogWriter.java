/*
 * Writer that turns written text into debug log lines under the tag FragmentManager: characters
 * collect in buffer, each newline logs and empties it, and flush or close log any unfinished line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LogWriter() {
        this.tag = "FragmentManager";
    }

    public final void flushBuffer() {
        int length = this.buffer.length();
        if (length > 0) {
            Log.d(this.tag, this.buffer.toString());
            this.buffer.delete(0, length);
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        StringBuilder builder = buffer;

        int end = off + len;
        while (off < end) {
            char ch = cbuf[off];
            // The newline itself is never logged, and an empty line logs nothing because
            // flushBuffer skips a zero-length buffer.
            if (ch == '\n') flushBuffer();
            else builder.append(ch);
            ++off;
        }
    }
}
