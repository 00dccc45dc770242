package net.quavator.mathmaticalformula.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app settings and member values, kept as strings in one private preferences file.
 */
public class ClassSharedPreference {

    private static final String PREF_NAME = "mathmaticalformula_pref";

    private SharedPreferences pref;

    public ClassSharedPreference(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // commit writes to disk before returning, so a value survives an exit right after.
    public void put(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public String getValue(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    /**
     * Returns "" when the key is unset.
     */
    public String getValue(String key) {
        return getValue(key, "");
    }
}
