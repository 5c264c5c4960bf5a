/*
 * Reads and writes int, float and boolean values in the private shared-preferences file "Prefs",
 * opening it through the given Context on each call.
 */
package app.bravedor.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    /**
     * Stored under pref_version_code_key by writeDefaults.
     */
    public static final int VERSION_CODE = 28;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, so a caller cannot tell an unset int from a stored zero;
        // getFloat does the same with 0.0f.
        return prefs(context).getInt(key, 0);
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, 0.0f);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after the put already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // Written after a reset: the version code and the values whose zero would be wrong
    public static void writeDefaults(Context context) {
        // Only the listed keys are overwritten, and other keys keep what they hold; all seven are
        // committed together by the single apply().
        prefs(context).edit()
                .putInt("pref_version_code_key", VERSION_CODE)
                .putInt("pref_projection_key", ProjectionType.EQUIRECTANGULAR.value)
                .putInt("pref_stereoscopic_key", StereoMode.MONO.value)
                .putFloat("pref_ipd_x_key", 0.0f)
                .putFloat("pref_ipd_y_key", 0.0f)
                .putFloat("pref_play_speed_key", 1.0f)
                .putFloat("pref_volume_key", 1.0f)
                .apply();
    }
}
