/*
 * Reads and writes one private SharedPreferences file. A list is stored as JSON array text under a
 * single key, so a list and a plain string cannot share a key.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * String values and string lists kept in the app's SharedPreferences.
 */
public class PrefUtils {

    private static final String PREFS_NAME = "PhotoFramePrefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "0" for a key never written.
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "0");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * Stores the list in its order, as a JSON array.
     */
    public static void saveStringList(Context context, ArrayList<String> list, String key) {
        // For example, a list holding a and b is stored as ["a","b"].
        getPrefs(context).edit().putString(key, new JSONArray(list).toString()).commit();
    }

    /**
     * Returns an empty list for a key never written.
     */
    public static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getPrefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Text that does not parse is logged, and the list read so far is returned; it is
            // empty if the array itself failed to parse.
            e.printStackTrace();
        }
        return list;
    }
}
