package com.obnefen.r4r.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values in the app's default preferences, such as the Firebase token under
 * StaticData.FIREBASE_TOKEN.
 */
public class SharedPreferenceHelper {

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
