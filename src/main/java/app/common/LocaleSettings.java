/*
 * Takes a language, a device id and a locale-applied flag and discards each one, while the static
 * initializer reads ANDROID_ID through MyApplication at class load and keeps nothing.
 */
package app.common;

import android.provider.Settings;

import com.taltadex.imasdar.utils.MyApplication;

/**
 * Language and device id hooks; the calls store nothing.
 */
public final class LocaleSettings {
    public static void saveLanguage(String language) {}

    public static void saveAndroidId(String androidId) {}
    public static void setLocaleApplied(boolean value) {}

    static {
        Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
