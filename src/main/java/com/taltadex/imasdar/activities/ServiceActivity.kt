/*
 * Shows one content category, chosen by the Serializable category in the launching Intent.
 * onCreate stores that category's id in serviceType and sets the title. For list types it also
 * binds a LinearLayoutManager, a type-specific adapter over one of nine ArrayLists and a scroll
 * listener, then issues the first fetch. Refresh, the sort toggle and resume each branch on
 * serviceType again and share the page, query, sortOrder and showLoading fields, which the fetch
 * methods read when they build a request. Each fetch sets isLoading and hands its call to
 * ApiClient with a response handler built on this activity; the online-access type shows a panel
 * instead and never fetches.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ViewIds
import app.activity.callbacks.AudioResponseHandler
import app.activity.callbacks.BookSummaryResponseHandler
import app.activity.callbacks.EBookResponseHandler
import app.activity.callbacks.KnowledgePackageResponseHandler
import app.activity.callbacks.MagazineResponseHandler
import app.activity.callbacks.NewsletterResponseHandler
import app.activity.callbacks.PresentationPageResponseHandler
import app.activity.callbacks.ServiceReportsCallback
import app.activity.callbacks.ServiceVideosCallback
import app.activity.callbacks.ReportsScrollListener
import app.activity.callbacks.VideosScrollListener
import app.activity.callbacks.SecondListScrollListener
import app.activity.callbacks.ThirdListScrollListener
import app.activity.callbacks.FourthListScrollListener
import app.activity.callbacks.FifthListScrollListener
import app.activity.callbacks.SixthListScrollListener
import app.activity.callbacks.SeventhListScrollListener
import app.activity.callbacks.ServiceLoadMoreListener
import app.activity.callbacks.ServiceSearchWatcher
import app.activity.callbacks.ServiceFilterWatcher
import app.activity.callbacks.ServiceRefreshWatcher
import app.activity.callbacks.ServiceLoadWatcher
import app.activity.callbacks.ServiceStatusWatcher
import app.activity.callbacks.ServiceTextWatcher
import app.activity.callbacks.ServiceInputWatcher
import app.adapter.AudioAdapter
import app.adapter.BookSummaryAdapter
import app.adapter.EBookAdapter
import app.adapter.KnowledgePackageAdapter
import app.adapter.MagazineAdapter
import app.adapter.NewsletterAdapter
import app.adapter.PresentationAdapter
import app.adapter.VideoAdapter
import app.adapter.ReportsAdapter
import app.model.BookSummary
import app.model.EBook
import app.model.KnowledgePackage
import app.model.Magazine
import app.model.Newsletter
import app.model.Presentation
import app.model.Report
import app.model.AudioItem
import app.model.Category as Services
import app.model.VideoItem
import app.common.AppPreferences
import app.common.AppConfig
import app.common.LaunchActivity
import app.api.ApiClient
import app.api.Constants
import app.api.RequestParams
import com.taltadex.imasdar.R
import java.util.ArrayList

/**
 * Acts as the click listener for the header icons and panel rows, and as the SwipeRefreshLayout's
 * refresh listener, so onClick and onRefresh below are registered on this one instance.
 */
class ServiceActivity : LaunchActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Only the adapter that matches serviceType is ever assigned, in onCreate or setupEBooksList.
     * Reading any other one, directly or through the companion getters, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eBooksAdapter: EBookAdapter
    private lateinit var newsLettersAdapter: NewsletterAdapter
    private lateinit var knowledgePackagesAdapter: KnowledgePackageAdapter
    private lateinit var magazineAdapter: MagazineAdapter
    private lateinit var presentationsAdapter: PresentationAdapter
    private lateinit var bookSummaryAdapter: BookSummaryAdapter
    private lateinit var reportsAdapter: ReportsAdapter
    private lateinit var audioAdapter: AudioAdapter
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Holds this same activity and is passed wherever an Activity or context is needed, such as
     * adapters, preferences, navigation and ApiClient.
     */
    private var activity: Activity = this
    /**
     * Each list is created empty and is shared by reference with its adapter. The list is changed
     * in place (cleared here, filled through the companion getters) and never reassigned, so the
     * adapter keeps seeing the current items.
     */
    private var eBookItems: ArrayList<EBook> = ArrayList()
    private var newsLetterItems: ArrayList<Newsletter> = ArrayList()
    private var knowledgePackageItems: ArrayList<KnowledgePackage> = ArrayList()
    private var magazineItems: ArrayList<Magazine> = ArrayList()
    private var presentationItems: ArrayList<Presentation> = ArrayList()
    private var bookSummaryItems: ArrayList<BookSummary> = ArrayList()
    private var reportItems: ArrayList<Report> = ArrayList()
    private var audioItems: ArrayList<AudioItem> = ArrayList()
    private var videoItems: ArrayList<VideoItem> = ArrayList()
    /**
     * 1-based page number sent with every fetch. Refresh, the sort toggle, search and the resume
     * reloads put it back to 1.
     */
    private var page = 1
    /**
     * Passed to enqueueLoginAware as its showLoading argument. It starts true; onRefresh and
     * onResume set it to false, and only the search click, or the companion setter, sets it back
     * to true.
     */
    private var showLoading = true
    /**
     * Search text sent by the searchable fetches. It starts empty and changes only through
     * setQuery, so closing the search bar keeps the last value for later fetches.
     */
    private var query = ""
    /**
     * Set to true at the start of every fetch. It is read by onResume and by the companion
     * accessor, and is cleared only through setLoading.
     */
    private var isLoading: Boolean = false
    /**
     * Never read or written inside this class; only the companion's getTotalCount and
     * setTotalCount touch it.
     */
    private var totalCount: Int = 0
    /**
     * Takes only the two values "newest" and "oldest", toggled in onClick. It is sent unchanged as
     * the sort parameter of every fetch.
     */
    private var sortOrder = "newest"
    /**
     * Holds the id of the category from the Intent; 0 until onCreate sets it. Any id that matches
     * none of the Constants.SERVICE_* values leaves the screen without a list, and refresh, sort
     * and resume then do nothing.
     */
    private var serviceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service)
        // The refresh listener is attached before any branching, so even the online-access screen
        // can be pulled; onRefresh has no branch for that type.
        findViewById<SwipeRefreshLayout>(ViewIds.refresh).setOnRefreshListener(this)

        if (intent != null) {
            // This cast requires the "serviceType" extra that start() puts in the Intent. If the
            // extra is missing, the null value cannot be cast to the non-null Services type and
            // onCreate throws.
            val category = intent.getSerializableExtra("serviceType") as Services
            val id = category.id
            serviceType = id
            // Every list branch follows the same order: layout manager, then adapter over the
            // shared list, then scroll listener, then fetch. The listener is given the activity
            // and the same LinearLayoutManager in both of its slots, and the first request goes
            // out only once the list can show its results.
            if (id == Constants.SERVICE_NEWSLETTERS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val ivSearch = findViewById<ImageView>(ViewIds.ivSearch)
                // Newsletters and knowledge packages hide the search icon, and their fetches send
                // no query, so onClick has no search branch for them.
                ivSearch.visibility = View.GONE
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                // The third adapter argument is passed as null in every branch.
                newsLettersAdapter = NewsletterAdapter(activity, newsLetterItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = newsLettersAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    FifthListScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                // Runs with page 1, an empty query, "newest" and showLoading true, the field
                // defaults at this point.
                fetchNewsLetters()
            } else if (id == Constants.SERVICE_KNOWLEDGE_PACKAGES) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val ivSearch = findViewById<ImageView>(ViewIds.ivSearch)
                ivSearch.visibility = View.GONE
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                knowledgePackagesAdapter = KnowledgePackageAdapter(activity, knowledgePackageItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = knowledgePackagesAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    ThirdListScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchKnowledgePackages()
            } else if (id == Constants.SERVICE_ONLINE_ACCESS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val ivSearch = findViewById<ImageView>(ViewIds.ivSearch)
                ivSearch.visibility = View.GONE
                // Online access swaps the list for a panel and makes no request. isLoading
                // therefore stays false, and onResume has no branch for this type.
                val flOnlineAccess = findViewById<FrameLayout>(ViewIds.flOnlineAccess)
                flOnlineAccess.visibility = View.VISIBLE
                val list = findViewById<View>(ViewIds.list)
                list.visibility = View.GONE
            } else if (id == Constants.SERVICE_E_BOOKS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                // E-books share this setup with the sort toggle, so it lives in setupEBooksList
                // instead of being written out here.
                setupEBooksList()
                fetchEBooks()
            } else if (id == Constants.SERVICE_AUDIOS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                audioAdapter = AudioAdapter(activity, audioItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = audioAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    ReportsScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchAudio()
            } else if (id == Constants.SERVICE_VIDEOS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                videoAdapter = VideoAdapter(activity, videoItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = videoAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    ServiceLoadMoreListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchVideos()
            } else if (id == Constants.SERVICE_BOOK_SUMMARIES) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                bookSummaryAdapter = BookSummaryAdapter(activity, bookSummaryItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = bookSummaryAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    VideosScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchBookSummaries()
            } else if (id == Constants.SERVICE_PRESENTATIONS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                presentationsAdapter = PresentationAdapter(activity, presentationItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = presentationsAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    SixthListScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchPresentations()
            } else if (id == Constants.SERVICE_MAGAZINES) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                magazineAdapter = MagazineAdapter(activity, magazineItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = magazineAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    FourthListScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchMagazines()
            } else if (id == Constants.SERVICE_REPORTS) {
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
                tvTitle.text = category.name.toString()
                val layoutManager = LinearLayoutManager(activity)
                val recycler = findViewById<RecyclerView>(ViewIds.recycler)
                recycler.layoutManager = layoutManager
                reportsAdapter = ReportsAdapter(activity, reportItems, null)
                val mrecycler = findViewById<RecyclerView>(ViewIds.recycler)
                mrecycler.adapter = reportsAdapter
                findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(
                    SeventhListScrollListener(
                        this,
                        layoutManager,
                        layoutManager
                    )
                )
                fetchReports()
            }

        }

        // These listeners are attached after the branch for every type, including views a type has
        // hidden. All of them route to onClick.
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivSearch).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rlOnlineRequest).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rlOnSiteAccess).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivSort).setOnClickListener(this)
    }

    /**
     * Sets the search text the next fetch sends. Nothing here triggers a fetch, so a caller must
     * also reset page if needed and call a load* method.
     */
    fun setQuery(query: String) {
        this.query = query
    }

    fun getQuery(): String {
        return query
    }

    /**
     * Builds a fresh LinearLayoutManager and EBookAdapter over the same eBookItems list, then adds
     * another scroll listener. Each call adds a listener on top of those already on the
     * RecyclerView, because the old ones are not removed.
     */
    private fun setupEBooksList() {
        val layoutManager = LinearLayoutManager(activity)
        val recycler = findViewById<RecyclerView>(ViewIds.recycler)
        recycler.layoutManager = layoutManager
        eBooksAdapter = EBookAdapter(activity, eBookItems, null)
        recycler.adapter = eBooksAdapter
        recycler.addOnScrollListener(SecondListScrollListener(this, layoutManager, layoutManager))
    }

    // Flags the audio items whose ids are stored in the preferences.
    fun markAudioStates() {
        // Reads the stored favourite ids once per call and then matches every item against every
        // id. With 3 items and 4 ids, for example, that makes 12 comparisons.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        // A null or empty audio favourites list skips the loop, so no item is touched.
        if (favItems.audios != null && favItems.audios!!.size > 0) {
            for (i in audioItems!!.indices) {
                for (integer in favItems.audios!!) {
                    // This only ever sets selected to true and never clears it. For favourites [3,
                    // 7] and items with ids 7 and 9, item 7 is flagged and item 9 keeps whatever
                    // value it already had.
                    if (integer != null && audioItems!![i].id == integer!!) {
                        audioItems!![i].selected = true
                    }
                }
            }
        }
    }

    // Flags the e-books whose ids are stored in the preferences.
    fun markEBookStates() {
        // Same matching as markAudioStates, applied to eBookItems and the eBooks favourites.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        if (favItems.eBooks != null && favItems.eBooks!!.size > 0) {
            for (i in eBookItems!!.indices) {
                for (integer in favItems.eBooks!!) {
                    if (integer != null && eBookItems!![i].id == integer!!) {
                        eBookItems!![i].selected = true
                    }
                }
            }
        }
    }

    // Flags the book summaries whose ids are stored in the preferences.
    fun markBookSummaryStates() {
        // Same matching as markAudioStates, applied to bookSummaryItems and the bookSummaries
        // favourites. Null ids in the stored list are skipped by the null check.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        if (favItems.bookSummaries != null && favItems.bookSummaries!!.size > 0) {
            for (i in bookSummaryItems!!.indices) {

                for (integer in favItems.bookSummaries!!) {
                    if (integer != null && bookSummaryItems!![i].id == integer!!) {
                        bookSummaryItems!![i].selected = true
                    }
                }
            }

        }
    }

    // Flags the magazines whose ids are stored in the preferences.
    fun markMagazineStates() {
        // Same matching as markAudioStates, applied to magazineItems and the magazines favourites.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        if (favItems.magazines != null && favItems.magazines!!.size > 0) {
            for (i in magazineItems!!.indices) {

                for (integer in favItems.magazines!!) {
                    if (integer != null && magazineItems!![i].id == integer!!) {
                        magazineItems!![i].selected = true
                    }
                }
            }

        }
    }

    // Flags the presentations whose ids are stored in the preferences.
    fun markPresentationStates() {
        // Same matching as markAudioStates, applied to presentationItems and the presentations
        // favourites.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        if (favItems.presentations != null && favItems.presentations!!.size > 0) {
            for (i in presentationItems!!.indices) {

                for (integer in favItems.presentations!!) {
                    if (integer != null && presentationItems!![i].id == integer!!) {
                        presentationItems!![i].selected = true
                    }
                }
            }

        }
    }

    // Flags the reports whose ids are stored in the preferences.
    fun markReportStates() {
        // Same matching as markAudioStates, applied to reportItems and the reports favourites.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        if (favItems.reports != null && favItems.reports!!.size > 0) {
            for (i in reportItems!!.indices) {
                for (integer in favItems.reports!!) {
                    if (integer != null && reportItems!![i].id == integer!!) {
                        reportItems!![i].selected = true
                    }
                }
            }

        }
    }

    // Flags the videos whose ids are stored in the preferences.
    fun markVideoStates() {
        // Same matching as markAudioStates, applied to videoItems and the videos favourites.
        val appPreferences = AppPreferences.getInstance(activity!!)
        val favItems = appPreferences.favItems
        if (favItems.videos != null && favItems.videos!!.size > 0) {
            for (i in videoItems!!.indices) {
                for (integer in favItems.videos!!) {
                    if (integer != null && videoItems!![i].id == integer!!) {
                        videoItems!![i].selected = true
                    }
                }
            }

        }
    }

    /**
     * Dispatches on the clicked view's id using R.id values, while the lookups elsewhere use
     * ViewIds. The view argument is force-unwrapped, so a null view throws.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivBack -> {
                // Opens the home screen with argument 1 and then finishes this activity, so back
                // does not return here.
                HomeActivity.launch(activity!!, 1)
                finish()
            }
            // Swaps the main header for the search bar and focuses the field. It then resets page
            // to 1 and showLoading to true, and adds the watcher class that belongs to the current
            // type.
            R.id.ivSearch -> {
                findViewById<RelativeLayout>(ViewIds.rlMain).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlSearch).visibility = View.VISIBLE
                findViewById<EditText>(ViewIds.etSearch).requestFocus()
                // Each click adds a new watcher to etSearch and removes none, so after two search
                // clicks the field has two watchers of the same kind.
                if (serviceType == Constants.SERVICE_E_BOOKS) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceSearchWatcher(
                            this
                        )
                    )
                } else if (serviceType == Constants.SERVICE_AUDIOS) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceFilterWatcher(
                            this
                        )
                    )
                } else if (serviceType == Constants.SERVICE_VIDEOS) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceRefreshWatcher(
                            this
                        )
                    )
                } else if (serviceType == Constants.SERVICE_BOOK_SUMMARIES) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceLoadWatcher(
                            this
                        )
                    )
                } else if (serviceType == Constants.SERVICE_PRESENTATIONS) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceStatusWatcher(
                            this
                        )
                    )
                } else if (serviceType == Constants.SERVICE_MAGAZINES) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceTextWatcher(
                            this
                        )
                    )
                } else if (serviceType == Constants.SERVICE_REPORTS) {
                    page = 1
                    showLoading = true
                    findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(
                        ServiceInputWatcher(
                            this
                        )
                    )
                }
            }
            // Only swaps the two headers back. The query, page and attached watchers keep their
            // current state.
            R.id.ivClose -> {
                findViewById<RelativeLayout>(ViewIds.rlSearch).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlMain).visibility = View.VISIBLE
            }

            // The online-access panel's request opens the request form, as the subscriptions
            // screen's button does.
            R.id.rlOnlineRequest -> OnlineRequestActivity.start(activity)

            // Toggles sortOrder and the icon, resets page to 1 and refetches the current type with
            // the same query and showLoading. Starting from "newest", one tap shows sort_up and
            // requests page 1 with "oldest"; a second tap shows sort_down and goes back to
            // "newest".
            R.id.ivSort ->

                when (sortOrder) {
                    "newest" -> {
                        findViewById<ImageView>(ViewIds.ivSort).setImageResource(R.drawable.sort_up)
                        sortOrder = "oldest"
                        // The page must be reset before the fetch, because the fetch reads it
                        // while building the request parameters.
                        page = 1
                        if (serviceType == Constants.SERVICE_NEWSLETTERS) {
                            fetchNewsLetters()
                        } else if (serviceType == Constants.SERVICE_KNOWLEDGE_PACKAGES) {
                            fetchKnowledgePackages()
                        } else if (serviceType == Constants.SERVICE_E_BOOKS) {
                            // Only the newest-to-oldest step rebuilds the e-book adapter and adds
                            // another scroll listener before fetching; the opposite step fetches
                            // with the existing adapter.
                            setupEBooksList()
                            fetchEBooks()
                        } else if (serviceType == Constants.SERVICE_AUDIOS) {
                            fetchAudio()
                        } else if (serviceType == Constants.SERVICE_VIDEOS) {
                            fetchVideos()
                        } else if (serviceType == Constants.SERVICE_BOOK_SUMMARIES) {
                            fetchBookSummaries()
                        } else if (serviceType == Constants.SERVICE_PRESENTATIONS) {
                            fetchPresentations()
                        } else if (serviceType == Constants.SERVICE_MAGAZINES) {
                            fetchMagazines()
                        } else if (serviceType == Constants.SERVICE_REPORTS) {
                            fetchReports()
                        }
                    }
                    "oldest" -> {
                        findViewById<ImageView>(ViewIds.ivSort).setImageResource(R.drawable.sort_down)
                        sortOrder = "newest"
                        page = 1
                        if (serviceType == Constants.SERVICE_NEWSLETTERS) {
                            fetchNewsLetters()
                        } else if (serviceType == Constants.SERVICE_KNOWLEDGE_PACKAGES) {
                            fetchKnowledgePackages()
                        } else if (serviceType == Constants.SERVICE_E_BOOKS) {
                            fetchEBooks()
                        } else if (serviceType == Constants.SERVICE_AUDIOS) {
                            fetchAudio()
                        } else if (serviceType == Constants.SERVICE_VIDEOS) {
                            fetchVideos()
                        } else if (serviceType == Constants.SERVICE_BOOK_SUMMARIES) {
                            fetchBookSummaries()
                        } else if (serviceType == Constants.SERVICE_PRESENTATIONS) {
                            fetchPresentations()
                        } else if (serviceType == Constants.SERVICE_MAGAZINES) {
                            fetchMagazines()
                        } else if (serviceType == Constants.SERVICE_REPORTS) {
                            fetchReports()
                        }
                    }
                }


        }
    }


    /**
     * All fetches send the locale, device id, platform, the current page and sortOrder, and the
     * searchable types also send query. These fields are read when the call is built, so page,
     * query and sortOrder must be set before calling.
     */
    private fun fetchEBooks() {
        // Marked before the request is built, so onResume sees a request in flight and skips its
        // reload.
        isLoading = true
        val apiService = ApiClient.instance.createService()
        val call = apiService.getEbookListings(
            RequestParams.buildTermsPageParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        // The response handler is given this activity and reaches the items, adapter and paging
        // state through the companion accessors. The third argument is passed as null in every
        // fetch.
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, EBookResponseHandler(this))
    }

    private fun fetchKnowledgePackages() {
        isLoading = true

        val apiService = ApiClient.instance.createService()
        // Knowledge packages and newsletters use builders with no query argument, so search text
        // never affects these two types.
        val call = apiService.getKnowledgePackageListings(
            RequestParams.buildPageOrderAltParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, KnowledgePackageResponseHandler(this))
    }

    private fun fetchMagazines() {
        isLoading = true
        // Magazines send query through their own builder variant; which fields it maps them to is
        // decided inside RequestParams.
        val apiService = ApiClient.instance!!.createService()
        val call = apiService.getMagazineListings(
            RequestParams.buildTermsPageSecondParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, MagazineResponseHandler(this))
    }


    private fun fetchNewsLetters() {
        isLoading = true
        val apiService = ApiClient.instance.createService()
        // Sends only page and sortOrder, matching the hidden search icon for newsletters.
        val call = apiService.getNewsletterListings(
            RequestParams.buildPageOrderParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, NewsletterResponseHandler(this))
    }


    private fun fetchPresentations() {
        isLoading = true
        val apiService = ApiClient.instance.createService()
        // Presentations are searchable, so query is sent along with page and sortOrder.
        val call = apiService.getPresentationListings(
            RequestParams.buildTermsPageThirdParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, PresentationPageResponseHandler(this))
    }

    private fun fetchReports() {
        isLoading = true
        val apiService = ApiClient.instance.createService()
        // Reports go to ServiceReportsCallback rather than a *ResponseHandler; it receives this
        // activity the same way the others do.
        val call = apiService.getReportListings(
            RequestParams.buildTermsPageFourthParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, ServiceReportsCallback(this))
    }

    private fun fetchBookSummaries() {
        isLoading = true
        val apiService = ApiClient.instance.createService()
        // Book summaries are also reloaded from onResume, which is another caller of this method
        // besides onCreate, sort and refresh.
        val call = apiService.getBookSummaryListings(
            RequestParams.buildTermsPageFifthParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, BookSummaryResponseHandler(this))
    }


    private fun fetchAudio() {
        isLoading = true
        val apiService = ApiClient.instance.createService()
        // Audio sends query through yet another builder variant, so each type's parameter layout
        // stays inside RequestParams.
        val call = apiService.getAudioListings(
            RequestParams.buildTermsPageAltParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, AudioResponseHandler(this))
    }

    private fun fetchVideos() {
        isLoading = true
        val apiService = ApiClient.instance.createService()
        // Videos use ServiceVideosCallback as their response handler and are searchable through
        // ServiceRefreshWatcher.
        val call = apiService.getVideoListings(
            RequestParams.buildTermsPageRevParams(
                AppConfig.language,
                AppConfig.androidId,
                AppConfig.platform,
                page,
                query,
                sortOrder
            )
        )
        ApiClient.instance.enqueueLoginAware(call, activity, null, showLoading, ServiceVideosCallback(this))
    }

    /**
     * For each list type this clears the list and notifies the adapter before fetching, so the old
     * rows vanish at once instead of staying until the response arrives. It then resets page to 1
     * and turns showLoading off.
     */
    override fun onRefresh() {
        if (serviceType == Constants.SERVICE_NEWSLETTERS) {
            // The list must be cleared through the shared reference so the adapter, which holds
            // the same list, sees it empty.
            newsLetterItems.clear()
            newsLettersAdapter.notifyDataSetChanged()
            page = 1
            // After a refresh showLoading stays false, so later sort and scroll fetches also pass
            // false until a search click sets it true again.
            showLoading = false
            fetchNewsLetters()
        } else if (serviceType == Constants.SERVICE_KNOWLEDGE_PACKAGES) {
            knowledgePackageItems.clear()
            knowledgePackagesAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchKnowledgePackages()
        } else if (serviceType == Constants.SERVICE_ONLINE_ACCESS) {
            // Online access has no list to refresh.
        } else if (serviceType == Constants.SERVICE_E_BOOKS) {
            eBookItems.clear()
            eBooksAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchEBooks()
        } else if (serviceType == Constants.SERVICE_AUDIOS) {
            audioItems.clear()
            audioAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchAudio()
        } else if (serviceType == Constants.SERVICE_VIDEOS) {
            videoItems.clear()
            videoAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchVideos()
        } else if (serviceType == Constants.SERVICE_BOOK_SUMMARIES) {
            bookSummaryItems.clear()
            bookSummaryAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchBookSummaries()
        } else if (serviceType == Constants.SERVICE_PRESENTATIONS) {
            presentationItems.clear()
            presentationsAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchPresentations()
        } else if (serviceType == Constants.SERVICE_MAGAZINES) {
            magazineItems.clear()
            magazineAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchMagazines()
        } else if (serviceType == Constants.SERVICE_REPORTS) {
            reportItems.clear()
            reportsAdapter.notifyDataSetChanged()
            page = 1
            showLoading = false
            fetchReports()
        }
    }

    /**
     * onResume also runs right after onCreate; nothing is requested while that fetch is loading.
     * Later, book summaries, magazines and reports reload page 1, which replaces their list.
     */
    override fun onResume() {
        super.onResume()
        // Skips every reload while a fetch from onCreate, sort, refresh or scrolling is still
        // marked as loading.
        if (isLoading) return
        if (serviceType == Constants.SERVICE_BOOK_SUMMARIES) {
            page = 1
            showLoading = false
            fetchBookSummaries()
        } else if (serviceType == Constants.SERVICE_MAGAZINES) {
            page = 1
            showLoading = false
            fetchMagazines()
        } else if (serviceType == Constants.SERVICE_REPORTS) {
            page = 1
            showLoading = false
            fetchReports()
        }
    }

    // View lookups the Java response handlers call.
    fun `_$_findCachedViewById`(id: Int): View? = findViewById<View>(id)

    /**
     * Despite the name nothing is cached; every call does a fresh findViewById, exactly as the
     * method above does.
     */
    fun findCachedView(id: Int): View? = findViewById<View>(id)

    companion object {
        @JvmStatic
        fun start(currActivity: Activity, service: Services) {
            val intent = Intent(currActivity, ServiceActivity::class.java)
            intent.putExtra("serviceType", service)
            currActivity.startActivity(intent)
        }

        // Static accessors the Java helpers in app.activity.callbacks call; load* are the fetches.
        @JvmStatic fun getPage(a: ServiceActivity): Int = a.page
        // Writing page here does not fetch anything; a caller changes it and then calls the
        // matching load* method, because the fetch reads page when it builds the call.
        @JvmStatic fun setPage(a: ServiceActivity, page: Int) { a.page = page }
        @JvmStatic fun isLoading(a: ServiceActivity): Boolean = a.isLoading
        // This is the only path that sets isLoading back to false, so a handler that never calls
        // it leaves onResume skipping every later reload.
        @JvmStatic fun setLoading(a: ServiceActivity, loading: Boolean) { a.isLoading = loading }
        @JvmStatic fun setShowLoading(a: ServiceActivity, show: Boolean) { a.showLoading = show }
        @JvmStatic fun getTotalCount(a: ServiceActivity): Int = a.totalCount
        @JvmStatic fun setTotalCount(a: ServiceActivity, total: Int) { a.totalCount = total }
        @JvmStatic fun getEBookItems(a: ServiceActivity): ArrayList<EBook> = a.eBookItems
        @JvmStatic fun getNewsLetterItems(a: ServiceActivity): ArrayList<Newsletter> = a.newsLetterItems
        @JvmStatic fun getKnowledgePackageItems(a: ServiceActivity): ArrayList<KnowledgePackage> = a.knowledgePackageItems
        @JvmStatic fun getMagazineItems(a: ServiceActivity): ArrayList<Magazine> = a.magazineItems
        @JvmStatic fun getPresentationItems(a: ServiceActivity): ArrayList<Presentation> = a.presentationItems
        @JvmStatic fun getBookSummaryItems(a: ServiceActivity): ArrayList<BookSummary> = a.bookSummaryItems
        @JvmStatic fun getReportItems(a: ServiceActivity): ArrayList<Report> = a.reportItems
        @JvmStatic fun getAudioItems(a: ServiceActivity): ArrayList<AudioItem> = a.audioItems
        @JvmStatic fun getVideoItems(a: ServiceActivity): ArrayList<VideoItem> = a.videoItems
        // These getters return the lateinit adapters and throw for any type other than the one
        // this screen was opened with.
        @JvmStatic fun getEBooksAdapter(a: ServiceActivity): EBookAdapter = a.eBooksAdapter
        @JvmStatic fun getNewsLettersAdapter(a: ServiceActivity): NewsletterAdapter = a.newsLettersAdapter
        @JvmStatic fun getKnowledgePackagesAdapter(a: ServiceActivity): KnowledgePackageAdapter = a.knowledgePackagesAdapter
        @JvmStatic fun getMagazineAdapter(a: ServiceActivity): MagazineAdapter = a.magazineAdapter
        @JvmStatic fun getPresentationsAdapter(a: ServiceActivity): PresentationAdapter = a.presentationsAdapter
        @JvmStatic fun getBookSummaryAdapter(a: ServiceActivity): BookSummaryAdapter = a.bookSummaryAdapter
        @JvmStatic fun getReportsAdapter(a: ServiceActivity): ReportsAdapter = a.reportsAdapter
        @JvmStatic fun getAudioAdapter(a: ServiceActivity): AudioAdapter = a.audioAdapter
        @JvmStatic fun getVideoAdapter(a: ServiceActivity): VideoAdapter = a.videoAdapter
        // The load* methods call the private fetches unchanged, so the current page, query,
        // sortOrder and showLoading are sent as they stand.
        @JvmStatic fun loadEBooks(a: ServiceActivity) = a.fetchEBooks()
        @JvmStatic fun loadNewsLetters(a: ServiceActivity) = a.fetchNewsLetters()
        @JvmStatic fun loadKnowledgePackages(a: ServiceActivity) = a.fetchKnowledgePackages()
        @JvmStatic fun loadMagazines(a: ServiceActivity) = a.fetchMagazines()
        @JvmStatic fun loadPresentations(a: ServiceActivity) = a.fetchPresentations()
        @JvmStatic fun loadBookSummaries(a: ServiceActivity) = a.fetchBookSummaries()
        @JvmStatic fun loadReports(a: ServiceActivity) = a.fetchReports()
        @JvmStatic fun loadAudio(a: ServiceActivity) = a.fetchAudio()
        @JvmStatic fun loadVideos(a: ServiceActivity) = a.fetchVideos()

    }
}
