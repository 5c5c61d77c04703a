/*
 * Holds three SharedPreferences files in static fields and wraps typed reads, writes and removals
 * on them. initAppPrefs() opens the app-wide file and must run before the app accessors are used.
 * initUserPrefs(uid) opens the per-user info and config files, named from the uid, and must run
 * before their accessors; calling it again with another uid replaces both fields. Some accessors
 * check for an unopened file and fall back to a default or do nothing, while the rest dereference
 * the field directly. Writes use apply(), which updates in-memory values at once and writes to
 * disk in the background.
 */
package com.renralio.voicebook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.app.RenraLioApplication;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 偏好管理类，对APP内的所有存储进行统一管理
 */

public class PrefStore {

    //记录APP的公有偏好
    public static SharedPreferences appPrefs;

    //存储信息类偏好
    public static SharedPreferences infoPrefs;

    //存储配置类偏好
    public static SharedPreferences configPrefs;

    /**
     * Set only by initAppPrefs from need_clear_old_data, which reads as true until that key is
     * stored as false.
     */
    public static boolean needClearOldData;

    /**
     * INFO 类偏好操作——写值操作
     */

    //获取到的键值对属于布尔类型
    public static void putInfoBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = infoPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    // 获取到的键值对属于int类型
    public static void putInfoInt(String key, Integer value) {
        SharedPreferences.Editor editor = infoPrefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    // 获取到的键值对属于String类型
    public static void putInfoString(String key, String value) {
        // Unlike putInfoBoolean and putInfoInt, this write is silently dropped if initInfoPrefs
        // has not run.
        if (infoPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = infoPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * CONFIG 类偏好操作——写值操作
     */
    public static void putConfigBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putConfigInt(String key, int value) {
        configPrefs.edit().putInt(key, value).apply();
    }

    public static void putConfigString(String key, String value) {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * APP类偏好操作——写值操作
     */
    public static void putAppBoolean(String key, boolean value) {
        // Skipped when called before initAppPrefs; putAppString below requires appPrefs to be set.
        if (appPrefs == null)
            return;
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putAppString(String key, String value) {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * CONFIG类偏好操作——读值操作
     */
    public static boolean getConfigBoolean(String key) {
        return configPrefs.getBoolean(key, false);
    }

    public static boolean getConfigBooleanDefault(String key, boolean defaultValue) {
        return configPrefs.getBoolean(key, defaultValue);
    }

    public static int getConfigInt(String key) {
        // A missing key reads as -1 here, 1 in getConfigIntOrOne, and false or null in the plain
        // boolean and string getters.
        return configPrefs.getInt(key, -1);
    }

    public static int getConfigIntDefault(String key, int defaultValue) {
        return configPrefs.getInt(key, defaultValue);
    }

    public static int getConfigIntOrOne(String key) {
        return configPrefs.getInt(key, 1);
    }

    public static String getConfigString(String key) {
        return configPrefs.getString(key, null);
    }

    public static String getConfigStringDefault(String key, String defaultString) {
        return configPrefs.getString(key, defaultString);
    }

    /**
     * APP类偏好操作——读值操作
     */
    public static boolean getAppBoolean(String key) {
        return getAppBooleanDefault(key, false);
    }

    /**
     * Returns defaultValue both before initAppPrefs and when the key is absent, so callers cannot
     * tell the two apart.
     */
    public static boolean getAppBooleanDefault(String key, boolean defaultValue) {
        if (appPrefs == null) {
            return defaultValue;
        }
        return appPrefs.getBoolean(key, defaultValue);
    }

    public static String getAppString(String key) {
        return appPrefs.getString(key, null);
    }

    public static String getPhraseFile() {
        if (appPrefs == null) {
            return "";
        }
        // An unopened file and a missing PHRASE_FILE key both give an empty string, never null.
        return appPrefs.getString("PHRASE_FILE", "");
    }

    /**
     * 用户信息类偏好操作——读值操作
     */
    public static Boolean getInfoBoolean(String key) {
        return infoPrefs.getBoolean(key, false);
    }

    public static Integer getInfoInt(String key) {
        if (infoPrefs == null) {
            // -1 stands for both an unopened info file and an absent key.
            return -1;
        }
        return infoPrefs.getInt(key, -1);
    }

    public static String getInfoString(String key) {
        if (infoPrefs == null) {
            return null;
        }
        return infoPrefs.getString(key, null);
    }

    /**
     * INFO类偏好操纵类初始化
     *
     * @param uid 用户ID
     */
    public static void initInfoPrefs(String uid) {
        //info类偏好以uid加固定后缀命名
        String infoStoreSeed = uid + "_info_pref";
        //初始化info类偏好
        infoPrefs = RenraLioApplication.getAppContext().getSharedPreferences(infoStoreSeed, Context.MODE_PRIVATE);
        //获取mask信息
        String maskUrl = getInfoString("mask");
        // Glide loads the stored mask URL, if any, asynchronously. initInfoPrefs returns before
        // the image arrives, so UserSession's cover bitmap is set later, if at all.
        if (maskUrl != null) {
            Glide.with(RenraLioApplication.getAppContext()).load(maskUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Only bitmap-backed drawables are passed to UserSession; other Drawable
                    // types, such as animated ones, are dropped.
                    if (resource instanceof BitmapDrawable) {
                        UserSession.setCoverBitmap(((BitmapDrawable) resource).getBitmap());
                    }
                }

                // This target keeps no reference to the loaded resource, so there is nothing to
                // release when Glide clears it.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            });
        }
    }

    /**
     * CONFIG类偏好操纵类初始化
     *
     * @param uid 用户ID
     */
    public static void initConfigPrefs(String uid) {
        //config类偏好以uid加固定后缀命名
        String configStoreSeed = uid + "_config_pref";
        //初始化config类偏好
        configPrefs = RenraLioApplication.getAppContext().getSharedPreferences(configStoreSeed, Context.MODE_PRIVATE);
    }

    /**
     * APP类偏好操纵类初始化
     */
    public static void initAppPrefs() {
        appPrefs = RenraLioApplication.getAppContext().getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE);
        // An absent key defaults to true, so a device where the flag was never written reports
        // needClearOldData as true.
        boolean tempNeedClearOldData = getAppBooleanDefault("need_clear_old_data", true);
        needClearOldData = tempNeedClearOldData;
    }

    /**
     * 用户偏好操纵初始化
     *
     * @param uid 用户ID
     */
    public static void initUserPrefs(String uid) {
        initInfoPrefs(uid);
        initConfigPrefs(uid);
    }

    /**
     * 距上次记录超过两天（或尚无记录）时，记录当前时间并返回true
     */
    public static boolean checkTwoDayElapsed() {
        // The timestamp is kept as a decimal string of epoch milliseconds, and a non-numeric
        // stored value makes Long.parseLong throw NumberFormatException. Requires initAppPrefs,
        // because getAppString reads appPrefs without a null check.
        String twoDay = getAppString("twoDay");
        if (!InputValidator.isBlank(twoDay)) {
            long twoDayLong = Long.parseLong(twoDay);
            long now = System.currentTimeMillis();
            long elapsedTime = now - twoDayLong;
            // The limit is 172,800,000 ms, and the L suffix makes the last multiplication long.
            // Exactly two days after the stored time still returns false; one millisecond more
            // returns true and stores the new time. A clock set back gives a negative elapsed time
            // and also returns false.
            if (elapsedTime <= 2 * 24 * 60 * 60 * 1000L) {
                return false;
            }
        }
        //记录新时间
        putAppString("twoDay", "" + System.currentTimeMillis());
        return true;
    }

    public static void removeAppPref(String key) {
        // Removals on an unopened file are ignored.
        if (appPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * INFO类偏好——删除操作
     */
    public static void removeInfoPref(String key) {
        if (infoPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = infoPrefs.edit();
        editor.remove(key);
        editor.apply();
    }
}
