/*
 * Failure and log helpers shared by the whole layer. Each failure helper throws what its name says,
 * the way Kotlin's require, check and error do, so a caller's following "throw null" is never
 * reached; log and report only write to the Android log.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class Logger {
    public static final String TAG = "Logger";

    /** require: an argument broke its rule. */
    public static void illegalArgument(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    /** check and error: the state does not allow the call. */
    public static void invalidState(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void unsupported(Object message) {
        throw new UnsupportedOperationException(String.valueOf(message));
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    public static void ioFailure(String message) throws IOException {
        throw new IOException(message);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void report() {
        Log.w(TAG, "filter result rejected");
    }
}
