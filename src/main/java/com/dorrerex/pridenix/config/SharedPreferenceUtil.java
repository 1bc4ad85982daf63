/*
 * Reads and writes settings and the logged-in user id in one private SharedPreferences file named
 * by SHARED_PREFERENCE_NAME. Each save opens the file, edits one key and calls commit(), which
 * writes before returning; the caller blocks until then, and commit()'s boolean result is ignored.
 * Each getter supplies its own default for a missing key: 0 for numbers, false for booleans and ""
 * for strings, but true for vibrate and sound. Login state is the presence of a non-empty USERID
 * value, and ClearUserData removes it together with the cached user object.
 */
package com.dorrerex.pridenix.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrerex.pridenix.util.ACache;

/**
 * @Description: SharedPreference封装工具类
 * 
 */
public class SharedPreferenceUtil {
    public static final String USERNAME = "userName";
    public static final String USERID = "userId";
    public static final String USERICON = "userIcon";
    /**
     * The key is "nickName" with a capital N, the same key SinoApplication uses when loading the
     * nickname.
     */
    public static final String NICKNAME = "nickName";
    public static final String VIBRATE = "vibrate";
    public static final String SOUND = "sound";
    public static final String INFORMATION = "Information";
    public static final String PROGRAMPROMPT = "ProgramPrompt";
    public static final String ISFIRSTENTER = "isFirstEnter";
    public static final String MUSIC = "music";
    /**
     * Name of the backing file; every method opens it with MODE_PRIVATE, so renaming it leaves all
     * earlier values unread.
     */
    public static final String SHARED_PREFERENCE_NAME = "itktnew";

    /**
     * Returns true only when a non-empty user id is stored under USERID; a missing key yields ""
     * and gives false.
     */
    public static boolean isLogin(Context context){
        String uid = getString(context,USERID);

        return null != uid && !"".equals(uid);
    }

    /**
     * Drops the cached user object under CacheContants.USER, then the stored USERID, after which
     * isLogin returns false; USERNAME, NICKNAME and the other keys stay in place.
     */
    public static void ClearUserData(Context context){
        ACache aCache = ACache.get(context);
        aCache.remove(CacheContants.USER);
        removeString(context, USERID);
    }
    public static void saveInt(Context context, String name, int value) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * Reading a key saved with a different type makes SharedPreferences throw ClassCastException,
     * so each key must keep one type.
     */
    public static int getInt(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        return share.getInt(name, 0);
    }

    public static void saveLong(Context context, String name, long value) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static long getLong(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return share.getLong(name, 0);
    }

    public static void saveBoolean(Context context, String name,
                                   boolean value) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(name, value);
        editor.commit();

    }

    public static boolean getBoolean(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns false when the key is absent, so a stored false and a missing key look the same.
        return share.getBoolean(name, false);

    }

    public static void saveString(Context context, String name, String value) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String getString(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return share.getString(name, "");
    }

    /**
     * Editor.remove deletes the key whatever type it holds, not only strings.
     */
    public static void removeString(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.remove(name);
        editor.commit();
    }

    /**
     * getVibrate(获取震动值)
     * 
     * */
    public static boolean getVibrate(Context context) {

        SharedPreferences sharedata = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Defaults to true, so vibration counts as on until saveBoolean(VIBRATE, false) is stored.
        return sharedata.getBoolean(VIBRATE, true);
    }

    /**
     * getSound(获取声音值)
     * 
     * */
    public static boolean getSound(Context context) {

        SharedPreferences sharedata = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        return sharedata.getBoolean(SOUND, true);
    }
}
