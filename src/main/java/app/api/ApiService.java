/*
 * Declares the app's Retrofit endpoints; each method returns an unstarted Call<String> whose body
 * arrives as raw text through the scalars converter, for the caller to parse. Most take a HashMap
 * of form fields that becomes the url-encoded body of a POST, the remove-from-favorite and
 * notification deletions send named fields in a DELETE body, and register and updateProfileImage
 * upload a multipart body with an image part. Paths resolve against the base URL set in ApiClient.
 */
package app.api;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.HashMap;

public interface ApiService {
    @FormUrlEncoded
    @POST("api/v1/book-summary/listings")
    Call<String> getBookSummaryListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/about-us")
    Call<String> getAboutUs(@FieldMap HashMap<String, Object> params);

    /**
     * ApiClient.sendRequest builds this call with a LoginCallback, which looks for the new token
     * under data.access_token in the returned JSON text.
     */
    @FormUrlEncoded
    @POST("api/v1/refresh/token")
    Call<String> refreshToken(@FieldMap HashMap<String, Object> params);

    /**
     * The add-to-favorite endpoints take whatever fields the caller puts in the map, unlike the
     * matching removals below, which name locale, device_id, device_type and an id field one by
     * one.
     */
    @FormUrlEncoded
    @POST("api/v1/video/add-to-favorite")
    Call<String> addVideoToFavorite(@FieldMap HashMap<String, Object> params);

    /**
     * Each favorite listing differs from the plain listing of the same type only by its path; both
     * kinds are POSTs with a form body, not GETs with a query string.
     */
    @FormUrlEncoded
    @POST("api/v1/favorite/audio/listings")
    Call<String> getFavoriteAudioListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/favorite/magazine/listings")
    Call<String> getFavoriteMagazineListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/audio/add-to-favorite")
    Call<String> addAudioToFavorite(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/ebook/listings")
    Call<String> getEbookListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/presentation/add-to-favorite")
    Call<String> addPresentationToFavorite(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = " api/v1/delete/notification")
    Call<String> deleteNotification(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/presentation/remove-from-favorite")
    Call<String> removePresentationFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("presentation_id") int presentationId);

    @Multipart
    @POST("api/v1/update/profile/image")
    Call<String> updateProfileImage(
            @Part("locale") String locale,
            @Part("device_id") String deviceId,
            @Part("device_type") String deviceType,
            @Part MultipartBody.Part image);

    /**
     * The only form-encoded POST that names its fields instead of taking a map; reportSourceId is
     * always sent, while a null reportName, reportLink or comment is omitted.
     */
    @FormUrlEncoded
    @POST("api/v1/submit/online-request")
    Call<String> submitOnlineRequest(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("report_name") String reportName,
            @Field("report_source_id") int reportSourceId,
            @Field("report_link") String reportLink,
            @Field("comment") String comment);

    /**
     * The only endpoint that sends fcm_id; the text parts and the image part are written in the
     * order the parameters are declared.
     */
    @Multipart
    @POST("api/v1/register")
    Call<String> register(
            @Part("locale") String locale,
            @Part("name") String name,
            @Part("email") String email,
            @Part("device_id") String deviceId,
            @Part("device_type") String deviceType,
            @Part("fcm_id") String fcmId,
            @Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("api/v1/favorite/video/listings")
    Call<String> getFavoriteVideoListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/report/remove-from-favorite")
    Call<String> removeReportFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("report_id") int reportId);

    @FormUrlEncoded
    @POST("api/v1/magazine/add-to-favorite")
    Call<String> addMagazineToFavorite(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/audio/remove-from-favorite")
    Call<String> removeAudioFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("audio_id") int audioId);

    @FormUrlEncoded
    @POST("api/v1/submit/feedback")
    Call<String> submitFeedback(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/ebook/remove-from-favorite")
    Call<String> removeEbookFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("e_book_id") int eBookId);

    /**
     * login, verifyOtp, resendOtp, changeEmailWithOtp and logout all take a free-form map, so
     * which fields they carry is decided entirely by their callers.
     */
    @FormUrlEncoded
    @POST("api/v1/login")
    Call<String> login(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/video/remove-from-favorite")
    Call<String> removeVideoFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("video_id") int videoId);

    @FormUrlEncoded
    @POST("api/v1/favorite/report/listings")
    Call<String> getFavoriteReportListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/book-summary/remove-from-favorite")
    Call<String> removeBookSummaryFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("book_summary_id") int bookSummaryId);

    @FormUrlEncoded
    @POST("api/v1/presentation/listings")
    Call<String> getPresentationListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/magazine/remove-from-favorite")
    Call<String> removeMagazineFromFavorite(
            @Field("locale") String locale,
            @Field("device_id") String deviceId,
            @Field("device_type") String deviceType,
            @Field("magazine_id") int magazineId);

    @FormUrlEncoded
    @POST("api/v1/favorite/book-summary/listings")
    Call<String> getFavoriteBookSummaryListings(@FieldMap HashMap<String, Object> params);

    /**
     * Shares deleteNotification's path and method; the request differs only by the added
     * notification_id field.
     */
    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = " api/v1/delete/notification")
    Call<String> deleteNotificationById(
        @Field("locale") String locale,
        @Field("device_id") String deviceId,
        @Field("device_type") String deviceType,
        @Field("notification_id") int notificationId);

    @FormUrlEncoded
    @POST("api/v1/report/add-to-favorite")
    Call<String> addReportToFavorite(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/favorite/presentation/listings")
    Call<String> getFavoritePresentationListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/favorite/ebook/listings")
    Call<String> getFavoriteEbookListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/notification/listings")
    Call<String> getNotificationListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/magazine/listings")
    Call<String> getMagazineListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/audio/listings")
    Call<String> getAudioListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/verify/otp")
    Call<String> verifyOtp(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/ebook/add-to-favorite")
    Call<String> addEbookToFavorite(@FieldMap HashMap<String, Object> params);

    /**
     * Profile fields go here as a form; the picture goes through updateProfileImage, a separate
     * multipart request.
     */
    @FormUrlEncoded
    @POST("api/v1/update/profile")
    Call<String> updateProfile(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/book-summary/add-to-favorite")
    Call<String> addBookSummaryToFavorite(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/resend/otp")
    Call<String> resendOtp(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/logout")
    Call<String> logout(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/knowledge-package/listings")
    Call<String> getKnowledgePackageListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/change-email-with-otp")
    Call<String> changeEmailWithOtp(@FieldMap HashMap<String, Object> params);

    /**
     * Like the other listings, the category, subscription, report, newsletter and video listings
     * take all their parameters from the map.
     */
    @FormUrlEncoded
    @POST("api/v1/category/listings")
    Call<String> getCategoryListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/subscription/listings")
    Call<String> getSubscriptionListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/report/listings")
    Call<String> getReportListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/newsletter/listings")
    Call<String> getNewsletterListings(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/v1/video/listings")
    Call<String> getVideoListings(@FieldMap HashMap<String, Object> params);
}
