/*
 * Holds process-wide settings in static fields and hands out fixed values: the device ANDROID_ID
 * read once when the class loads, session and access tokens, a selected index, URL getters and
 * numeric content ids. The nested Companion object only reads and writes those same static fields,
 * so calls through AppConfig.Companion and direct field access see one shared state. Every URL
 * getter resolves to ApiConstants.getBaseUrl(), and the content ids either forward to Constants or
 * are literal integers.
 */
package app.common;

import android.provider.Settings;

import app.api.ApiConstants;
import app.api.Constants;

import com.taltadex.imasdar.utils.MyApplication;

public final class AppConfig {

    /**
     * Starts as "en"; setLanguage does not change it, so only a direct assignment to this public
     * field does.
     */
    public static String language = "en";

    public static int selectedIndex;

    /**
     * Empty until setAccessToken or a direct assignment stores a token, so readers get "" rather
     * than null before a login.
     */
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

        // Runs once, on the first use of AppConfig, and dereferences MyApplication.getInstance(),
        // so the application object must exist before any code touches this class.
        androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Shared accessor object; its constructor ignores the marker argument, so null is passed.
     */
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

        /**
         * applyLanguage has an empty body, so this call leaves language as it was and getLanguage
         * keeps returning the old value.
         */
        public final void setLanguage(String lang) {
            applyLanguage(lang);

        }

        public final int getSelectedIndex() {
            return selectedIndex;
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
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

    /**
     * Holds no state of its own, since every field of the class is static.
     */
    public static final AppConfig INSTANCE = new AppConfig();

    // Media paths from the server are relative to its base URL.
    public static String getBaseUrl() { return ApiConstants.getBaseUrl(); }
    /**
     * Each getter from here down to reportBaseUrl returns the same base URL, so changing the base
     * in ApiConstants moves every media path at once.
     */
    public static String getServerUrl() { return getBaseUrl(); }
    public static String getImageBaseUrl() { return getBaseUrl(); }
    public static String getServicesImageUrl() { return getBaseUrl(); }
    public static String getServiceImageUrl() { return getBaseUrl(); }
    public static String getReportsImageUrl() { return getBaseUrl(); }
    public static String getVideoThumbUrl() { return getBaseUrl(); }
    public static String getEbookImageBaseUrl() { return getBaseUrl(); }
    public static String getAboutUsImageUrl() { return getBaseUrl(); }
    public static String eBookBaseUrl() { return getBaseUrl(); }
    public static String audioBaseUrl() { return getBaseUrl(); }
    public static String videoBaseUrl() { return getBaseUrl(); }
    public static String bookSummaryBaseUrl() { return getBaseUrl(); }
    public static String presentationBaseUrl() { return getBaseUrl(); }
    public static String magazineBaseUrl() { return getBaseUrl(); }
    public static String reportBaseUrl() { return getBaseUrl(); }

    // Preference keys
    public static String getFcmTokenKey() { return "fcm_token"; }
    /**
     * Aliases the FCM key, so the device token and the FCM token share one preference entry named
     * "fcm_token".
     */
    public static String getDeviceTokenKey() { return getFcmTokenKey(); }
    public static String getNotificationCountKey() { return "notification_count"; }

    // Content type ids, as the categories and the details screen number them
    public static int trackNewsletter() { return Constants.SERVICE_NEWSLETTERS; }
    public static int trackKnowledgePackage() { return Constants.SERVICE_KNOWLEDGE_PACKAGES; }
    public static int trackSubscription() { return Constants.SERVICE_ONLINE_ACCESS; }
    public static int trackEbook() { return Constants.SERVICE_E_BOOKS; }
    public static int trackAudio() { return Constants.SERVICE_AUDIOS; }
    public static int trackVideo() { return Constants.SERVICE_VIDEOS; }
    public static int trackBookSummary() { return Constants.SERVICE_BOOK_SUMMARIES; }
    public static int trackPresentation() { return Constants.SERVICE_PRESENTATIONS; }
    public static int trackMagazine() { return Constants.SERVICE_MAGAZINES; }
    public static int trackReport() { return Constants.SERVICE_REPORTS; }
    /**
     * getServiceType and getKnowledgePackagesType forward to the newsletter and knowledge package
     * ids, and the Click and ServiceType getters below likewise forward to the matching track
     * method, so each content type has one source value in Constants.
     */
    public static int getServiceType() { return trackNewsletter(); }
    public static int getKnowledgePackagesType() { return trackKnowledgePackage(); }
    public static int trackEBookClick() { return trackEbook(); }
    public static int trackAudioClick() { return trackAudio(); }
    public static int trackVideoClick() { return trackVideo(); }
    public static int trackBookSummaryClick() { return trackBookSummary(); }
    public static int trackPresentationClick() { return trackPresentation(); }
    public static int trackMagazineClick() { return trackMagazine(); }
    public static int trackReportClick() { return trackReport(); }
    public static int getEBooksServiceType() { return trackEbook(); }
    public static int getAudiosServiceType() { return trackAudio(); }
    public static int getVideosServiceType() { return trackVideo(); }
    public static int getBookSummariesServiceType() { return trackBookSummary(); }
    public static int getPresentationsServiceType() { return trackPresentation(); }
    public static int getMagazinesServiceType() { return trackMagazine(); }
    public static int getReportsServiceType() { return trackReport(); }
    /**
     * These return the plain literals 4 to 10, not values from Constants, so they stay fixed even
     * if the Constants ids change.
     */
    public static int getServiceTypeFour() { return 4; }
    public static int getServiceTypeFive() { return 5; }
    public static int getServiceTypeSix() { return 6; }
    public static int getServiceTypeSeven() { return 7; }
    public static int getServiceTypeEight() { return 8; }
    public static int getServiceTypeNine() { return 9; }
    public static int getServiceTypeTen() { return 10; }
    /**
     * A second literal numbering, 1 to 10 for projects through calculators, that reuses the
     * numbers of getServiceTypeFour to getServiceTypeTen: getServiceOffers() and
     * getServiceTypeFour() both give 4, so a bare number cannot tell which set it came from.
     */
    public static int getServiceProjects() { return 1; }
    public static int getServiceVaults() { return 2; }
    public static int getServiceBrokers() { return 3; }
    public static int getServiceOffers() { return 4; }
    public static int getServiceNews() { return 5; }
    public static int getServiceConsultants() { return 6; }
    public static int getServiceLoans() { return 7; }
    public static int getServiceStartupStore() { return 8; }
    public static int getServiceReports() { return 9; }
    public static int getServiceCalculators() { return 10; }
}
