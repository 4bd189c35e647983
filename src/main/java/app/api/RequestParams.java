/*
 * Builds the request parameter maps that the API layer sends, keyed by snake_case strings such as
 * "device_id", "page" and "order_by". Every builder starts a new HashMap with the same three keys,
 * locale, device_id and device_type, then adds the keys for its kind of request: a content id, a
 * page number, search terms with ordering, identity and OTP data, or a contact message. No state
 * is shared between calls, and no call depends on another having run first. Each caller receives
 * its own mutable map and can add or change entries before sending it.
 */
package app.api;

import java.util.HashMap;

/**
 * Holds only static builders and no fields, so any method can be called from any thread without
 * setup. Because the class is final, the set of builders is changed here rather than by
 * subclassing.
 */
public final class RequestParams {

    // ------------------------------------------------------------------------
    // Base params
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildBaseParams(
        String locale,
        String deviceID,
        String deviceType
    ) {
        // Returns just the three shared keys. Values go in unchanged: a null locale gives a
        // "locale" entry whose value is null, because HashMap accepts null values. The order of
        // the put calls has no effect on how a HashMap iterates its entries.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        return map;
    }

    // Takes the device type before the device ID
    public static HashMap<String, Object> buildBaseParamsReversed(
        String locale,
        String deviceType,
        String deviceID
    ) {
        // Only the parameter order differs from buildBaseParams, and the keys are the same. For
        // example, the call ("en", "phone", "abc") stores device_type = "phone" and device_id =
        // "abc". A caller that passes arguments in the usual id-then-type order here would swap
        // the two values without any error, since both are Strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        return map;
    }

    public static HashMap<String, Object> buildBaseParamsAlt(
        String locale,
        String deviceID,
        String deviceType
    ) {
        // Takes the same argument order and puts the same keys as buildBaseParams, so both return
        // equal maps for equal arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        return map;
    }

    public static HashMap<String, Object> buildBaseParamsWithType(
        String locale,
        String deviceID,
        String deviceType
    ) {
        // Gives the same result as buildBaseParams. The device_type key is present here as it is
        // in every other builder.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        return map;
    }

    public static HashMap<String, Object> buildBaseParamsPlain(
        String locale,
        String deviceID,
        String deviceType
    ) {
        // Gives the same three entries as buildBaseParams, with no extra keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        return map;
    }

    // ------------------------------------------------------------------------
    // Content ID — "get by id" pattern
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildBookSummaryParams(
        String locale,
        String deviceID,
        String deviceType,
        int    bookSummaryId
    ) {
        // The int id is autoboxed to an Integer under "book_summary_id". It is not checked, so 0
        // or a negative id is stored as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",          locale);
        map.put("device_id",       deviceID);
        map.put("device_type",     deviceType);
        map.put("book_summary_id", bookSummaryId);
        return map;
    }

    public static HashMap<String, Object> buildEBookParams(
        String locale,
        String deviceID,
        String deviceType,
        int    ebookId
    ) {
        // Same layout as the book summary builder, with the id placed under "e_book_id", which has
        // an underscore between "e" and "book".
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("e_book_id",   ebookId);
        return map;
    }

    public static HashMap<String, Object> buildMagazineParams(
        String locale,
        String deviceID,
        String deviceType,
        int    magazineId
    ) {
        // Places the int id under "magazine_id" next to the three shared keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("magazine_id", magazineId);
        return map;
    }

    public static HashMap<String, Object> buildPresentationParams(
        String locale,
        String deviceID,
        String deviceType,
        int    presentationId
    ) {
        // Places the int id under "presentation_id" next to the three shared keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",          locale);
        map.put("device_id",       deviceID);
        map.put("device_type",     deviceType);
        map.put("presentation_id", presentationId);
        return map;
    }

    public static HashMap<String, Object> buildReportParams(
        String locale,
        String deviceID,
        String deviceType,
        int    reportId
    ) {
        // Places the int id under "report_id". The column alignment of the put calls has no effect
        // on the resulting map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",     locale);
        map.put("device_id",  deviceID);
        map.put("device_type", deviceType);
        map.put("report_id",  reportId);
        return map;
    }

    public static HashMap<String, Object> buildVideoParams(
        String locale,
        String deviceID,
        String deviceType,
        int    videoId
    ) {
        // Places the int id under "video_id" next to the three shared keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("video_id",    videoId);
        return map;
    }

    public static HashMap<String, Object> buildAudioParams(
        String locale,
        String deviceID,
        String deviceType,
        int    audioId
    ) {
        // Places the int id under "audio_id" next to the three shared keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("audio_id",    audioId);
        return map;
    }

    // ------------------------------------------------------------------------
    // Page pattern — paginated list params
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildPageParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page
    ) {
        // Adds the page number under "page". The int is boxed as given, so the code here does not
        // decide whether paging starts at 0 or 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        return map;
    }

    public static HashMap<String, Object> buildPageCountParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageCount
    ) {
        // The argument is stored under the key "page", not under a key of its own. For example,
        // pageCount = 3 yields page = 3, so this map equals the one from buildPageParams for the
        // same values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageCount);
        return map;
    }

    public static HashMap<String, Object> buildPageIndexParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageIndex
    ) {
        // Also writes under "page", so pageIndex 2 gives the same map as buildPageParams with page
        // 2.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageIndex);
        return map;
    }

    public static HashMap<String, Object> buildPageRangeParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageRange
    ) {
        // Stores pageRange as one int under "page". No range object or second bound is added.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageRange);
        return map;
    }

    public static HashMap<String, Object> buildPageNumberParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageNumber
    ) {
        // Writes under "page" like the other page builders, so equal inputs give equal maps.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageNumber);
        return map;
    }

    public static HashMap<String, Object> buildPageSlotParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageSlot
    ) {
        // The slot value goes under "page" unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageSlot);
        return map;
    }

    public static HashMap<String, Object> buildPageItemParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageItem
    ) {
        // The item value goes under "page" unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageItem);
        return map;
    }

    public static HashMap<String, Object> buildPageLinkParams(
        String locale,
        String deviceID,
        String deviceType,
        int    pageLink
    ) {
        // The link value goes under "page" unchanged. This is the last of the page builders that
        // all share one key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        pageLink);
        return map;
    }

    // ------------------------------------------------------------------------
    // Terms pattern — page + terms + order_by
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildTermsPageParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // Adds "page", "terms" and "order_by" to the shared keys, giving six entries in all. A
        // null terms or orderBy still creates its key with a null value, so containsKey("terms")
        // returns true even when no search text was given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildTermsPageSecondParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // Takes the same arguments and puts the same six keys as buildTermsPageParams.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildTermsPageThirdParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // Gives output identical to buildTermsPageParams for the same arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildTermsPageFourthParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // Gives output identical to buildTermsPageParams for the same arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildTermsPageFifthParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // Gives output identical to buildTermsPageParams for the same arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildTermsPageAltParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // Gives output identical to buildTermsPageParams for the same arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildTermsPageRevParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String terms,
        String orderBy
    ) {
        // The argument order and the key mapping match buildTermsPageParams, so nothing here is
        // reversed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("terms",       terms);
        map.put("order_by",    orderBy);
        return map;
    }

    // ------------------------------------------------------------------------
    // Page + order_by pattern
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildPageOrderParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String orderBy
    ) {
        // Like the terms builders but with no "terms" key at all, so the map has five entries. The
        // orderBy string is passed through without checking.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("order_by",    orderBy);
        return map;
    }

    public static HashMap<String, Object> buildPageOrderAltParams(
        String locale,
        String deviceID,
        String deviceType,
        int    page,
        String orderBy
    ) {
        // Gives output identical to buildPageOrderParams for the same arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("page",        page);
        map.put("order_by",    orderBy);
        return map;
    }

    // ------------------------------------------------------------------------
    // Identity params
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildNameEmailParams(
        String locale,
        String deviceID,
        String deviceType,
        String name,
        String email
    ) {
        // Adds "name" and "email" to the shared keys. The email string is stored as given, with no
        // format check and no trimming.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("name",        name);
        map.put("email",       email);
        return map;
    }

    public static HashMap<String, Object> buildEmailParams(
        String locale,
        String deviceID,
        String deviceType,
        String email
    ) {
        // Adds only "email" to the shared keys, giving four entries.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("email",       email);
        return map;
    }

    public static HashMap<String, Object> buildOtpVerifyParams(
        String locale,
        String deviceID,
        String deviceType,
        String hashToken,
        String email,
        String otp
    ) {
        // Sends hash_token, email and otp together. The otp is a String rather than an int, so
        // leading zeros such as "0123" are kept.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("hash_token",  hashToken);
        map.put("email",       email);
        map.put("otp",         otp);
        return map;
    }

    public static HashMap<String, Object> buildHashTokenParams(
        String locale,
        String deviceID,
        String deviceType,
        String id,
        String hashToken
    ) {
        // Here "id" is a String, unlike the int content ids above, so the map holds it with no
        // numeric conversion.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("id",          id);
        map.put("hash_token",  hashToken);
        return map;
    }

    public static HashMap<String, Object> buildFcmOtpParams(
        String locale,
        String deviceID,
        String deviceType,
        String id,
        String otp,
        String hashToken,
        String fcmId
    ) {
        // Gives the largest map in this class, seven entries: the three shared keys plus id, otp,
        // hash_token and fcm_id. Every value is a String passed through unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("id",          id);
        map.put("otp",         otp);
        map.put("hash_token",  hashToken);
        map.put("fcm_id",      fcmId);
        return map;
    }

    // ------------------------------------------------------------------------
    // Contact params
    // ------------------------------------------------------------------------

    public static HashMap<String, Object> buildContactParams(
        String locale,
        String deviceID,
        String deviceType,
        String name,
        String email,
        String message
    ) {
        // Adds name, email and message to the shared keys. The message text is stored whole, with
        // no length limit applied here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("locale",      locale);
        map.put("device_id",   deviceID);
        map.put("device_type", deviceType);
        map.put("name",        name);
        map.put("email",       email);
        map.put("message",     message);
        return map;
    }
}
