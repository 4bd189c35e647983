package app.api;

import a.b.g.a.j;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import app.common.AppConfig;

import g.D;
import g.I;

import i.a.a.k;
import i.s;
import i.v;
import i.w;
import i.y;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import unnamed.MessageUtils;

public final class ApiClient {

    public static boolean loginInProgress;
    public static final ApiClient INSTANCE = new ApiClient();

    /**
     * Sends a token refresh first, without a progress dialog. LoginCallback then replays call with
     * the caller's own showProgress and callback. The refresh goes through enqueueLoginAware too,
     * so it is also deferred while loginInProgress is set.
     */
    public static final void sendRequest(ApiClient client, i.b_2 call, Activity activity, j host, boolean showProgress, ResultCallback callback) {
        client.enqueueLoginAware(client.createService().refreshToken(RequestParams.buildBaseParamsReversed(
                AppConfig.Companion.getLocale(),
                AppConfig.Companion.getDeviceType(),
                AppConfig.Companion.getDeviceId()
        )), activity, host, false, new LoginCallback(activity, call, host, showProgress, callback));
    }

    /**
     * Builds a new client and service on every call; nothing is cached.
     */
    public final ApiService createService() {
        g.b.a_2 loggingInterceptor = new g.b.a_2();
        g.b.a_2.a_3 headersLevel = g.b.a_2.a_3.HEADERS;
        if (headersLevel == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        } else {
            loggingInterceptor.c_4 = headersLevel;
            g.b.a_2.a_3 bodyLevel = g.b.a_2.a_3.BODY;
            if (bodyLevel == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            } else {
                // Overwrites the level set above, so BODY is the one that stays.
                loggingInterceptor.c_4 = bodyLevel;

                I defaultClient = new I(new I.a_2());
                I.a_2 clientBuilder = new I.a_2(defaultClient);
                clientBuilder.a(loggingInterceptor);
                clientBuilder.a(AuthInterceptor.INSTANCE);

                // The same 60-second value goes to all three builder settings below.
                long timeout = 60;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                clientBuilder.a(timeout, timeUnit);
                clientBuilder.b(timeout, timeUnit);
                clientBuilder.c(timeout, timeUnit);

                I client = new I(clientBuilder);

                s platform = s.a;

                List converterFactories = new ArrayList();
                List callAdapterFactories = new ArrayList();

                String url = ApiConstants.getBaseUrl();
                y.a(url, "baseUrl == null");
                D baseUrl = D.c(url);
                if (baseUrl == null) {
                    throw new IllegalArgumentException("Illegal URL: " + url);
                }
                y.a(baseUrl, "baseUrl == null");
                List<String> pathSegments = baseUrl.g_3;
                // The base URL's last path segment must be empty, so the URL must end in "/":
                // ".../v1/" passes and ".../v1" throws.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }

                k scalarsFactory = new k();
                y.a(scalarsFactory, "factory == null");
                converterFactories.add(scalarsFactory);
                y.a(client, "client == null");
                y.a(client, "factory == null");

                Executor callbackExecutor = platform.a();
                List adapterFactories = new ArrayList(callAdapterFactories);
                adapterFactories.add(platform.a(callbackExecutor));

                List factories = new ArrayList(converterFactories.size() + 1);
                factories.add(new i.a_2());
                factories.addAll(converterFactories);

                w retrofit = new w(client, baseUrl, Collections.unmodifiableList(factories), Collections.unmodifiableList(adapterFactories), callbackExecutor, false);

                y.a(ApiService.class);
                // Eager validation of the service methods
                if (retrofit.f) {
                    s eagerPlatform = s.a;
                    for (Method method : ApiService.class.getDeclaredMethods()) {
                        if (!eagerPlatform.a(method)) {
                            retrofit.a(method);
                        }
                    }
                }

                Object service = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new v(retrofit, ApiService.class));

                ApiService apiService = (ApiService) service;

                return apiService;
            }
        }
    }

    /**
     * Returns false only when the connection check fails, and then this method never invokes
     * callback. A call that is enqueued or deferred returns true.
     */
    public final boolean enqueueLoginAware(i.b_2<String> call, Activity activity, j host, boolean showProgress, ResultCallback callback) {
        if (!MessageUtils.KeyboardHider.checkConnection(activity, host, 4993)) {
            return false;
        } else if (loginInProgress) {
            // A token refresh is running; try again later
            Handler handler = new Handler();
            // Retries every 5 seconds until loginInProgress is cleared. new Handler() binds to the
            // calling thread's Looper, so this must run on a thread that has one.
            handler.postDelayed(new RetryRunnable(call, activity, host, showProgress, callback), 5000L);

            return true;
        } else {
            Dialog dialog = null;
            // Without showProgress the dialog stays null, and the wrapper receives it either way.
            if (showProgress) {
                dialog = MessageUtils.KeyboardHider.showProgressDialog(activity);
            }

            call.a(new LoginCallWrapper(showProgress, dialog, callback, activity, host));
            return true;
        }
    }
}
