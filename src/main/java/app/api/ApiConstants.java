package app.api;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.utils.MyApplication;

/**
 * Where the API server lives: the base_url string resource, unless setBaseUrl pointed it elsewhere.
 * The URL ends in '/', because every ApiService path is relative to it.
 */
public final class ApiConstants {

    private static String baseUrl;

    public static String getBaseUrl() {
        return baseUrl != null ? baseUrl : MyApplication.getAppContext().getString(R.string.base_url);
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
