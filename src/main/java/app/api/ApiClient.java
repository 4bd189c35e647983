/*
 * Runs the app's HTTP calls: createService builds a Retrofit ApiService on a new OkHttp client
 * with logging and auth interceptors, and enqueueLoginAware starts a call only after a connection
 * check. While the static loginInProgress flag is set, calls wait and retry every five seconds
 * through RetryRunnable; LoginCallback clears the flag. sendRequest puts a token refresh ahead of
 * an earlier call, which LoginCallback re-enqueues once the new token is saved.
 */
package app.api;

import android.support.v4.app.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import app.common.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import unnamed.MessageUtils;

public final class ApiClient {

    /**
     * Read by enqueueLoginAware on every attempt, each retry included, and set back to false by
     * LoginCallback.
     */
    public static boolean loginInProgress;
    public static final ApiClient INSTANCE = new ApiClient();
    public static final ApiClient instance = INSTANCE;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call; none is cached.
     */
    public final ApiService getApiService() {
        return createService();
    }

    public final boolean enqueue(Call<String> call, Activity activity, Fragment host, boolean showProgress, ResultCallback callback) {
        return enqueueLoginAware(call, activity, host, showProgress, callback);
    }

    /**
     * The refresh runs without a progress dialog; LoginCallback keeps the original call and the
     * caller's showProgress so it can re-enqueue that call after saving the new token.
     */
    public static final void sendRequest(ApiClient client, Call call, Activity activity, Fragment host, boolean showProgress, ResultCallback callback) {
        client.enqueueLoginAware(client.createService().refreshToken(RequestParams.buildBaseParamsReversed(
                AppConfig.Companion.getLanguage(),
                AppConfig.Companion.getPlatform(),
                AppConfig.Companion.getAndroidId()
        )), activity, host, false, new LoginCallback(activity, call, host, showProgress, callback));
    }

    public final ApiService createService() {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(loggingInterceptor);
                // OkHttp runs application interceptors in the order added, so the logger records
                // each request before AuthInterceptor adds X-Requested-With and Authorization, and
                // those headers do not appear in the log.
                clientBuilder.addInterceptor(AuthInterceptor.INSTANCE);

                // One 60-second limit is applied to connecting, reading and writing alike.
                long timeout = 60;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(timeout, timeUnit);
                clientBuilder.readTimeout(timeout, timeUnit);
                clientBuilder.writeTimeout(timeout, timeUnit);

                // ApiService paths are relative and are appended to this URL; Retrofit rejects a
                // base URL whose path does not end in a slash.
                String url = ApiConstants.getBaseUrl();
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).client(clientBuilder.build())
                        // Replies on the main thread, as Retrofit gives them on a device, also where it
                        // does not detect Android (Robolectric runs on a desktop JVM).
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .addConverterFactory(ScalarsConverterFactory.create()).build();

                ApiService apiService = retrofit.create(ApiService.class);

                return apiService;
    }

    public final boolean enqueueLoginAware(Call<String> call, Activity activity, Fragment host, boolean showProgress, ResultCallback callback) {
        // Returns false only when this check fails, with nothing queued or scheduled; every other
        // branch returns true, including a delayed retry.
        if (!MessageUtils.KeyboardHider.checkConnection(activity, host, 4993)) {
            return false;
        } else if (loginInProgress) {
            // A token refresh is running; try again later
            Handler handler = new Handler();
            // new Handler() uses the calling thread's Looper; after 5000 ms RetryRunnable
            // re-enters this method, which re-checks the connection and can park the call again
            // while the flag stays set.
            handler.postDelayed(new RetryRunnable(call, activity, host, showProgress, callback), 5000L);

            return true;
        } else {
            Dialog dialog = null;
            if (showProgress) {
                dialog = MessageUtils.KeyboardHider.showProgressDialog(activity);
            }

            call.enqueue(new LoginCallWrapper(showProgress, dialog, callback, activity, host));
            return true;
        }
    }
}
