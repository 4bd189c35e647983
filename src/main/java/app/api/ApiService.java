package app.api;

import g.G;

import i.b.j;
import i.b.m;
import i.b.o;

import java.util.HashMap;

/**
 * Paths have no leading slash, so they resolve under the base URL, which createService requires to
 * end in "/". Every call is typed to a String response that callers parse themselves.
 */
public interface ApiService {
    @i.b.d_2
    @m("api/v1/book-summary/listings")
    i.b_2<String> getBookSummaryListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/about-us")
    i.b_2<String> getAboutUs(@i.b.c_2 HashMap<String, Object> params);

    /**
     * Used by ApiClient.sendRequest. Its response must hold data.access_token, which LoginCallback
     * reads and stores.
     */
    @i.b.d_2
    @m("api/v1/refresh/token")
    i.b_2<String> refreshToken(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/video/add-to-favorite")
    i.b_2<String> addVideoToFavorite(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/favorite/audio/listings")
    i.b_2<String> getFavoriteAudioListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/favorite/magazine/listings")
    i.b_2<String> getFavoriteMagazineListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/audio/add-to-favorite")
    i.b_2<String> addAudioToFavorite(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/ebook/listings")
    i.b_2<String> getEbookListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/presentation/add-to-favorite")
    i.b_2<String> addPresentationToFavorite(@i.b.c_2 HashMap<String, Object> params);

    /**
     * Same method and path as deleteNotificationById, but without a notification_id field.
     */
    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = " api/v1/delete/notification")
    i.b_2<String> deleteNotification(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType);

    /**
     * DELETE is declared with hasBody = true so the named fields go in the request body. The other
     * remove-from-favorite calls follow the same pattern.
     */
    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/presentation/remove-from-favorite")
    i.b_2<String> removePresentationFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("presentation_id") int presentation_id);

    /**
     * The image part carries no name in its annotation, unlike the named text parts before it.
     */
    @j
    @m("api/v1/update/profile/image")
    i.b_2<String> updateProfileImage(
            @o("locale") String locale,
            @o("device_id") String deviceId,
            @o("device_type") String deviceType,
            @o G.b_2 image);

    /**
     * report_source_id is sent as an int, while every other field here is a String.
     */
    @i.b.d_2
    @m("api/v1/submit/online-request")
    i.b_2<String> submitOnlineRequest(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("report_name") String reportName,
            @i.b.b_2("report_source_id") int reportSourceId,
            @i.b.b_2("report_link") String reportLink,
            @i.b.b_2("comment") String comment);

    /**
     * Registration sends fcm_id alongside the device fields, and image is the only unnamed part.
     */
    @j
    @m("api/v1/register")
    i.b_2<String> register(
            @o("locale") String locale,
            @o("name") String name,
            @o("email") String email,
            @o("device_id") String deviceId,
            @o("device_type") String deviceType,
            @o("fcm_id") String fcmId,
            @o G.b_2 image);

    @i.b.d_2
    @m("api/v1/favorite/video/listings")
    i.b_2<String> getFavoriteVideoListings(@i.b.c_2 HashMap<String, Object> params);

    /**
     * Each remove-from-favorite call names its own id key (report_id, audio_id, e_book_id, and so
     * on). Keys are sent exactly as written, so e_book_id differs from ebook_id.
     */
    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/report/remove-from-favorite")
    i.b_2<String> removeReportFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("report_id") int report_id);

    @i.b.d_2
    @m("api/v1/magazine/add-to-favorite")
    i.b_2<String> addMagazineToFavorite(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/audio/remove-from-favorite")
    i.b_2<String> removeAudioFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("audio_id") int audio_id);

    @i.b.d_2
    @m("api/v1/submit/feedback")
    i.b_2<String> submitFeedback(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/ebook/remove-from-favorite")
    i.b_2<String> removeEbookFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("e_book_id") int e_book_id);

    /**
     * Login and the map-based calls take a caller-built map, so the caller chooses which keys are
     * sent.
     */
    @i.b.d_2
    @m("api/v1/login")
    i.b_2<String> login(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/video/remove-from-favorite")
    i.b_2<String> removeVideoFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("video_id") int video_id);

    @i.b.d_2
    @m("api/v1/favorite/report/listings")
    i.b_2<String> getFavoriteReportListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/book-summary/remove-from-favorite")
    i.b_2<String> removeBookSummaryFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("book_summary_id") int book_summary_id);

    @i.b.d_2
    @m("api/v1/presentation/listings")
    i.b_2<String> getPresentationListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = "api/v1/magazine/remove-from-favorite")
    i.b_2<String> removeMagazineFromFavorite(
            @i.b.b_2("locale") String locale,
            @i.b.b_2("device_id") String deviceId,
            @i.b.b_2("device_type") String deviceType,
            @i.b.b_2("magazine_id") int magazine_id);

    @i.b.d_2
    @m("api/v1/favorite/book-summary/listings")
    i.b_2<String> getFavoriteBookSummaryListings(@i.b.c_2 HashMap<String, Object> params);

    /**
     * Shares method and path with deleteNotification and adds a notification_id field.
     */
    @i.b.d_2
    @i.b.g_2(hasBody = true, method = "DELETE", path = " api/v1/delete/notification")
    i.b_2<String> deleteNotificationById(
        @i.b.b_2("locale") String locale,
        @i.b.b_2("device_id") String deviceId,
        @i.b.b_2("device_type") String deviceType,
        @i.b.b_2("notification_id") int notification_id);

    @i.b.d_2
    @m("api/v1/report/add-to-favorite")
    i.b_2<String> addReportToFavorite(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/favorite/presentation/listings")
    i.b_2<String> getFavoritePresentationListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/favorite/ebook/listings")
    i.b_2<String> getFavoriteEbookListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/notification/listings")
    i.b_2<String> getNotificationListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/magazine/listings")
    i.b_2<String> getMagazineListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/audio/listings")
    i.b_2<String> getAudioListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/verify/otp")
    i.b_2<String> verifyOtp(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/ebook/add-to-favorite")
    i.b_2<String> addEbookToFavorite(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/update/profile")
    i.b_2<String> updateProfile(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/book-summary/add-to-favorite")
    i.b_2<String> addBookSummaryToFavorite(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/resend/otp")
    i.b_2<String> resendOtp(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/logout")
    i.b_2<String> logout(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/knowledge-package/listings")
    i.b_2<String> getKnowledgePackageListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/change-email-with-otp")
    i.b_2<String> changeEmailWithOtp(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/category/listings")
    i.b_2<String> getCategoryListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/subscription/listings")
    i.b_2<String> getSubscriptionListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/report/listings")
    i.b_2<String> getReportListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/newsletter/listings")
    i.b_2<String> getNewsletterListings(@i.b.c_2 HashMap<String, Object> params);

    @i.b.d_2
    @m("api/v1/video/listings")
    i.b_2<String> getVideoListings(@i.b.c_2 HashMap<String, Object> params);
}
