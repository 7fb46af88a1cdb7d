/*
 * The app's preference store: its SharedPreferences (unset until opened) and the codec it stores
 * string lists with.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceStore {
    public SharedPreferences preferences;
    public final Token codec = new Token();
}
