/*
 * Holds precomputed viewing-condition parameters for colour-appearance math and builds one shared
 * DEFAULT instance in the static initializer from ColorMath's white point, adaptation matrix and
 * background luminance. All fields are final, but the rgbD array is stored as given rather than
 * copied.
 */
package unnamed;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    public final float backgroundRatio;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float surroundC;
    public final float surroundNc;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    public ViewingConditions(
        float backgroundRatio,
        float aw,
        float nbb,
        float ncb,
        float surroundC,
        float surroundNc,
        float[] rgbD,
        float fl,
        float flRoot,
        float z)
    {
        this.backgroundRatio = backgroundRatio;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surroundC = surroundC;
        this.surroundNc = surroundNc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    // Derives the default conditions from the white point and the background luminance.
    static {
        float[] whitePoint = ColorMath.whitePoint;
        float adaptingLuminance = (float) (ColorMath.backgroundLuminance() * 63.66197723675813 / 100.0);

        float surroundC = 0.69f;
        float surroundNc = 1.0f;

        final float[][] matrix = ColorMath.adaptationMatrix;
        // Each white response is the dot product of the white point with one row of the adaptation
        // matrix.
        final float rW =
            whitePoint[0] * matrix[0][0]
                + whitePoint[1] * matrix[0][1]
                + whitePoint[2] * matrix[0][2];
        final float gW =
            whitePoint[0] * matrix[1][0]
                + whitePoint[1] * matrix[1][1]
                + whitePoint[2] * matrix[1][2];
        final float bW =
            whitePoint[0] * matrix[2][0]
                + whitePoint[1] * matrix[2][1]
                + whitePoint[2] * matrix[2][2];

        // This is the degree of adaptation, clamped into [0, 1] below; as adaptingLuminance grows
        // the exponential shrinks and f approaches surroundNc, which is 1 here.
        float f = surroundNc * (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f);
        float d;
        if (f > 1.0) {
            d = 1.0f;
        } else if (f < 0.0f) {
            d = 0.0f;
        } else {
            d = f;
        }

        float nc = surroundNc;
        // Each channel gain blends full scaling 100/W with no scaling: d = 1 gives 100/rW, and d =
        // 0 gives exactly 1.
        float[] rgbD = {
            d * (100.0f / rW) + 1.0f - d,
            d * (100.0f / gW) + 1.0f - d,
            d * (100.0f / bW) + 1.0f - d,
        };
        // As adaptingLuminance grows, k and k4 shrink and the cube-root term dominates fl; at
        // adaptingLuminance 0, k = 1, k4F = 0 and fl is 0.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);

        // n is the background luminance relative to the white point's Y; z and nbb are both
        // derived from it, and ncb reuses nbb.
        float n = ColorMath.backgroundLuminance() / whitePoint[1];

        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float ncb = nbb;

        // The adapted white responses pass through a 0.42 power and a saturating ratio, and their
        // weighted sum scaled by nbb gives aw.
        float[] rgbAFactors = {
            (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
            (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
            (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42),
        };
        float[] rgbA = {
            (400.0f * rgbAFactors[0]) / (rgbAFactors[0] + 27.13f),
            (400.0f * rgbAFactors[1]) / (rgbAFactors[1] + 27.13f),
            (400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f),
        };
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;

        // backgroundRatio receives n, and flRoot is the fourth root of fl.
        DEFAULT = new ViewingConditions(
            n, aw, nbb, ncb, surroundC, nc, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }
}
