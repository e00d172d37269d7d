/*
 * Static helpers over the app's default SharedPreferences, fetched through MainApplication's
 * context on every call. Writes use commit(), which saves synchronously before returning. Missing
 * keys read as false or null. TIMSDK writes TIM_USER_ID on login and removes it on logout.
 */
package com.aldeto.artmall.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.aldeto.artmall.MainApplication;

public class Pref {

    public static final String TIM_USER_ID = "TIM_USER_ID";

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext()).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext()).getBoolean(key,false);
    }


    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext()).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext()).getString(key,null);
    }

    public static void removeKey(String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext()).edit();
        editor.remove(key);
        editor.commit();
    }


}
