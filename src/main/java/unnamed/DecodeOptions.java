/*
 * Options of one bitmap decode: the image's size, the size it comes out at, the rotation in
 * degrees that readHeifRotation finds, and the orientation flags that MiscUtils.applyOrientation
 * applies (1 mirrors left-right, 2 mirrors top-bottom).
 */
package unnamed;

public final class DecodeOptions {
    public int width;
    public int height;
    public int outWidth;
    public int outHeight;
    public int rotationDegrees;
    public int orientationFlags;
}
