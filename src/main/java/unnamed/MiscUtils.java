/*
 * Small comparisons and exception helpers shared by the engine service and other parts.
 */
package unnamed;

import android.net.Network;

import java.util.ArrayList;

public final class MiscUtils {
    /** True when both are null or both hold equal values. */
    public static boolean sameOrBothNull(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The network bound to the process is the expected one when both have the same handle. */
    public static boolean isSameNetwork(Network bound, Network expected) {
        return bound != null && expected != null && bound.getNetworkHandle() == expected.getNetworkHandle();
    }

    /** Drops the stack frames of className and those above it, so the trace starts at the caller. */
    public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        ArrayList<StackTraceElement> kept = new ArrayList<>();
        for (int i = last + 1; i < trace.length; i++) {
            kept.add(trace[i]);
        }
        throwable.setStackTrace(kept.toArray(new StackTraceElement[0]));
        return throwable;
    }

    /**
     * Applies DecodeOptions' orientation flags to a decoded bitmap: 1 mirrors it left-right, 2
     * top-bottom, each into a new copy; no flag, or a null bitmap, gives it back as is.
     */
    public static android.graphics.Bitmap applyOrientation(android.graphics.Bitmap bitmap, int orientationFlags) {
        if (bitmap == null || (orientationFlags & 3) == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale((orientationFlags & 1) != 0 ? -1f : 1f, (orientationFlags & 2) != 0 ? -1f : 1f);
        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Starts or resumes continuation with result; an intercepted one resumes through its dispatcher. */
    public static void resumeCancellable(Object result, kotlin.coroutines.Continuation continuation) {
        continuation.resumeWith(result);
    }
}
