/*
 * Handles the about-us reply. The JSON "data" object is turned by Gson into an OfficeLocation,
 * which is set on the fragment, bound to its views and saved through AppPreferences.
 * AboutUsFragment reads that saved copy before it makes this request. A null reply or a reply
 * without "data" changes nothing, and JSON that cannot be parsed is rethrown unchecked.
 */
package app.favourites;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.OfficeLocation;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class AboutUsCallback implements ResultCallback {
    public final AboutUsFragment fragment;

    public AboutUsCallback(AboutUsFragment _fragment) { this.fragment = _fragment; }

    @Override
    public void onFailure(String response) {
        try {
            if (response != null) {
                JSONObject jsonData = new JSONObject(response).optJSONObject("data");

                // The TypeToken subclass gives Gson OfficeLocation as the target type.
                Type objectType = (new AboutUsTypeToken().getType());

                if (jsonData != null) {
                    Object parsed = new Gson().fromJson(jsonData.toString(), objectType);
                    Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson<AboutUs>…sonData.toString(), type)");
                    // The parsed value is set on the fragment first, so the bind and the save
                    // below both read this same object back through getAboutUs.
                    AboutUsFragment.setAboutUs(fragment, (OfficeLocation) parsed);
                    AboutUsFragment.showAboutUs(fragment, AboutUsFragment.getAboutUs(fragment));
                    // getCurrentActivity throws if the fragment's activity was never set;
                    // onCreateView sets it before it makes the request.
                    AppPreferences.getInstance(AboutUsFragment.getCurrentActivity(fragment)).saveAboutUs(AboutUsFragment.getAboutUs(fragment));
                }
            }
        } catch (JSONException e) {
            throw AboutUsCallback.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
