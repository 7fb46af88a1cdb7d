/*
 * Where a kind-24 BitmapDecoderBase takes its bitmaps from: decodes the bytes from the buffer's
 * position to its limit under the options, giving null (or throwing) when they are no image it
 * can read.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface DecoderSource {
    Bitmap decode(ByteBuffer buffer, DecodeOptions options) throws IOException;
}
