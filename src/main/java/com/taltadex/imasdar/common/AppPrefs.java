/*
 * Writes account fields into the private preferences file app_prefs, one key per setter, each
 * through its own editor committed with apply, so the setter returns before the value reaches
 * disk. Only is_login is a boolean; every other field is stored as a string.
 */
package com.taltadex.imasdar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account fields the Kotlin RegisterResponseCallback in RegisterActivity.kt stores after a
 * registration, each under its own key. RegisterActivity registers through the Java callback in
 * app.activity.callbacks, so nothing reads these back.
 */
public final class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new editor; two writes to one key leave the later value.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stored with putBoolean, so reading is_login with getString would throw ClassCastException.
     */
    public static void setIsLogin(Context context, boolean value) {
        prefs(context).edit().putBoolean("is_login", value).apply();
    }

    public static void setUserImage(Context context, String value) {
        put(context, "user_image", value);
    }

    public static void setEmailId(Context context, String value) {
        put(context, "email_id", value);
    }

    public static void setProfileImage(Context context, String value) {
        put(context, "profile_image", value);
    }

    public static void setSessionId(Context context, String value) {
        put(context, "session_id", value);
    }

    public static void setToken(Context context, String value) {
        put(context, "token", value);
    }

    public static void setAgencyId(Context context, String value) {
        put(context, "agency_id", value);
    }

    public static void setStatus(Context context, String value) {
        put(context, "status", value);
    }

    /**
     * The count is kept as text, not as a number.
     */
    public static void setNotificationCount(Context context, String value) {
        put(context, "notification_count", value);
    }
}
