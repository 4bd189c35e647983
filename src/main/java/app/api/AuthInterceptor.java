/*
 * Adds X-Requested-With: XMLHttpRequest to every request and, when a usable token exists, an
 * Authorization: Bearer header, reading the token fresh on each request so a newly saved one
 * applies at once.
 */
package app.api;

import app.common.AppConfig;
import app.common.AppPreferences;

import com.taltadex.imasdar.utils.MyApplication;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class AuthInterceptor implements Interceptor {

    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("X-Requested-With", "XMLHttpRequest");
        String tokenFromPrefs = AppPreferences.getInstance(MyApplication.getAppContext()).getString("auth_token");
        // A stored token wins even when too short: a saved "abc" (3 chars) sends no Authorization
        // and AppConfig is never consulted; only a null stored token falls back to AppConfig.
        if (tokenFromPrefs != null) {
            if (tokenFromPrefs.length() > 5) {
                requestBuilder.addHeader("Authorization", "Bearer " + tokenFromPrefs);
            }
        } else if (AppConfig.Companion.getAccessToken().length() > 5) {
            requestBuilder.addHeader("Authorization", "Bearer " + AppConfig.Companion.getAccessToken());
        }
        return chain.proceed(requestBuilder.build());
    }

}
