/* Stand-in for the Flutter engine's PluginRegistry.ActivityResultListener. */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
