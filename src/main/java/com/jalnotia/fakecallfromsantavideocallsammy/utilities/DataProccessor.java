/*
 * Wraps the app's default SharedPreferences in one shared instance. Strings and booleans go
 * through the preferences that instance captured when it was created. The list methods open the
 * default preferences of the context passed in, and each list is stored as one Gson JSON string
 * under its key. getInstance must be called before any instance method can be used.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataProccessor
{
    /**
     * Set on the first getInstance call and kept in this static field. Contexts passed to later
     * calls are ignored.
     */
    private static DataProccessor yourPreference;
    SharedPreferences sharedPreferences;
    public static final String PREFS_NAME = "aadhar";

    public static DataProccessor getInstance(Context context) {
        if (yourPreference == null) {
            yourPreference = new DataProccessor(context);
        }
        return yourPreference;
    }


    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private DataProccessor(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setStr(String key, String value)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply makes the value readable from memory at once and writes it to disk in the
        // background.
        editor.apply();
    }

    public void setarraylist(Context mContext,String key, ArrayList<VoicePersonModel> voicePersonModelArrayList)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        // The whole list becomes one JSON array string, for example two models become "[{…},{…}]".
        // Saving under the same key replaces the previous list.
        String json = gson.toJson(voicePersonModelArrayList);
        editor.putString(key, json);
        // commit blocks until the write finishes, unlike the apply used by setStr and setbool.
        editor.commit();

    }

    public void setarraylistVideo(Context mContext,String key, ArrayList<VideoPersonModel> videoPersonModelArrayList)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(videoPersonModelArrayList);
        editor.putString(key, json);
        editor.commit();

    }


    public ArrayList<VoicePersonModel> getarraylist(Context mContext,String key)
    {
        SharedPreferences settings;

        settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key yields "", which Gson turns into null rather than an empty list. Callers
        // must therefore handle a null result.
        String json = settings.getString(key, "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<VoicePersonModel>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public ArrayList<VideoPersonModel> getarraylistVideo(Context mContext,String key)
    {
        SharedPreferences settings;

        settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = settings.getString(key, "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<VideoPersonModel>>(){}.getType();
        return gson.fromJson(json, type);
    }


    public void Clearall(Context mContext,String key)
    {
        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();

        // The remove is applied only when the key exists, so clearing an absent key writes
        // nothing.
        if (settings.contains(key))
        {
            editor.remove( key);
            editor.apply();
        }


    }

    public String getStr(String key)
    {
        if (sharedPreferences != null) {
            // A missing key returns "en".
            return sharedPreferences.getString(key, "en");
        } else return "en";
    }

    public void setbool(String key, boolean value)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getAdsbool(String key)
    {
        if (sharedPreferences != null) {
            // A missing key returns false here, while getbool returns true. The two methods have
            // opposite defaults.
            return sharedPreferences.getBoolean(key, false);
        } else return true;
    }

    public boolean getbool(String key)
    {
        // A missing key defaults to true, and so does the branch where the preferences are null.
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, true);
        } else return true;
    }
}
