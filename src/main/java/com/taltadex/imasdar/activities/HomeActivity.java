/*
 * Runs the app's main screen: a bar of four tabs (services, feedback, favourites, about us) that
 * swaps fragments in one container, and a header with the user's name, photo and a notification
 * badge. launch starts the screen as a fresh task with an activityType extra. onResume reads that
 * extra to pick the first tab, open the profile screen, or load the category list from preferences
 * or the API. selectTab switches tabs: it resets every tab to unselected, shows the chosen
 * fragment and adjusts the header. Views are fetched through findCachedView, which keeps each one
 * in a map by id.
 */
package com.taltadex.imasdar.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.common.AppConfig;
import app.api.RequestParams;
import app.activity.callbacks.HomeRefreshRunnable;
import app.activity.callbacks.HomeResponseCallback;
import app.common.AppPreferences;
import app.common.LaunchActivity;
import app.favourites.AboutUsFragment;
import app.favourites.FavouriteFragment;
import app.favourites.FeedbackFragment;
import app.favourites.ServicesFragment;
import app.model.Category;
import app.model.Profile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.taltadex.imasdar.R;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also the click listener for its own tab bar, bell, reports row and profile photo, all routed
 * through onClick.
 */
public final class HomeActivity extends LaunchActivity implements View.OnClickListener {

    /**
     * Set by the first back press. While it is true, the next back press goes to the default
     * handling instead of returning to the services tab.
     */
    public boolean backPressedOnce;
    /**
     * Both activityContext and activity point at this instance and serve as the Context for
     * preferences, colours and launches.
     */
    public Activity activityContext= this;
    public Activity activity= this;

    /**
     * Service categories. It starts empty, not null, and onResume replaces it with the list cached
     * in AppPreferences when one exists.
     */
    public ArrayList<Category> itemList=new ArrayList<>();


    /**
     * Puts the given fragment into R.id.container in place of the current one. A null for either
     * argument throws before any transaction starts.
     */
    public final void showFragment(String s, Fragment fragment) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "s");
            throw null;
        }

        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "fragmentManager.beginTransaction()");
        // operation 2 replaces the fragment shown in the container
        fragmentTransaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but a
        // change committed then may be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Switches to tab i: 1 services, 2 feedback, 3 favourites, 4 about us. Every icon and label is
     * first reset to its unselected look, so only the chosen tab ends up highlighted. Any other i
     * does only that reset and leaves the current fragment and header as they were.
     */
    public final void selectTab(int i) {
        ((ImageView) this.findCachedView(ViewIds.ivHome)).setImageResource(R.drawable.home_unselected);
        ((ImageView) this.findCachedView(ViewIds.ivFeedback)).setImageResource(R.drawable.feedback_unselected);
        ((ImageView) this.findCachedView(ViewIds.ivFav)).setImageResource(R.drawable.favourite_unselected);
        ((ImageView) this.findCachedView(ViewIds.ivAboutUs)).setImageResource(R.drawable.aboutus_unselected);

        ((TextView) this.findCachedView(ViewIds.tvHome)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextLightDark));
        ((TextView) this.findCachedView(ViewIds.tvFeedback)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextLightDark));
        ((TextView) this.findCachedView(ViewIds.tvFav)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextLightDark));
        ((TextView) this.findCachedView(ViewIds.tvAboutUs)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextLightDark));
        switch (i) {
            case 1:
                this.showFragment("", new ServicesFragment());
                ((ImageView) this.findCachedView(ViewIds.ivHome)).setImageResource(R.drawable.home_selected);
                ((TextView) this.findCachedView(ViewIds.tvHome)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextViolet));
                // Services shows the app-name bar and the notification bell, and hides the
                // favourites title.
                LinearLayout llAppName = (LinearLayout) this.findCachedView(ViewIds.llAppName);
                Intrinsics.checkExpressionValueIsNotNull(llAppName, "llAppName");
                llAppName.setVisibility(View.VISIBLE);
                LinearLayout llNotification = (LinearLayout) this.findCachedView(ViewIds.llNotification);
                Intrinsics.checkExpressionValueIsNotNull(llNotification, "llNotification");
               llNotification.setVisibility(View.VISIBLE);

                TextView tvTitleFav = (TextView) this.findCachedView(ViewIds.tvTitleFav);
                Intrinsics.checkExpressionValueIsNotNull(tvTitleFav, "tvTitleFav");
                tvTitleFav.setVisibility(View.GONE);

                // The header title is the stored user's name; with no stored profile it is set to
                // null.
                Profile profile = AppPreferences.getInstance(activity).getUser();
                TextView tvTitle = (TextView) this.findCachedView(ViewIds.tvTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
                tvTitle.setText(profile != null ? profile.name : null);
                break;

            case 2:
                this.showFragment("", new FeedbackFragment());
                ((ImageView) this.findCachedView(ViewIds.ivFeedback)).setImageResource(R.drawable.feedback_selected);
                ((TextView) this.findCachedView(ViewIds.tvFeedback)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextViolet));
                // Feedback keeps the same header layout as services, but with a fixed title
                // string.
                LinearLayout llAppType1 = (LinearLayout) this.findCachedView(ViewIds.llAppName);
                Intrinsics.checkExpressionValueIsNotNull(llAppType1, "llAppName");
                llAppType1.setVisibility(View.VISIBLE);
                LinearLayout llNotification1 = (LinearLayout) this.findCachedView(ViewIds.llNotification);
                Intrinsics.checkExpressionValueIsNotNull(llNotification1, "llNotification");
                llNotification1.setVisibility(View.VISIBLE);

                TextView tvTitleFav1 = (TextView) this.findCachedView(ViewIds.tvTitleFav);
                Intrinsics.checkExpressionValueIsNotNull(tvTitleFav1, "tvTitleFav");
                tvTitleFav1.setVisibility(View.GONE);

                TextView tvTitle1 = (TextView) this.findCachedView(ViewIds.tvTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvTitle1, "tvTitle");
                tvTitle1.setText(this.getString(R.string.feedback));
                break;

            case 3:
                this.showFragment("", new FavouriteFragment());
                ((ImageView) this.findCachedView(ViewIds.ivFav)).setImageResource(R.drawable.favourite_selected);
                ((TextView) this.findCachedView(ViewIds.tvFav)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextViolet));

                // Favourites is the only tab that hides the app name and bell and shows its own
                // title view instead of tvTitle.
                LinearLayout llAppType2 = (LinearLayout) this.findCachedView(ViewIds.llAppName);
                Intrinsics.checkExpressionValueIsNotNull(llAppType2, "llAppName");
                llAppType2.setVisibility(View.GONE);
                LinearLayout llNotification2 = (LinearLayout) this.findCachedView(ViewIds.llNotification);
                Intrinsics.checkExpressionValueIsNotNull(llNotification2, "llNotification");
                llNotification2.setVisibility(View.GONE);

                TextView tvTitleFav2 = (TextView) this.findCachedView(ViewIds.tvTitleFav);
                Intrinsics.checkExpressionValueIsNotNull(tvTitleFav2, "tvTitleFav");
                tvTitleFav2.setVisibility(View.VISIBLE);

                break;

            case 4:
                // About us uses the feedback layout with the aboutUs title.
                this.showFragment("", new AboutUsFragment());
                ((ImageView) this.findCachedView(ViewIds.ivAboutUs)).setImageResource(R.drawable.aboutus_selected);
                ((TextView) this.findCachedView(ViewIds.tvAboutUs)).setTextColor(ContextCompat.getColor(this.activityContext, R.color.colorTextViolet));

                LinearLayout llAppType3 = (LinearLayout) this.findCachedView(ViewIds.llAppName);
                Intrinsics.checkExpressionValueIsNotNull(llAppType3, "llAppName");
                llAppType3.setVisibility(View.VISIBLE);
                LinearLayout llNotification3 = (LinearLayout) this.findCachedView(ViewIds.llNotification);
                Intrinsics.checkExpressionValueIsNotNull(llNotification3, "llNotification");
                llNotification3.setVisibility(View.VISIBLE);

                TextView tvTitleFav3 = (TextView) this.findCachedView(ViewIds.tvTitleFav);
                Intrinsics.checkExpressionValueIsNotNull(tvTitleFav3, "tvTitleFav");
                tvTitleFav3.setVisibility(View.GONE);

                TextView tvTitle2 = (TextView) this.findCachedView(ViewIds.tvTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvTitle2, "tvTitle");
                tvTitle2.setText(this.getString(R.string.aboutUs));
        }
    }

    /**
     * Sets the layout and wires each tab, the bell, the reports row and the profile photo to
     * onClick. No tab is chosen here; onResume does that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);

        Profile profile = AppPreferences.getInstance(activityContext).getUser();
        if (profile != null) {
            Integer expiresIn = profile.expiresIn;
            if (expiresIn != null) {
                int otpValidTime = expiresIn;
            }
        }


        ((LinearLayout) this.findCachedView(ViewIds.llHome)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(ViewIds.llFav)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(ViewIds.llFeedback)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(ViewIds.llAboutUs)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(ViewIds.llNotification)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(ViewIds.llReports)).setOnClickListener(this);
        ((CircularImageView) this.findCachedView(ViewIds.ivUserProfile)).setOnClickListener(this);
    }

    /**
     * Runs on every return to the screen. It applies the activityType extra, then refreshes the
     * header name and photo, then the notification badge, and only after that calls
     * super.onResume().
     */
    @Override
    public void onResume() {
        // The launching intent is read on every resume, so the same activityType applies each time
        // the screen comes back. For example, 3 reselects favourites after returning from another
        // screen. Only 2 is acted on once (case 2 drops it).
        int activityType = this.getIntent().getIntExtra("activityType", 0);

        switch (activityType) {
            case 1:
                // Case 1 prefers the service list cached in preferences. With none cached, it asks
                // the API for category listings and selects no tab itself; HomeResponseCallback
                // receives the reply.
                ArrayList<Category> categorieList=AppPreferences.getInstance(activityContext).getServiceList();
                if (categorieList==null){
                    Call<String> call = ApiClient.INSTANCE.createService().getCategoryListings(RequestParams.buildBaseParamsWithType(AppConfig.language, AppConfig.androidId, AppConfig.platform));
                    ApiClient.INSTANCE.enqueueLoginAware(call, activityContext, null, false,new HomeResponseCallback(this));
                }else {
                    // A cached list replaces itemList before the services tab is shown.
                    itemList=categorieList;
                    selectTab(1);
                }

                break;
            case 2:
                // Opens the profile screen on top of this one.
                MyProfileActivity.launch(this.activityContext);
                // Only once: without the extra, coming back shows the services tab.
                this.getIntent().removeExtra("activityType");
                break;
            case 3:
                selectTab(3);
                break;
            // 0, the value when the extra is missing, and any unknown value both show services.
            default:
                selectTab(1);

        }

        // This runs after the tab switch, so the title is set to the profile name whichever tab
        // was chosen. String.valueOf turns a null name into the text "null".
        Profile profile = AppPreferences.getInstance(activity).getUser();
        if (profile != null) {
            TextView tvTitle = (TextView) this.findCachedView(ViewIds.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setText(String.valueOf(profile.name));
            if (profile.image != null) {
                // The stored image path is appended to the image base URL and drawn at 200 by 200,
                // with the default user picture shown until it loads. With no image the view keeps
                // what it had.
                RequestCreator requestCreator = Picasso.get().load(AppConfig.getImageBaseUrl() + profile.image);
                requestCreator.resize(200, 200);
                requestCreator.placeholder(R.drawable.user_profile);
                requestCreator.into((CircularImageView) this.findCachedView(ViewIds.ivUserProfile), null);
            }
        }

        AppPreferences pref = AppPreferences.getInstance(this.activityContext);
        // A stored count of 0 hides the badge; any other value, for example 5, shows the text "5".
        int notificationCount = pref.getInt(AppConfig.getNotificationCountKey());
        if (notificationCount != 0) {
            TextView tvTotalNotification = (TextView) this.findCachedView(ViewIds.tvTotalNotification);
            Intrinsics.checkExpressionValueIsNotNull(tvTotalNotification, "tvTotalNotification");
            tvTotalNotification.setVisibility(View.VISIBLE);
            tvTotalNotification = (TextView) this.findCachedView(ViewIds.tvTotalNotification);
            Intrinsics.checkExpressionValueIsNotNull(tvTotalNotification, "tvTotalNotification");
            tvTotalNotification.setText(String.valueOf(notificationCount));
        } else {
            TextView tvTotalNotification = (TextView) this.findCachedView(ViewIds.tvTotalNotification);
            Intrinsics.checkExpressionValueIsNotNull(tvTotalNotification, "tvTotalNotification");
            tvTotalNotification.setVisibility(View.GONE);
        }


        super.onResume();
    }

    /**
     * Starts the home screen as a fresh task, clearing any existing one, and carries activityType
     * for onResume: 1 services with category load, 2 open the profile, 3 favourites. A null
     * activity throws before the intent is built.
     */
    public static final void launch(Activity currActivity, int activityType) {
        if (currActivity == null) {
            Intrinsics.checkNotNullParameter(currActivity, "currActivity");
            throw null;
        } else {
            Intent intent = new Intent(currActivity, HomeActivity.class);
            // new task, clear top and clear task
            intent.setFlags(335577088);
            intent.putExtra("activityType", activityType);
            currActivity.startActivity(intent);
        }
    }

    // The home screen on its services tab, as the Kotlin RegisterResponseCallback in
    // RegisterActivity.kt opens it.
    public static final void gotoHomeActivity(Activity currActivity) {
        launch(currActivity, 1);
    }


    /**
     * Static accessors that take the instance as $this and read or write its fields directly.
     */
    public static final ArrayList getItemList(HomeActivity $this) {
        return $this.itemList;
    }

    public static final void setItemList(HomeActivity $this, ArrayList itemList) {
        $this.itemList = itemList;
    }

    public static final void setBackPressedOnce(HomeActivity $this, boolean backPressedOnce) {
        $this.backPressedOnce = backPressedOnce;
    }

    public static final Activity getActivityContext(HomeActivity $this) {
        return $this.activityContext;
    }

    /**
     * Backing map for findCachedView, created on the first lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Request 1111 is the profile screen opened from the photo. Its back button returns RESULT_OK
     * with an intent, which brings the services tab back. A cancel or any other request code
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if (resultCode == RESULT_OK && data != null) {
                    int activityType = data.getIntExtra("activityType", 0);
                    this.selectTab(1);
                }
                break;
            default:

        }

    }

    /**
     * The first back press returns to the services tab, sets backPressedOnce and posts a
     * HomeRefreshRunnable to run after 2000 ms. Only a back press while the flag is still true
     * reaches the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            super.onBackPressed();
        } else {
            this.backPressedOnce = true;
            this.selectTab(1);
            (new Handler()).postDelayed(new HomeRefreshRunnable(this), 2000L);
        }

    }


    /**
     * Routes taps by view id. The profile photo opens the profile screen for a result under 1111,
     * the four tabs call selectTab, and the bell opens notifications. A null view throws.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            switch(v.getId()) {
                case R.id.ivUserProfile:
                    this.startActivityForResult(new Intent(this, MyProfileActivity.class), 1111);
                    break;
                case R.id.llAboutUs:
                    this.selectTab(4);
                    break;
                case R.id.llFav:
                    this.selectTab(3);
                    break;
                case R.id.llFeedback:
                  this.selectTab(2);
                    break;
                case R.id.llHome:
                    this.selectTab(1);
                    break;
                case R.id.llNotification:
                    NotificationActivity.start(this.activityContext);
                    break;

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // The about-us data kept in preferences is cleared when this screen is destroyed.
       AppPreferences.getInstance(activityContext).clearAboutUs();
    }

    // Looks up a view once and caches it by id
    public View findCachedView(int viewId) {
        // Cached views belong to the current content view and would not match a layout set later
        // by another setContentView.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        // A miss stores whatever findViewById returned, even null. A stored null reads back as a
        // miss, so that id is searched again on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
