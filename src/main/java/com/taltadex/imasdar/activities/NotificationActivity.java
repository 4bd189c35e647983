/*
 * Shows a paged, swipeable list of notifications in a one-column RecyclerView and uses the
 * notification API to list them, delete one and delete all. onCreate wires the adapter over the
 * notifications list, a swipe helper, a scroll listener and pull-to-refresh, then requests page 1.
 * The paging and loading fields (pageNumber, isLoadingMore, totalCount, showProgress,
 * hasNotifications) are used by the callback and listener objects, which are each given this
 * activity. The static forwarders and accessors expose the same state and methods to code outside
 * the class. A refresh clears the list and resets paging before loading again.
 */
package com.taltadex.imasdar.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ViewIds;
import app.activity.callbacks.DismissDialogListener2;
import app.activity.callbacks.NotificationDeleteAllCallback;
import app.activity.callbacks.NotificationDeleteConfirmListener;
import app.activity.callbacks.NotificationItemClickListener;
import app.activity.callbacks.NotificationListCallback;
import app.activity.callbacks.NotificationLoadMoreListener;
import app.activity.callbacks.NotificationRemoveCallback;
import app.adapter.NotificationAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.RequestParams;
import app.common.AppConfig;
import app.common.LaunchActivity;
import app.model.Message;

import com.taltadex.imasdar.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class NotificationActivity  extends LaunchActivity  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    // Props
    public Activity activity = this;
    /**
     * Also this activity; it feeds the layout manager, the dialog builder and the colour lookup.
     */
    public Context context = this;
    /**
     * Null until onCreate builds it over the notifications list.
     */
    public NotificationAdapter adapter;

    /**
     * The same list instance the adapter shows; refresh clears it in place rather than replacing
     * it, so the adapter keeps seeing its changes after a notify call.
     */
    public ArrayList<Message> notifications = new ArrayList();
    /**
     * The 1-based page to request; 1 also marks a first load or refresh, which decides whether a
     * request that fails to start stops the refresh spinner or hides the load-more footer.
     */
    public int pageNumber = 1;
    /**
     * Cleared here when a page request cannot be started; otherwise set only through
     * setLoadingMore.
     */
    public boolean isLoadingMore;
    /**
     * Written only through setTotalCount and read only through getTotalCount in this class.
     */
    public int totalCount;

    /**
     * Passed to the API client as its progress flag; true for the first load, and set to false by
     * a refresh with nothing here setting it back.
     */
    public boolean showProgress = true;
    /**
     * Reset to false on refresh; otherwise written only through setHasNotifications.
     */
    public boolean hasNotifications;

    /**
     * Opens this screen from any activity with a plain explicit intent that carries no extras.
     */
    public static final void start(Activity currActivity) {
        Intent intent = new Intent(currActivity, NotificationActivity.class);
        currActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups below, which would otherwise find
        // nothing.
        this.setContentView(R.layout.activity_notification);
        TextView titleView = (TextView) this.findCachedViewById(ViewIds.tvTitle);
        titleView.setText(this.getString(R.string.notifications));
        TextView clearAllView = (TextView) this.findCachedViewById(ViewIds.tvClearAll);
        // For this screen, Clear all is made visible and search is hidden.
        clearAllView.setVisibility(View.VISIBLE);
        ImageView searchView = (ImageView) this.findCachedViewById(ViewIds.ivSearch);
        searchView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the notifications list itself, so additions or a clear appear on
        // screen once it is notified.
        this.adapter = new NotificationAdapter(this.activity, this.notifications);
        recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler);
        recyclerView.setAdapter(this.adapter);
        // notify the list that its data changed
        RecyclerView.Adapter listAdapter = this.adapter;
        listAdapter.notifyDataSetChanged();
        // NotificationItemClickListener is the ItemTouchHelper callback, so swipe gestures on rows
        // are handled by it with this activity.
        NotificationItemClickListener swipeController = new NotificationItemClickListener(this, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler);
        // attach the swipe helper to the list, detaching it from any previous list first
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler);
        // Scroll events go to the load-more listener, which receives the same layout manager for
        // both of its layout arguments.
        recyclerView.addOnScrollListener(new NotificationLoadMoreListener(this, layoutManager, layoutManager));
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findCachedViewById(ViewIds.refresh);
        refreshLayout.setOnRefreshListener(this);
        // The first page request runs with showProgress still true.
        this.loadNotifications();
        ((ImageView) this.findCachedViewById(ViewIds.ivBack)).setOnClickListener(this);
        ((TextView) this.findCachedViewById(ViewIds.tvClearAll)).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the screen before the new page arrives.
        this.notifications.clear();
        RecyclerView.Adapter listAdapter = this.adapter;
        listAdapter.notifyDataSetChanged();
        this.pageNumber = 1;
        // From here on, requests pass false as the progress flag.
        this.showProgress = false;
        this.hasNotifications = false;
        this.loadNotifications();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and Clear all have this activity as their click listener.
        switch(view.getId()) {
            case R.id.ivBack:
                this.onBackPressed();
                break;
            case R.id.tvClearAll:
                // Rows on screen ask for confirmation; an empty list says so and shows the empty
                // view.
                if (this.notifications.size() > 0) {
                    // Yes runs NotificationDeleteConfirmListener for this activity; No uses a
                    // single shared dismiss listener instance.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(this.getString(R.string.app_name));
                    builder.setMessage(this.getString(R.string.do_you_want_delete_all_notifications));
                    DialogInterface.OnClickListener onClickListener = new NotificationDeleteConfirmListener(this);
                    builder.setPositiveButton(this.getString(R.string.dialog_button_yes), onClickListener);
                    onClickListener = DismissDialogListener2.INSTANCE;
                    builder.setNegativeButton(this.getString(R.string.dialog_button_no), onClickListener);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else {
                    Toast.makeText(this.activity, this.getString(R.string.notification_list_is_empty), Toast.LENGTH_LONG).show();
                    this.showEmptyState();
                }
        }

    }

    /**
     * Requests the notifications of the current pageNumber; if the request is not started,
     * hides the refresh or load-more indicator.
     */
    public final void loadNotifications() {
        // AppConfig supplies the locale, device id and platform that are sent with each request in
        // this class.
        ApiService service = ApiClient.instance.createService();
        String locale = AppConfig.language;
        String deviceId = AppConfig.androidId;
        String deviceType = AppConfig.platform;

        // enqueueLoginAware returns whether the call was queued; only when it is not does this
        // method reset the UI, since a queued call's result goes to NotificationListCallback.
        if (!ApiClient.instance.enqueueLoginAware(
                service.getNotificationListings(RequestParams.buildPageLinkParams(locale, deviceId, deviceType, this.pageNumber)),
                this.activity, null, showProgress, new NotificationListCallback(this))) {
            // Page 1 is a first load or pull-to-refresh, so its spinner stops; for example, with
            // pageNumber 3 the load-more footer is hidden instead.
            if (pageNumber == 1) {
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findCachedViewById(ViewIds.refresh);
                refreshLayout.setRefreshing(false);
            } else {
                LinearLayout loadMoreLayout = (LinearLayout) this.findCachedViewById(ViewIds.load_more);
                loadMoreLayout.setVisibility(View.GONE);
            }

            // Cleared in both cases, since this call left no request in flight.
            this.isLoadingMore = false;
        }
    }

    /**
     * Sends a delete request for messageToRemove with the progress dialog always shown;
     * position, the swiped row's, is only handed to the response callback.
     */
    public final void removeNotification(int position, int messageToRemove) {
        ApiService service = ApiClient.instance.createService();
        String locale = AppConfig.language;
        String deviceId = AppConfig.androidId;
        String deviceType = AppConfig.platform;

        // The queued-or-not result is not checked here, so no indicator is reset by this method.
        ApiClient.instance.enqueueLoginAware(
                service.deleteNotificationById(locale, deviceId, deviceType, messageToRemove),
                this.activity, null, true, new NotificationRemoveCallback(this, position));

    }

    /**
     * Deletes every notification with one request, always with the progress flag on; the response
     * is handled by NotificationDeleteAllCallback with this activity.
     */
    public final void deleteAllNotifications() {
        ApiService service = ApiClient.instance.createService();
        String locale = AppConfig.language;
        String deviceId = AppConfig.androidId;
        String deviceType = AppConfig.platform;

        ApiClient.instance.enqueueLoginAware(
                service.deleteNotification(locale, deviceId, deviceType),
                this.activity, null, true, new NotificationDeleteAllCallback(this));

    }

    /**
     * shows empty state UI helper
     */
    public final void showEmptyState() {
        // A non-empty list leaves the empty layout as it is; this method never hides it.
        if (this.notifications.size() == 0) {
            LinearLayout emptyLayout = (LinearLayout) this.findCachedViewById(ViewIds.ll_empty);
            emptyLayout.setVisibility(View.VISIBLE);
            TextView emptyText = (TextView) this.findCachedViewById(ViewIds.tv_empty);
            emptyText.setText(this.getString(R.string.no_notification_found));
            ((ImageView) this.findCachedViewById(ViewIds.ivDataNotFound)).setImageResource(R.drawable.no_notification);
            ((TextView) this.findCachedViewById(ViewIds.tv_empty)).setTextColor(ContextCompat.getColor(this.context, R.color.colorTextLight));
        }
    }

    /**
     * These static forwarders and accessors let code holding an instance call its loaders and read
     * or set its paging and list state; each one only delegates to the matching member.
     */
    public static final void invokeLoadNotifications(NotificationActivity instance) {
        instance.loadNotifications();
    }

    public static final void invokeDeleteAll(NotificationActivity instance) {
        instance.deleteAllNotifications();
    }

    public static final void invokeShowEmptyState(NotificationActivity instance) {
        instance.showEmptyState();
    }

    public static final void invokeRemoveNotification(NotificationActivity instance, int position, int messageToRemove) {
        instance.removeNotification(position, messageToRemove);
    }

    public static final void setHasNotifications(NotificationActivity instance, boolean value) {
        instance.hasNotifications = value;
    }

    public static final void setShowProgress(NotificationActivity instance, boolean value) {
        instance.showProgress = value;
    }

    public static final void setPageNumber(NotificationActivity instance, int value) {
        instance.pageNumber = value;
    }

    public static final void setLoadingMore(NotificationActivity instance, boolean value) {
        instance.isLoadingMore = value;
    }

    public static final void setTotalCount(NotificationActivity instance, int value) {
        instance.totalCount = value;
    }

    public static final boolean isLoadingMore(NotificationActivity instance) {
        return instance.isLoadingMore;
    }

    public static final int getTotalCount(NotificationActivity instance) {
        return instance.totalCount;
    }

    public static final int getPageNumber(NotificationActivity instance) {
        return instance.pageNumber;
    }

    public static final boolean isHasNotifications(NotificationActivity instance) {
        return instance.hasNotifications;
    }

    public static final Activity getActivity(NotificationActivity instance) {
        return instance.activity;
    }

    /**
     * Returns the live list the adapter shows, as a raw ArrayList; changes made through it reach
     * the screen once the adapter is notified.
     */
    public static final ArrayList getNotifications(NotificationActivity instance) {
        return instance.notifications;
    }

    public static final NotificationAdapter getAdapter(NotificationActivity instance) {
        return instance.adapter;
    }

    /**
     * Created on the first lookup; maps view ids to the views found in the current content view.
     */
    public HashMap viewCache;

    /**
     * Memoised findViewById: a found view is served from the map afterwards, while a missing id
     * stores null, which reads as a miss, so that id is searched again on the next call.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }


}
