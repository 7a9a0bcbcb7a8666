package it.gm.buspavia.utils;

import android.content.Context;

import it.gm.buspavia.constants.Constants;

/**
 * Flags kept in the app's shared preferences, so that they survive a restart.
 */
public class PrefUtils {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
