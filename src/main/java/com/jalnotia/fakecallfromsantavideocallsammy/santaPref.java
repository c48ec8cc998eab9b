/*
 * Static helpers that store and read int values under caller-given keys in the "santa" preferences
 * file.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Context;
import android.content.SharedPreferences;

public class santaPref {
    private static final String PREFS_NAME = "santa";
    public static boolean setPreference(Context aActivity, String key, int data){
        SharedPreferences.Editor aEdit = aActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        aEdit.putInt(key, data);
        // commit() writes synchronously and returns whether the write succeeded.
        return aEdit.commit();
    }
    public static  int getPreference(Context aActivity, String key){
        SharedPreferences aEdit = aActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields the R.raw.santa01 resource id as the default.
        return aEdit.getInt(key, R.raw.santa01);
    }
}
