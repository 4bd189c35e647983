package com.taltadex.imasdar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiConstants;
import app.api.ApiService;
import app.api.RequestParams;
import app.common.AppConfig;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Profile;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ApiServer;

/**
 * Base of the screen tests: a fresh stand-in API server per test with the app's base URL pointed at
 * it, no preferences left from an earlier test, and what a phone gives and Robolectric doesn't:
 * a device id, the manifest's providers started with the app (Picasso takes its context from its
 * own), and the public folders inside the external storage that FileProvider's paths start from.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String DEVICE_ID = "robolectric-device";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        ApiConstants.setBaseUrl(server.baseUrl());
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        AppConfig.androidId = DEVICE_ID;
        ApiClient.loginInProgress = false;
        AppConfig.accessToken = "";
        // AppPreferences keeps the first context's preferences in static fields.
        for (String name : new String[] {"instance", "mPreferences", "editor"}) {
            Field field = AppPreferences.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read first (an earlier test's folders) in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance(app());
    }

    /**
     * Signs email in through the server's login and verify/otp, and stores what the verified OTP
     * screen stores (profile, access token, favourite ids): the state of a signed-in phone.
     */
    protected void signIn(String email) throws Exception {
        ApiService api = ApiClient.INSTANCE.createService();
        JsonObject login = data(api.login(RequestParams.buildEmailParams(
                AppConfig.language, DEVICE_ID, AppConfig.platform, email)).execute().body());
        String otp = server.otpFor(email);
        JsonObject verified = data(api.verifyOtp(RequestParams.buildFcmOtpParams(AppConfig.language, DEVICE_ID,
                AppConfig.platform, login.get("id").getAsString(), otp, login.get("hash_token").getAsString(),
                "push-token")).execute().body());
        Gson gson = new Gson();
        JsonObject user = verified.getAsJsonObject("data");
        prefs().saveUser(gson.fromJson(user, Profile.class));
        prefs().saveAuthToken(verified.get("access_token").getAsString());
        AppConfig.Companion.setAccessToken(verified.get("access_token").getAsString());
        prefs().saveFavItems(gson.fromJson(user.get("favoriteItems"), ItemIds.class));
    }

    private static JsonObject data(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Runs the main looper until condition holds: the server's replies are posted to it. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the reply to the request just sent has been handled. */
    protected static void awaitReply() {
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    /**
     * Waits until Picasso has put a downloaded bitmap into view (its placeholder is a resource).
     * Picasso hands finished images on in batches 200 ms apart, so the clock has to move.
     */
    protected static void awaitLoaded(ImageView view) {
        await(() -> {
            idle(Duration.ofMillis(100));
            return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    /** Runs the main looper with its clock moved on by time. */
    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Types a one-time code as a keyboard does: box 1 of the laid-out code screen is touched, then
     * each digit goes into the view that holds focus (the window's: Robolectric's
     * Activity.getCurrentFocus only answers what a test set).
     */
    protected static void typeCode(Activity otp, String digits) {
        idle(Duration.ZERO);
        View box = otp.findViewById(R.id.etOtp1);
        box.performClick();
        box.requestFocus();
        type(otp, digits);
    }

    /** Types each key into the view that holds the window's focus (see typeCode). */
    protected static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            ((EditText) activity.getWindow().getCurrentFocus()).append(String.valueOf(key));
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
