/*
 * Reads and writes ints and a first-start flag in one private preferences file. Writes go through
 * apply, which saves to disk in the background while later reads already see the new value.
 */
package com.talrabex.android.input.simeji.theme.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrabex.android.input.simeji.theme.App;

/**
 * The app's own small settings, kept in one preferences file.
 */
public class CommonSharePreference {

    private static final String PREFERENCE_NAME = "common_share_preference";
    private static final String KEY_FIRST_START = "key_first_start";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * True until the main screen has been left once.
     */
    public static boolean isFirstStart() {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // start.
        return getPreferences(App.instance).getBoolean(KEY_FIRST_START, true);
    }

    public static void setNonFirstStart() {
        getPreferences(App.instance).edit().putBoolean(KEY_FIRST_START, false).apply();
    }
}
