/* The routing data files the core needs in its asset directory, and their copy out of the app's assets. */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public final class XrayAssets {
    public static final List<String> FILE_NAMES = Arrays.asList("geoip.dat", "geosite.dat");

    /** Copies the asset at path to target; false when the asset is missing or the copy fails. */
    public static boolean copyAsset(Context context, String path, File target) {
        try (InputStream in = context.getAssets().open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }
}
