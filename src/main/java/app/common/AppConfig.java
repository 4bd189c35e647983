package app.common;

import android.provider.Settings;

import com.taltadex.imasdar.utils.MyApplication;

public final class AppConfig {

    public static String language = "en";

    public static int selectedIndex;

    public static String accessToken = "";

    /**
     * Unique device id
     */
    public static String androidId;

    /**
     * specifies which platform is provided
     */
    public static String platform = "android";
    public static String sessionId = "";

    // Called by the language setter; it does not store the value.
    public static final void applyLanguage(String lang) {
    }

    static {

        androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public final static Companion Companion = new Companion(null);

    public static final class Companion {
        public final String getAndroidId() {
            return AppConfig.androidId;
        }

        public final String getPlatform() {
            return AppConfig.platform;
        }

        public final String getLanguage() {
            return AppConfig.language;
        }

        public final void setLanguage(String lang) {
            applyLanguage(lang);

        }

        public final int getSelectedIndex() {
            return selectedIndex;
        }

        public Companion(f.b.b.a_2 marker) {
        }

        public final void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        public final String getSessionId() {
            return sessionId;
        }

        public final void setSessionId(String value) {
            sessionId = value;
        }

        public final String getAccessToken() {
            return accessToken;
        }

        public final void setAccessToken(String value) {
            accessToken = value;
        }

    }
}
