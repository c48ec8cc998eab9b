/*
 * Wraps the default shared preferences in a single shared instance for strings, booleans and
 * Gson-serialised lists of voice and video person models. getInstance builds the instance on first
 * call from the context it is given and returns that same object afterwards. Scalar setters write
 * with apply, list setters with commit, and the list methods take their own context and reopen the
 * default preferences each call, so both groups work on the same store.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataProccessor {

    public static final String PREFS_NAME = "aadhar";
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static DataProccessor yourPreference;
    SharedPreferences sharedPreferences;

    /**
     * The first caller's context decides which preferences are opened; later contexts are ignored.
     */
    public static DataProccessor getInstance(Context context) {
        if (yourPreference == null) {
            yourPreference = new DataProccessor(context);
        }
        return yourPreference;
    }


    private DataProccessor(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply() writes asynchronously.
     */
    public void setStr(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply returns before the disk write, but a read through the same preferences object sees
        // the new value at once.
        editor.apply();
    }

    public void setarraylist(Context context, String key, ArrayList<VoicePersonModel> filterlist) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        // The whole list is stored as one JSON string under the key, so each save replaces the
        // earlier list.
        String json = gson.toJson(filterlist);
        prefsEditor.putString(key, json);
        // commit writes synchronously and blocks the calling thread until the data is on disk.
        prefsEditor.commit();
    }

    public void setarraylistVideo(Context context, String key, ArrayList<VideoPersonModel> filterlist) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(filterlist);
        prefsEditor.putString(key, json);
        prefsEditor.commit();

    }

    public ArrayList<VoicePersonModel> getarraylist(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(key, "");
        Type type = new TypeToken<ArrayList<VoicePersonModel>>() {
        }.getType();
        // The TypeToken keeps the generic element type so Gson rebuilds VoicePersonModel objects
        // rather than untyped maps.
        return gson.fromJson(json, type);


    }

    public ArrayList<VideoPersonModel> getarraylistVideo(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(key, "");
        Type type = new TypeToken<ArrayList<VideoPersonModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    public void Clearall(Context context, String key) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor edit = preferences.edit();

        // apply the `clear` by passing the key
        if (preferences.contains(key)) {
            // Removes only this key, and only when it exists; other entries stay.
            edit.remove(key).apply();
        }


    }

    public String getStr(String option) {
        if (sharedPreferences != null) {
            // Falls back to "en" when the key was never written.
            return sharedPreferences.getString(option, "en");

        } else {
            return "en";
        }

    }

    public void setbool(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * Unset keys read as false here, while getbool reads them as true.
     */
    public boolean getAdsbool(String option) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(option, false);

        } else {
            return true;
        }

    }


    public boolean getbool(String option) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(option, true);

        } else {
            return true;
        }

    }
}
