package com.mivanix.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The app's settings, kept as strings in SharedPreferences.
 */
public class Pref {
    SharedPreferences sp;
    public Pref(Context context) {
        sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }
    public String GetValue(String key, String defult) {
        return sp.getString(key, defult);
    }
    public void SetValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
    /**
     * The app font, a copy of DejaVu Sans (it has Persian letters) in the assets.
     */
    public static Typeface GetFontApp(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "DejaVuSans.ttf");
    }
}
