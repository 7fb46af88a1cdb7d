/* Stand-in for the Flutter engine's PluginRegistry.RequestPermissionsResultListener. */
package unnamed;

public interface PermissionResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
