/*
 * Decodes a bitmap from a ByteBuffer through BitmapDecoderBase, then applies
 * options.orientationFlags. Only in mode 0 does a null result fall back to BitmapFactory on a copy
 * of the remaining bytes, rotating first by rotationDegrees when that is nonzero; bytes that
 * BitmapFactory cannot read either give null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferBitmapDecoder extends BitmapDecoderBase {
    public final int mode;

    public ByteBufferBitmapDecoder(DecoderSource decoderSource, int mode) {
        super(24, decoderSource);
        this.mode = mode;
    }

    @Override // unnamed.BitmapDecoderBase
    public final Bitmap decode(ByteBuffer buffer, DecodeOptions options) {
        if (this.mode != 0) {
            return MiscUtils.applyOrientation(super.decode(buffer, options), options.orientationFlags);
        }
        Bitmap bitmap = super.decode(buffer, options);
        if (bitmap == null) {
            // Fall back to BitmapFactory when the base decoder fails
            int remaining = buffer.remaining();
            byte[] bytes = new byte[remaining];
            buffer.get(bytes);
            ((Buffer) buffer).rewind();
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Forces 32-bit ARGB output from the fallback decode.
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining, bitmapOptions);
            if (options.rotationDegrees != 0 && decoded != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(options.rotationDegrees);
                Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                // The unrotated source is recycled because the rotated copy replaces it.
                decoded.recycle();
                bitmap = MiscUtils.applyOrientation(rotated, options.orientationFlags);
            } else {
                bitmap = MiscUtils.applyOrientation(decoded, options.orientationFlags);
            }
        } else {
            bitmap = MiscUtils.applyOrientation(bitmap, options.orientationFlags);
        }
        return bitmap;
    }
}
