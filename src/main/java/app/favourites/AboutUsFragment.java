package app.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.AppConfig;
import app.api.RequestParams;
import app.common.AppPreferences;
import app.common.AppSession;
import app.model.AboutUs;

import com.taltadex.imasdar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import retrofit2.Call;

/**
 * About Us screen. A saved copy is shown if present; otherwise the server is asked once and
 * AboutUsCallback saves the reply.
 */
public final class AboutUsFragment extends Fragment {
    public Activity activity;
    public AboutUs aboutUs = new AboutUs();
    public View rootView;
    public HashMap cache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.a("inflater");
            throw null;
        }

        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        Intrinsics.a(view, "inflater.inflate(R.layou…out_us, container, false)");
        this.rootView = view;
        FragmentActivity activity = super.f();
        if (activity != null) {
            this.activity = activity;
            if (super.j() == null) {
                Intrinsics.a();
                throw null;
            }
            // Once a copy is saved, this fragment never requests About Us again.
            AboutUs aboutUs = AppPreferences.getInstance(this.activity).getAboutUs();

            // This path binds the saved copy without assigning this.aboutUs, so the field keeps
            // its empty default.
            if (aboutUs != null) {
                this.bindAboutUs(aboutUs);
            } else {
                ApiService service = ApiClient.instance.createService();
                String accessToken = AppSession.INSTANCE.getAccessToken();
                String deviceId = AppSession.INSTANCE.getDeviceId();
                Intrinsics.a(deviceId, "AppSession.deviceId");
                Call<String> call = service.getAboutUs(RequestParams.common(accessToken, deviceId, AppSession.INSTANCE.getLanguage()));
                ApiClient apiClient = ApiClient.instance;

                Activity currActivity = this.activity;
                if (currActivity == null) {
                    Intrinsics.b("currActivity");
                    throw null;
                }
                // rootView is already set above, so the callback can bind into it whenever the
                // reply arrives.
                apiClient.enqueueLoginAware(call, currActivity, null, true,
                        new AboutUsCallback(this));
            }
            return this.rootView;
        } else {
            Intrinsics.a();
            throw null;
        }
    }

    @Override
    public void y() {
        super.I = true;
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    /**
     * Fields that are null are skipped, leaving the layout's own image or text in place. rootView
     * must already be set by onCreateView, or each present field throws.
     */
    public final void bindAboutUs(AboutUs aboutUs) {
        if (aboutUs.image != null) {
            // URL is the About Us image base followed by the image name.
            RequestCreator imageRequest = Picasso.get().load(AppConfig.INSTANCE.getAboutUsImageUrl() + aboutUs.image);
            imageRequest.a(R.drawable.about_large);
            View view = this.rootView;
            if (view != null) {
                imageRequest.into((ImageView)view.findViewById(ViewIds.ivAboutUs), null);
            } else {
                Intrinsics.b("rootView");
                throw null;
            }
        }

        if (aboutUs.description != null) {
            View view = this.rootView;
            if (view != null) {
                TextView textView = (TextView)view.findViewById(ViewIds.tvDescription);
                Intrinsics.a(textView, "rootView.tvDescription");
                textView.setText(String.valueOf(aboutUs.description));
            } else {
                Intrinsics.b("rootView");
                throw null;
            }
        }

        if (aboutUs.addressHeading != null) {
            View view = this.rootView;
            if (view != null) {
                TextView textView = (TextView)view.findViewById(ViewIds.tvAddressHeading);
                Intrinsics.a(textView, "rootView.tvAddressHeading");
                textView.setText(String.valueOf(aboutUs.addressHeading));
            } else {
                Intrinsics.b("rootView");
                throw null;
            }
        }

        if (aboutUs.address != null) {
            View view = this.rootView;
            if (view != null) {
                TextView textView = (TextView)view.findViewById(ViewIds.tvAddress);
                Intrinsics.a(textView, "rootView.tvAddress");
                textView.setText(String.valueOf(aboutUs.address));
            } else {
                Intrinsics.b("rootView");
                throw null;
            }
        }
    }

    /**
     * Static accessors used by AboutUsCallback to read and write this fragment's state.
     */
    public static final AboutUs getAboutUs(AboutUsFragment fragment) {
        return fragment.aboutUs;
    }

    public static final void setAboutUs(AboutUsFragment fragment, AboutUs aboutUs) {
        fragment.aboutUs = aboutUs;
    }

    /**
     * Throws if onCreateView has not yet stored an activity.
     */
    public static final Activity getCurrentActivity(AboutUsFragment fragment) {
        Activity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.b("currActivity");
            throw null;
        }
        return activity;
    }

    public static final void showAboutUs(AboutUsFragment fragment, AboutUs aboutUs) {
        fragment.bindAboutUs(aboutUs);
    }
}
