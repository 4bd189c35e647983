/*
 * Shows one category of the user's favourite items (e-books, audios, videos, book summaries,
 * presentations, magazines or reports) as a paged list with pull-to-refresh. newInstance stores
 * the category as an int argument; onCreateView reads it back, matches it against the AppConfig
 * service types, attaches that category's adapter and scroll listener to the one RecyclerView, and
 * requests the first page. Each load method sends the current page number through ApiClient with a
 * response handler that receives this fragment. The fragment's shared state is the seven item
 * lists, their adapters, page, totalPages, refreshing and cacheEnabled, and the static accessors
 * at the end expose that state. The mark methods flag loaded items whose ids are among the stored
 * favourite ids and redraw the list.
 */
package app.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import app.ViewIds;
import app.adapter.AudioAdapter;
import app.adapter.BookSummaryAdapter;
import app.adapter.EBookAdapter;
import app.adapter.MagazineAdapter;
import app.adapter.PresentationAdapter;
import app.adapter.ReportsAdapter;
import app.adapter.VideoAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.AppConfig;
import app.api.RequestParams;
import app.common.AppPreferences;
import retrofit2.Call;
import app.model.AudioItem;
import app.model.BookSummary;
import app.model.EBook;
import app.model.ItemIds;
import app.model.Magazine;
import app.model.Presentation;
import app.model.Report;
import app.model.VideoItem;
import com.taltadex.imasdar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Registers itself as the refresh listener of the layout's SwipeRefreshLayout, so a pull-down
 * gesture ends up in onRefresh.
 */
public final class FavouritesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Android re-creates fragments through this public no-argument constructor, so the category
     * travels in the arguments Bundle rather than in a constructor parameter.
     */
    public FavouritesFragment() {
    }

    /**
     * Read from the arguments in onCreateView and defaulting to 0 when the key is absent; if it
     * matches no service type, no adapter is attached, nothing loads and onRefresh does nothing.
     */
    public int serviceType;

    /**
     * Each list is passed to its adapter by reference, so clearing or appending here changes what
     * the adapter shows once it is notified. Only the list and adapter of the chosen category are
     * ever used; the other lists stay empty and their adapters stay null.
     */
    public ArrayList<EBook> eBooks = new ArrayList<>();
    public EBookAdapter eBooksAdapter;

    public ArrayList<Magazine> magazines = new ArrayList<>();
    public MagazineAdapter magazineAdapter;

    public ArrayList<Presentation> presentations = new ArrayList<>();
    public PresentationAdapter presentationsAdapter;

    public ArrayList<BookSummary> bookSummaries = new ArrayList<>();
    public BookSummaryAdapter bookSummaryAdapter;

    public ArrayList<Report> reports = new ArrayList<>();
    public ReportsAdapter reportsAdapter;

    public ArrayList<AudioItem> audios = new ArrayList<>();
    public AudioAdapter audioAdapter;

    public ArrayList<VideoItem> videos = new ArrayList<>();
    public VideoAdapter videoAdapter;

    /**
     * Both are set in onCreateView; the load and mark methods use currActivity, so they must not
     * run before the view has been created.
     */
    public View rootView;
    public Activity currActivity;

    /**
     * page starts at 1 and onRefresh resets it to 1; anything asking for the next page has to
     * raise it through setPage before calling a load method. totalPages stays 0 until something
     * calls setTotal or setTotalPages.
     */
    public int page = 1, totalPages;
    /**
     * cacheEnabled starts true, so the first load passes true to enqueueLoginAware; onRefresh sets
     * it to false, and setRefreshing gives it the same value as refreshing.
     */
    public boolean refreshing, cacheEnabled = true;

    /**
     * Builds the fragment with the category kept in its arguments, which survive the fragment
     * being torn down and re-created, unlike a plain field set here.
     */
    public static FavouritesFragment newInstance(int itemType) {

        FavouritesFragment fragment = new FavouritesFragment();

        //Create a new Bundle that will store the values
        Bundle bundle = new Bundle();
        // This key has to match the one onCreateView reads; a mismatch would leave serviceType at
        // its default of 0.
        bundle.putInt("serviceType", itemType);

        //Add the values to the fragment ('this')
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_favourite_service, container, false);

        // Throws NullPointerException when the fragment is not attached. The result of the
        // getContext check is discarded, so that call only checks, with no other effect.
        currActivity = Objects.requireNonNull(getActivity());
        Objects.requireNonNull(getContext());

        SwipeRefreshLayout refreshLayout = rootView.findViewById(ViewIds.refresh);
        refreshLayout.setOnRefreshListener(this);

        Bundle bundle = getArguments();
        // Without arguments the RecyclerView gets no layout manager or adapter and no request is
        // sent.
        if (bundle != null) {
            serviceType = bundle.getInt("serviceType", 0);
            // Every branch follows the same order: layout manager, adapter, scroll listener, then
            // the first load, so the adapter already exists when the response arrives. Example:
            // with the e-books service type, eBooksAdapter wraps eBooks and loadEBooks requests
            // page 1.
            if (serviceType == AppConfig.getEBooksServiceType()) {

                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                eBooksAdapter = new EBookAdapter(currActivity, eBooks, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(eBooksAdapter);

                // The listener gets the fragment and the layout manager (passed as both of its
                // last two arguments), which gives it access to the paging state through the
                // static accessors.
                EBooksScrollListener scrollListener = new EBooksScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadEBooks();

            } else if (serviceType == AppConfig.getAudiosServiceType()) {

                // Same setup as the e-book branch, using the audio list, adapter, listener and
                // request.
                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                audioAdapter = new AudioAdapter(currActivity, audios, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(audioAdapter);

                AudiosScrollListener scrollListener = new AudiosScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadAudios();

            } else if (serviceType == AppConfig.getVideosServiceType()) {

                // Same setup for videos.
                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                videoAdapter = new VideoAdapter(currActivity, videos, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(videoAdapter);

                VideosScrollListener scrollListener = new VideosScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadVideos();

            } else if (serviceType == AppConfig.getBookSummariesServiceType()) {

                // Same setup for book summaries.
                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                bookSummaryAdapter = new BookSummaryAdapter(currActivity, bookSummaries, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(bookSummaryAdapter);

                BookSummariesScrollListener scrollListener = new BookSummariesScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadBookSummaries();

            } else if (serviceType == AppConfig.getPresentationsServiceType()) {

                // Same setup for presentations.
                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                presentationsAdapter = new PresentationAdapter(currActivity, presentations, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(presentationsAdapter);

                PresentationsScrollListener scrollListener = new PresentationsScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadPresentations();

            } else if (serviceType == AppConfig.getMagazinesServiceType()) {

                // Same setup for magazines.
                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                magazineAdapter = new MagazineAdapter(currActivity, magazines, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(magazineAdapter);

                MagazinesScrollListener scrollListener = new MagazinesScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadMagazines();

            } else if (serviceType == AppConfig.getReportsServiceType()) {

                // Same setup for reports.
                final LinearLayoutManager llManager = new LinearLayoutManager(currActivity, RecyclerView.VERTICAL, false);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setLayoutManager(llManager);

                reportsAdapter = new ReportsAdapter(currActivity, reports, this);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).setAdapter(reportsAdapter);

                ReportsScrollListener scrollListener = new ReportsScrollListener(this, llManager, llManager);
                ((RecyclerView) rootView.findViewById(ViewIds.recycler)).addOnScrollListener(scrollListener);

                loadReports();

            }
        }

        // Returned even when no branch matched, in which case it shows an empty list.
        return rootView;
    }

    /**
     * Only forwards to the base class; loading is started in onCreateView, not when the page
     * becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    /**
     * Compares every loaded report with every stored favourite report id, so 20 reports and 5 ids
     * take 100 comparisons. Example: reports with ids 3, 7 and 9 and stored ids [7, null, 9] give
     * 7 and 9 selected; the null entry is skipped before any comparison. Flags are only ever set
     * to true here, never cleared. When the stored list is null or empty the adapter is not
     * notified. reportsAdapter is only created for the reports category, so this must only run in
     * that case.
     */
    public final void markReportsFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.reports != null && favorites.reports.size() > 0) {
            for (Report report : reports) {
                for (Integer favItem : favorites.reports) {
                    if (favItem != null && report.id == favItem) {
                        report.selected = true;
                    }
                }
            }

            reportsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching as markReportsFavourite, over magazines and their stored ids; it relies on
     * magazineAdapter having been created.
     */
    public final void markMagazinesFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.magazines != null && favorites.magazines.size() > 0) {
            for (Magazine magazine : magazines) {
                for (Integer favItem : favorites.magazines) {
                    if (favItem != null && magazine.id == favItem) {
                        magazine.selected = true;
                    }
                }
            }

            magazineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching over videos; it relies on videoAdapter having been created.
     */
    public final void markVideosFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.videos != null && favorites.videos.size() > 0) {
            for (VideoItem video : videos) {
                for (Integer favItem : favorites.videos) {
                    if (favItem != null && video.id == favItem) {
                        video.selected = true;
                    }
                }
            }

            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching over audios; it relies on audioAdapter having been created.
     */
    public final void markAudiosFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.audios != null && favorites.audios.size() > 0) {
            for (AudioItem audio : audios) {
                for (Integer favItem : favorites.audios) {
                    if (favItem != null && audio.id == favItem) {
                        audio.selected = true;
                    }
                }
            }

            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching over presentations; it relies on presentationsAdapter having been created.
     */
    public final void markPresentationsFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.presentations != null && favorites.presentations.size() > 0) {
            for (Presentation pp : presentations) {
                for (Integer favItem : favorites.presentations) {
                    if (favItem != null && pp.id == favItem) {
                        pp.selected = true;
                    }
                }
            }

            presentationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching over book summaries; it relies on bookSummaryAdapter having been created.
     */
    public final void markBookSummariesFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.bookSummaries != null && favorites.bookSummaries.size() > 0) {
            for (BookSummary bs : bookSummaries) {
                for (Integer favItem : favorites.bookSummaries) {
                    if (favItem != null && bs.id == favItem) {
                        bs.selected = true;
                    }
                }
            }

            bookSummaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching over e-books; it relies on eBooksAdapter having been created.
     */
    public final void markEBooksFavourite() {
        ItemIds favorites = AppPreferences.instance(currActivity).getFavItems();

        if (favorites.eBooks != null && favorites.eBooks.size() > 0) {
            for (EBook ebook : eBooks) {
                for (Integer favItem : favorites.eBooks) {
                    if (favItem != null && ebook.id == favItem) {
                        ebook.selected = true;
                    }
                }
            }

            eBooksAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Requests the reports page held in page at call time, along with language, device id and
     * platform from AppConfig. Each category builds its parameters with a different RequestParams
     * builder. The fragment itself, the current cacheEnabled value and a new
     * ReportResponseListener go to enqueueLoginAware, which runs the call asynchronously, so the
     * list changes later, in the listener.
     */
    public final void loadReports() {
        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.getFavoriteReportListings(RequestParams.buildPageSlotParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));
        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new ReportResponseListener(this));
    }

    /**
     * Same pattern for magazines, with the page-range parameter builder and a
     * MagazineResponseHandler.
     */
    public final void loadMagazines() {
        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.getFavoriteMagazineListings(RequestParams.buildPageRangeParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));
        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new MagazineResponseHandler(this));
    }

    /**
     * Same pattern for videos, with the page-item parameter builder and a VideoResponseHandler.
     */
    public final void loadVideos() {
        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.getFavoriteVideoListings(RequestParams.buildPageItemParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));
        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new VideoResponseHandler(this));
    }

    /**
     * Same pattern for presentations, with the page-number parameter builder and a
     * PresentationResponseHandler.
     */
    public final void loadPresentations() {
        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.getFavoritePresentationListings(RequestParams.buildPageNumberParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));
        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new PresentationResponseHandler(this));
    }

    /**
     * Same pattern for book summaries, with the page-count parameter builder and a
     * BookResponseHandler.
     */
    public final void loadBookSummaries() {
        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.getFavoriteBookSummaryListings(RequestParams.buildPageCountParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));
        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new BookResponseHandler(this));
    }

    /**
     * Same pattern for audios, with the page parameter builder and an AudioResponseHandler.
     */
    public final void loadAudios() {
        ApiService service = ApiClient.instance.createService();

        Call<String> call = service.getFavoriteAudioListings(RequestParams.buildPageParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));
        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new AudioResponseHandler(this));
    }

    /**
     * Same pattern for e-books, with the page-index parameter builder and an EbookResponseHandler.
     */
    public final void loadEBooks() {
        ApiService service = ApiClient.instance.createService();
        Call<String> call = service.getFavoriteEbookListings(RequestParams.buildPageIndexParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, page
        ));

        ApiClient.instance.enqueueLoginAware(call, currActivity, this, cacheEnabled, new EbookResponseHandler(this));
    }

    /**
     * For the active category it empties the list and notifies the adapter at once, so stale rows
     * disappear before the request goes out. It then resets page to 1 so the reload starts from
     * the first page, and turns cacheEnabled off for this request. totalPages and refreshing are
     * left unchanged here.
     */
    @Override
    public void onRefresh() {
        if (serviceType == AppConfig.getEBooksServiceType()) {

            eBooks.clear();
            eBooksAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadEBooks();
        } else if (serviceType == AppConfig.getAudiosServiceType()) {

            audios.clear();
            audioAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadAudios();
        } else if (serviceType == AppConfig.getVideosServiceType()) {

            videos.clear();
            videoAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadVideos();
        } else if (serviceType == AppConfig.getBookSummariesServiceType()) {

            bookSummaries.clear();
            bookSummaryAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadBookSummaries();
        } else if (serviceType == AppConfig.getPresentationsServiceType()) {

            presentations.clear();
            presentationsAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadPresentations();
        } else if (serviceType == AppConfig.getMagazinesServiceType()) {

            magazines.clear();
            magazineAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadMagazines();
        } else if (serviceType == AppConfig.getReportsServiceType()) {

            reports.clear();
            reportsAdapter.notifyDataSetChanged();

            page = 1;
            cacheEnabled = false;

            loadReports();
        }
    }

    /**
     * Runs when the fragment's view hierarchy is destroyed; the list, adapter and rootView fields
     * still hold their references afterwards.
     */
    @Override
    public void onDestroyView() {
        // base fragment state flag
        super.onDestroyView();

        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public HashMap viewCache;

    // Static accessors for the response handlers and scroll listeners of this package.
    public static int getPage(FavouritesFragment f) { return f.page; }
    /**
     * Overwrites the page the next load method will request.
     */
    public static void setPage(FavouritesFragment f, int page) { f.page = page; }
    public static View getRootView(FavouritesFragment f) { return f.rootView; }
    /**
     * This static overload of Fragment's getActivity returns the activity stored in onCreateView,
     * not the current host. getActivityContext returns the same field.
     */
    public static Activity getActivity(FavouritesFragment f) { return f.currActivity; }
    public static Activity getActivityContext(FavouritesFragment f) { return f.currActivity; }
    /**
     * isLoading and setLoading read and write the same refreshing field that setRefreshing writes,
     * but setLoading leaves cacheEnabled untouched.
     */
    public static boolean isLoading(FavouritesFragment f) { return f.refreshing; }
    public static void setLoading(FavouritesFragment f, boolean loading) { f.refreshing = loading; }
    // The handlers call this once a page has arrived and the scroll listeners before a load-more:
    // either way the next request must not show the progress dialog (cacheEnabled is what
    // enqueueLoginAware gets as showProgress).
    public static void setRefreshing(FavouritesFragment f, boolean refreshing) { f.refreshing = refreshing; f.cacheEnabled = refreshing; }
    // The server's "total" (an item count, compared with the list size).
    public static int getTotal(FavouritesFragment f) { return f.totalPages; }
    /**
     * setTotal and setTotalPages write the same field.
     */
    public static void setTotal(FavouritesFragment f, int total) { f.totalPages = total; }
    public static void setTotalPages(FavouritesFragment f, int total) { f.totalPages = total; }
    /**
     * These return the live lists, not copies; a caller that appends to one must notify the
     * matching adapter before the change shows.
     */
    public static ArrayList<EBook> getEBooks(FavouritesFragment f) { return f.eBooks; }
    public static ArrayList<Magazine> getMagazines(FavouritesFragment f) { return f.magazines; }
    public static ArrayList<Presentation> getPresentations(FavouritesFragment f) { return f.presentations; }
    public static ArrayList<BookSummary> getBookSummaries(FavouritesFragment f) { return f.bookSummaries; }
    public static ArrayList<Report> getReports(FavouritesFragment f) { return f.reports; }
    public static ArrayList<AudioItem> getAudios(FavouritesFragment f) { return f.audios; }
    public static ArrayList<VideoItem> getVideos(FavouritesFragment f) { return f.videos; }
    /**
     * Only the adapter of the active category is non-null; the others return null.
     */
    public static EBookAdapter getEBooksAdapter(FavouritesFragment f) { return f.eBooksAdapter; }
    public static MagazineAdapter getMagazineAdapter(FavouritesFragment f) { return f.magazineAdapter; }
    public static PresentationAdapter getPresentationsAdapter(FavouritesFragment f) { return f.presentationsAdapter; }
    public static BookSummaryAdapter getBookSummaryAdapter(FavouritesFragment f) { return f.bookSummaryAdapter; }
    public static ReportsAdapter getReportsAdapter(FavouritesFragment f) { return f.reportsAdapter; }
    public static AudioAdapter getAudioAdapter(FavouritesFragment f) { return f.audioAdapter; }
    public static VideoAdapter getVideoAdapter(FavouritesFragment f) { return f.videoAdapter; }
    /**
     * These static wrappers call the instance load methods, which request whatever page currently
     * holds, so a caller paging forward must call setPage first.
     */
    public static void loadEBooks(FavouritesFragment f) { f.loadEBooks(); }
    public static void loadMagazines(FavouritesFragment f) { f.loadMagazines(); }
    public static void loadPresentations(FavouritesFragment f) { f.loadPresentations(); }
    public static void loadBookSummaries(FavouritesFragment f) { f.loadBookSummaries(); }
    public static void loadReports(FavouritesFragment f) { f.loadReports(); }
    public static void loadAudios(FavouritesFragment f) { f.loadAudios(); }
    public static void loadVideos(FavouritesFragment f) { f.loadVideos(); }

    // Called by ReportResponseListener after a page of reports was added.
    public final void onDataLoaded() {
        // Only reports get flagged here; this class calls none of the other mark methods.
        markReportsFavourite();
    }
}
