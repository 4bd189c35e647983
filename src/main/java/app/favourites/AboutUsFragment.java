/*
 * Shows the about-us page. On view creation it binds an OfficeLocation stored in AppPreferences
 * when one exists. Otherwise it requests the data from the server, and AboutUsCallback binds and
 * stores the reply. bindAboutUs fills the image and three text fields, skipping any that are null.
 * The static helpers let the callback reach the fragment's aboutUs, activity and binding. rootView
 * and activity must already be set, which onCreateView does first.
 */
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
import app.common.AppConfig;
import app.api.RequestParams;
import app.common.AppPreferences;
import app.model.OfficeLocation;

import com.taltadex.imasdar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import retrofit2.Call;

public final class AboutUsFragment extends Fragment {
    public Activity activity;
    /**
     * Starts as an empty OfficeLocation and is replaced by AboutUsCallback; binding from the
     * stored copy leaves it unchanged.
     */
    public OfficeLocation aboutUs = new OfficeLocation();
    public View rootView;
    public HashMap cache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }

        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…out_us, container, false)");
        // Must be set before any binding, because bindAboutUs and the callback both look up views
        // through it.
        this.rootView = view;
        // Null when the fragment is not attached; that case ends in an NPE below.
        FragmentActivity activity = super.getActivity();
        if (activity != null) {
            this.activity = activity;
            if (super.getContext() == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // A stored copy skips the network entirely; only a null result leads to the getAboutUs
            // request.
            OfficeLocation aboutUs = AppPreferences.getInstance(this.activity).getAboutUs();

            if (aboutUs != null) {
                this.bindAboutUs(aboutUs);
            } else {
                ApiService service = ApiClient.instance.createService();
                Call<String> call = service.getAboutUs(RequestParams.buildBaseParams(AppConfig.language, AppConfig.androidId, AppConfig.platform));
                ApiClient apiClient = ApiClient.instance;

                Activity currActivity = this.activity;
                if (currActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currActivity");
                    throw null;
                }
                // The reply arrives later, and by then rootView and activity are already set
                // above.
                apiClient.enqueueLoginAware(call, currActivity, null, true,
                        new AboutUsCallback(this));
            }
            return this.rootView;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    /**
     * Each field is written only when it is non-null. For example, a null address leaves tvAddress
     * showing whatever the layout or an earlier bind put there.
     */
    public final void bindAboutUs(OfficeLocation aboutUs) {
        if (aboutUs.image != null) {
            RequestCreator imageRequest = Picasso.get().load(AppConfig.INSTANCE.getAboutUsImageUrl() + aboutUs.image);
            // about_large shows until the image loads, and stays if the load fails.
            imageRequest.placeholder(R.drawable.about_large);
            View view = this.rootView;
            if (view != null) {
                imageRequest.into((ImageView)view.findViewById(ViewIds.ivAboutUs), null);
            } else {
                // Throws when rootView is null, which happens if this runs before onCreateView.
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }

        if (aboutUs.description != null) {
            View view = this.rootView;
            if (view != null) {
                TextView textView = (TextView)view.findViewById(ViewIds.tvDescription);
                Intrinsics.checkExpressionValueIsNotNull(textView, "rootView.tvDescription");
                textView.setText(String.valueOf(aboutUs.description));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }

        if (aboutUs.addressHeading != null) {
            View view = this.rootView;
            if (view != null) {
                TextView textView = (TextView)view.findViewById(ViewIds.tvAddressHeading);
                Intrinsics.checkExpressionValueIsNotNull(textView, "rootView.tvAddressHeading");
                textView.setText(String.valueOf(aboutUs.addressHeading));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }

        if (aboutUs.address != null) {
            View view = this.rootView;
            if (view != null) {
                TextView textView = (TextView)view.findViewById(ViewIds.tvAddress);
                Intrinsics.checkExpressionValueIsNotNull(textView, "rootView.tvAddress");
                textView.setText(String.valueOf(aboutUs.address));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }
    }

    /**
     * These static accessors take the fragment as an argument and are what AboutUsCallback uses to
     * read and write its state.
     */
    public static final OfficeLocation getAboutUs(AboutUsFragment fragment) {
        return fragment.aboutUs;
    }

    public static final void setAboutUs(AboutUsFragment fragment, OfficeLocation aboutUs) {
        fragment.aboutUs = aboutUs;
    }

    /**
     * Throws when activity is still null, which is the case before onCreateView has run.
     */
    public static final Activity getCurrentActivity(AboutUsFragment fragment) {
        Activity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currActivity");
            throw null;
        }
        return activity;
    }

    /**
     * Same as calling bindAboutUs on the fragment.
     */
    public static final void showAboutUs(AboutUsFragment fragment, OfficeLocation aboutUs) {
        fragment.bindAboutUs(aboutUs);
    }
}
