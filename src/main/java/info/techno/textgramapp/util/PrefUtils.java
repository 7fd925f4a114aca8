/*
 * Stores and reads one integer setting under a single key in the app's default shared preferences.
 */
package info.techno.textgramapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static final String PREF_VALUE_TYPE = "pref_value_type";

    public static void setValue(Context context, Integer value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // commit() writes synchronously before returning; a null value would fail when it is
        // unboxed to int.
        editor.putInt(PREF_VALUE_TYPE, value).commit();
    }

    public static Integer getValue(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 0 when no value has been stored yet.
        return prefs.getInt(PREF_VALUE_TYPE,0);
    }
}
