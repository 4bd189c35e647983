/*
 * Lists subscriptions in a three-column grid and links to the online request screen. onCreate
 * hides search and sort, attaches the adapter over the subscriptions list, and sends one listing
 * request with base parameters only, whose response goes to SubscriptionsResponseCallback.
 * Pull-to-refresh only stops its spinner and does not request again. The static accessors and
 * findCachedView give the callback access to the list, adapter, page number and views.
 */
package com.taltadex.imasdar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.activity.callbacks.SubscriptionsResponseCallback;
import app.adapter.SubscriptionAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.RequestParams;
import app.common.AppConfig;
import app.common.LaunchActivity;
import app.model.Subscription;

import com.taltadex.imasdar.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * [SubscriptionsActivity] represents the  Subscription UI
 */
public final class SubscriptionsActivity  extends LaunchActivity  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // Vars of Activity
    public Activity activity = this;

    // Props
    public ArrayList<Subscription> subscriptions = new ArrayList();
    /**
     * Null until onCreate builds it over the subscriptions list.
     */
    public SubscriptionAdapter adapter;
    /**
     * Never changed in this class; read only through getPageNumber.
     */
    public int pageNumber = 1;
    /**
     * Passed as the progress flag of the single listing request; nothing here sets it to false.
     */
    public boolean showProgress = true;

    /**
     * Opens this screen from any activity with a plain explicit intent that carries no extras.
     */
    public static final void start(Activity currActivity) {
        Intent intent = new Intent(currActivity, SubscriptionsActivity.class);
        currActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the cached view lookups below, which would otherwise find
        // nothing.
        this.setContentView(R.layout.activity_subscriptions);

        ImageView searchView = (ImageView) this.findCachedViewById(ViewIds.ivSearch);
        searchView.setVisibility(View.GONE);
        ImageView sortView = (ImageView) this.findCachedViewById(ViewIds.ivSort);
        sortView.setVisibility(View.GONE);

        ((SwipeRefreshLayout) this.findCachedViewById(ViewIds.refresh)).setOnRefreshListener(this);

        TextView titleView = (TextView) this.findCachedViewById(ViewIds.tvTitle);
        titleView.setText(this.getString(R.string.subscriptions));
        // Three columns per row; because the adapter wraps the subscriptions list itself, filling
        // that list and notifying the adapter updates the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new SubscriptionAdapter(this.activity, this.subscriptions);
        recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler);
        recyclerView.setAdapter(this.adapter);

        ApiService service = ApiClient.instance.createService();
        String locale = AppConfig.language;
        String deviceId = AppConfig.androidId;
        String deviceType = AppConfig.platform;

        // The request carries no page number, and whether it was queued is not checked.
        ApiClient.instance.enqueueLoginAware(
                service.getSubscriptionListings(RequestParams.buildBaseParamsAlt(locale, deviceId, deviceType)),
                this.activity, null, this.showProgress, new SubscriptionsResponseCallback(this));
        ((ImageView) this.findCachedViewById(ViewIds.ivBack)).setOnClickListener(this);
        ((TextView) this.findCachedViewById(ViewIds.btnOnlineRequest)).setOnClickListener(this);
        ((TextView) this.findCachedViewById(ViewIds.btnOnSiteAccess)).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; the list is neither cleared nor reloaded.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findCachedViewById(ViewIds.refresh);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // Only the online request button and the back arrow have cases here.
        switch (view.getId()) {
            case R.id.btnOnlineRequest:
                OnlineRequestActivity.start(this.activity);
                break;
            case R.id.ivBack:
                this.onBackPressed();
        }
    }

    public static final void noOp(SubscriptionsActivity instance, boolean value) {
    }

    public static final int getPageNumber(SubscriptionsActivity instance) {
        return instance.pageNumber;
    }

    /**
     * Returns the live list the adapter shows, as a raw ArrayList.
     */
    public static final ArrayList getSubscriptions(SubscriptionsActivity instance) {
        return instance.subscriptions;
    }

    public static final SubscriptionAdapter getAdapter(SubscriptionsActivity instance) {
        return instance.adapter;
    }

    /**
     * Created on the first lookup; maps view ids to the views found in the current content view.
     */
    public HashMap viewCache;

    /**
     * A found view is served from the map afterwards, while a missing id stores null, which reads
     * as a miss, so that id is searched again on the next call.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * The same lookup under the name the response callback uses.
     */
    public View findCachedView(int viewId) {
        return findCachedViewById(viewId);
    }
}
