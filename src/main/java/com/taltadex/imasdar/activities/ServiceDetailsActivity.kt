/*
 * Shows one content item inside an AdvancedWebView, or hands its document to FileOpener, and lets
 * the user mark book summaries, magazines and reports as favourites. The service type in the
 * launching intent picks the item. onCreate reads the type, model and context from the intent,
 * fills the title and builds a URL from an AppConfig base plus the item's file name. It then calls
 * loadPage and checks the saved favourites to set the heart icon. Web view callbacks show and hide
 * the progress overlay and the download and favourite bar, and a PDF download request is sent back
 * through loadPage. The heart click sends an add or remove request chosen by the model's
 * isFavorite flag, which the companion's setFlagState also writes; currentUrl holds the document
 * the download button opens.
 */
package com.taltadex.imasdar.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.taltadex.imasdar.R
import app.api.ApiClient
import app.common.AppConfig
import app.api.RequestParams
import app.common.AppPreferences
import app.activity.callbacks.ReportFavoriteAddCallback
import app.activity.callbacks.ReportFavoriteRemoveCallback
import app.activity.callbacks.FavoriteAddCallback
import app.activity.callbacks.ServiceFavoriteRemoveCallback
import app.activity.callbacks.MagazineFavoriteAddCallback
import app.activity.callbacks.MagazineFavoriteRemoveCallback
import com.taltadex.imasdar.common.FileOpener
import app.common.LaunchActivity
import app.model.AudioItem as Audio
import app.model.BookSummary
import app.model.EBook as EBooks
import app.model.KnowledgePackage as KnowledgePackages
import app.model.Magazine as Magazines
import app.model.Newsletter as NewsLetters
import app.model.Presentation as Presentations
import app.model.Report as Reports
import app.model.Subscription as Subscriptions
import app.model.VideoItem as Video
import im.delight.android.webview.AdvancedWebView
import java.io.Serializable

/**
 * Serves as its own click listener for the back, download and heart icons, and as the web view's
 * listener for page and download events.
 */
class ServiceDetailsActivity : LaunchActivity(), View.OnClickListener, AdvancedWebView.Listener {

    /**
     * Picks the branch taken in onCreate, onClick, loadPage, onPageFinished and setFlagState; it
     * stays 0 when the intent carries no serviceType extra.
     */
    private var serviceType   = 0
    /**
     * 1 matches saved favourites by the model's id and 2 by its refId. 2 also sends back
     * navigation to HomeActivity. Any other value, including the default 0, sets the heart to
     * unselected for the three favourite types.
     */
    private var contextType   = 0
    /**
     * Empty until onCreate builds a document URL or a PDF download is requested. The download
     * button does nothing while it is blank, so for newsletters, packages, subscriptions, audio
     * and video it only gets a value through onDownloadRequested.
     */
    private var currentUrl    = ""
    /**
     * Kept so the companion's getActivity can hand this instance out as an Activity.
     */
    private val activity: Activity       = this
    /**
     * The favourite-capable models start as empty instances, so onClick and setFlagState can read
     * them whatever type is on show; onCreate replaces only the one matching serviceType.
     */
    private var bookModel: BookSummary   = BookSummary()
    private var presentationModel: Presentations = Presentations()
    private var magazineModel: Magazines = Magazines()
    private var reportModel: Reports     = Reports()

    /**
     * Order matters here. The layout must be set before any findViewById. Search, sort and the bar
     * are hidden and the overlay shown before a branch may hide the overlay again. Click listeners
     * are attached last, whichever branch ran.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_service_details)

        (this.findViewById<View>(R.id.ivSearch) as ImageView?)!!.visibility = View.GONE
        (this.findViewById<View>(R.id.ivSort) as ImageView?)!!.visibility = View.GONE
        (this.findViewById<View>(R.id.rlSearch) as RelativeLayout?)!!.visibility = View.GONE
        (this.findViewById<View>(R.id.llDownloadFav) as LinearLayout?)!!.visibility = View.GONE
        (this.findViewById<View>(R.id.rlProgress) as RelativeLayout?)!!.visibility = View.VISIBLE
        if (this.intent != null) {
            this.serviceType = this.intent.getIntExtra("serviceType", 0)

            // Each branch casts the serviceModel extra to its own model class, so a missing extra
            // or one of another class makes the cast throw.
            when (this.serviceType) {
                AppConfig.trackNewsletter() -> {
                    // Every type except video locks the screen to portrait; video stays free to
                    // rotate, so onConfigurationChanged can switch it to fullscreen.
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    val newsletter = this.intent.getSerializableExtra("serviceModel") as NewsLetters
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    // The title and page are set only when a link is present. A newsletter without
                    // one keeps the layout's title and leaves the progress overlay visible, since
                    // nothing hides it.
                    if (newsletter.url != null) {

                        (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = newsletter.title
                        if (newsletter.url != null) this.loadPage(newsletter.url, null, null)
                    }
                }
                AppConfig.trackKnowledgePackage() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    val packageModel = this.intent.getSerializableExtra("serviceModel") as KnowledgePackages
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = packageModel.title
                    // Page-type items pass their url as loadPage's first argument, so it loads
                    // inside the web view; nothing loads when url is null.
                    if (packageModel.url != null) this.loadPage(packageModel.url, null, null)
                }
                AppConfig.trackSubscription() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    val subScriptionModel = this.intent.getSerializableExtra("serviceModel") as Subscriptions
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = subScriptionModel.title.toString()
                    if (subScriptionModel.url != null) this.loadPage(subScriptionModel.url, null, null)
                }
                AppConfig.trackEbook() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    val ebookModel = this.intent.getSerializableExtra("serviceModel") as EBooks
                    this.contextType = this.intent.getIntExtra("contextType", 0)
                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = ebookModel.title.toString()

                    // An ebook without a file name gets its overlay hidden directly here. With
                    // one, loadPage's fileUrl path hands the file to FileOpener instead of the web
                    // view.
                    if (ebookModel.fileName == null) (this.findViewById<View>(R.id.rlProgress) as RelativeLayout?)!!.visibility = View.GONE
                    else {
                        // A base B and file name f.pdf give Bf.pdf, which is also what the
                        // download button opens later.
                        this.currentUrl = AppConfig.eBookBaseUrl() + ebookModel.fileName
                        this.loadPage(null, null, this.currentUrl)
                    }
                }
                AppConfig.trackAudio() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    val audioItem = this.intent.getSerializableExtra("serviceModel") as Audio
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = audioItem.title.toString()
                    // Audio and video files load as pages in the web view, so currentUrl stays
                    // empty for them.
                    if (audioItem.fileName != null) this.loadPage(AppConfig.audioBaseUrl() + audioItem.fileName, null, null)
                }
                AppConfig.trackVideo() -> {
                    val videoItem = this.intent.getSerializableExtra("serviceModel") as Video
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = videoItem.title.toString()
                    if (videoItem.fileName != null) this.loadPage(AppConfig.videoBaseUrl() + videoItem.fileName, null, null)
                }
                AppConfig.trackBookSummary() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    this.contextType = this.intent.getIntExtra("contextType", 0)
                    this.bookModel = this.intent.getSerializableExtra("serviceModel") as BookSummary

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = this.bookModel.title.toString()

                    // The document URL is stored in currentUrl before loadPage opens it, so the
                    // download button can reopen the same file.
                    if (this.bookModel.fileName != null) {
                        this.currentUrl = AppConfig.bookSummaryBaseUrl() + this.bookModel.fileName
                        this.loadPage(null, null, this.currentUrl)
                    }
                    // favItems holds the ids saved as favourites, and this lookup decides the
                    // heart icon shown on open.
                    val favList = AppPreferences.getInstance(this.activity).favItems
                    // The loop keeps scanning after a match, so a duplicate id only sets the same
                    // flag and icon again. When nothing matches in context 1 or 2, the icon keeps
                    // whatever the layout gives it.
                    if (this.contextType == 1) {
                        val bookIds = favList.bookSummaries
                        if (bookIds != null && bookIds.size > 0) {
                            for (i in bookIds!!) {
                                val bookId = this.bookModel.id
                                if (i != null && i == bookId) {
                                    this.bookModel.isFavorite = true
                                    (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_selected)
                                }
                            }
                        }
                    }
                    else if (this.contextType == 2) {
                        // Context 2 compares the saved list with refId instead of id: a model with
                        // id 7 and refId 42 counts as a favourite only if 42 is in the list.
                        val bookIds = favList.bookSummaries
                        if (bookIds != null && bookIds.size > 0) {
                            for (i in bookIds!!) {
                                val bookId = this.bookModel.refId
                                if (i != null && i == bookId) {
                                    this.bookModel.isFavorite = true
                                    (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_selected)
                                }
                            }
                        }
                    }
                    else (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_unselected)
                }
                AppConfig.trackPresentation() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    // Presentations open their file through FileOpener like ebooks but get no
                    // favourite lookup, so their heart keeps the layout's icon.
                    this.presentationModel = this.intent.getSerializableExtra("serviceModel") as Presentations
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = this.presentationModel.title.toString()

                    if (this.presentationModel.fileName != null) {
                        this.currentUrl = AppConfig.presentationBaseUrl() + this.presentationModel.fileName
                        this.loadPage(null, null, this.currentUrl)
                    }
                }
                AppConfig.trackMagazine() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    this.magazineModel = this.intent.getSerializableExtra("serviceModel") as Magazines
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = this.magazineModel.title.toString()

                    // The same favourite lookup as for book summaries, run against the magazines
                    // list.
                    val favList = AppPreferences.getInstance(this.activity).favItems
                    if (this.magazineModel.fileName != null) {
                        this.currentUrl = AppConfig.magazineBaseUrl() + this.magazineModel.fileName
                        this.loadPage(null, null, this.currentUrl)
                    }
                    if (this.contextType == 1) {
                        val magazineIds = favList.magazines
                        if (magazineIds != null && magazineIds.size > 0) {
                            for (i in magazineIds!!) {
                                val magazineId = this.magazineModel.id
                                if (i != null && i == magazineId) {
                                    this.magazineModel.isFavorite = true
                                    (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_selected)
                                }
                            }
                        }
                    }
                    else if (this.contextType == 2) {
                        val magazineIds = favList.magazines
                        if (magazineIds != null && magazineIds.size > 0) {
                            for (i in magazineIds!!) {
                                val magazineRefId = this.magazineModel.refId
                                if (i != null && i == magazineRefId) {
                                    this.magazineModel.isFavorite = true
                                    (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_selected)
                                }
                            }
                        }
                    }
                    else (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_unselected)
                }
                AppConfig.trackReport() -> {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    this.reportModel = this.intent.getSerializableExtra("serviceModel") as Reports
                    this.contextType = this.intent.getIntExtra("contextType", 0)

                    (this.findViewById<View>(R.id.tvTitle) as TextView?)!!.text = this.reportModel.title.toString()

                    if (this.reportModel.fileName != null) {
                        this.currentUrl = AppConfig.reportBaseUrl() + this.reportModel.fileName
                        this.loadPage(null, null, this.currentUrl)
                    }
                    // The same lookup again, against the reports list.
                    val favList = AppPreferences.getInstance(this.activity).favItems
                    if (this.contextType == 1) {
                        val reportIds = favList.reports
                        if (reportIds != null && reportIds.size > 0) {
                            for (i in reportIds!!) {
                                val reportId = this.reportModel.id
                                if (i != null && i == reportId) {
                                    this.reportModel.isFavorite = true
                                    (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_selected)
                                }
                            }
                        }
                    }
                    else if (this.contextType == 2) {
                        val reportIds = favList.reports
                        if (reportIds != null && reportIds.size > 0) {
                            for (i in reportIds!!) {
                                val reportRefId = this.reportModel.refId
                                if (i != null && i == reportRefId) {
                                    this.reportModel.isFavorite = true
                                    (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_selected)
                                }
                            }
                        }
                    }
                    else (this.findViewById<View>(R.id.ivFav) as ImageView?)!!.setImageResource(R.drawable.heart_unselected)
                }
            }
        }

        // Listeners are set for every service type, so the heart can also be tapped for types that
        // onClick ignores.
        this.findViewById<View>(R.id.ivBack).setOnClickListener(this)
        this.findViewById<View>(R.id.ivDownload).setOnClickListener(this)
        this.findViewById<View>(R.id.ivFav).setOnClickListener(this)
    }

    /**
     * Only video reacts to rotation. Landscape hides the title bar and adds the fullscreen and
     * keep-screen-on flags, and portrait removes both. Any other orientation returns before the
     * window is touched.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (this.serviceType == AppConfig.trackVideo()) {
            val params: WindowManager.LayoutParams
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    this.findViewById<View>(R.id.llTitle)!!.visibility = View.GONE
                    val attrs = this.window.attributes
                    attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    params = attrs
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    this.findViewById<View>(R.id.llTitle)!!.visibility = View.VISIBLE
                    val attrs = this.window.attributes
                    // Anding with the inverted mask clears just that bit and keeps all the other
                    // window flags.
                    attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                    params = attrs
                }
                else -> return
            }
            // The changed attributes take effect only once they are written back to the window.
            this.window.attributes = params
        }
    }

    /**
     * Depends on view being non-null; a null view throws at the !! before any branch runs.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivBack -> this.onBackPressed()
            // FileOpener gets the URL built in onCreate or taken from a PDF download request.
            R.id.ivDownload -> if (!this.currentUrl.isBlank()) FileOpener.open(this.activity, this.currentUrl)
            // Each favourite branch sends a remove request and returns early when the flag is
            // already set; otherwise it sends an add request. Remove calls pass the raw id, while
            // add calls wrap it with RequestParams. Both go through enqueueLoginAware with a
            // callback holding this activity, the id and the model. The flag is not changed here;
            // setFlagState is the companion entry point that writes it.
            R.id.ivFav -> {
                when (this.serviceType) {
                    AppConfig.trackBookSummary() -> {
                        if (this.bookModel.isFavorite) {
                            val serviceId = this.bookModel.id
                            val favCall = ApiClient.INSTANCE.createService().removeBookSummaryFromFavorite(AppConfig.language,
                                AppConfig.androidId, AppConfig.platform, serviceId)

                            ApiClient.INSTANCE.enqueueLoginAware(favCall, this.activity,
                                null, true,
                                ServiceFavoriteRemoveCallback(this, serviceId, this.bookModel))
                            return
                        }
                        val serviceId = this.bookModel.id
                        val favCall = ApiClient.INSTANCE.createService().addBookSummaryToFavorite(RequestParams.buildBookSummaryParams(AppConfig.language,
                            AppConfig.androidId, AppConfig.platform, this.bookModel.id))

                        ApiClient.INSTANCE.enqueueLoginAware(favCall, this.activity,
                            null, true,
                            FavoriteAddCallback(this, serviceId, this.bookModel))
                    }
                    AppConfig.trackMagazine() -> {
                        if (this.magazineModel.isFavorite) {
                            val serviceId = this.magazineModel.id
                            val favCall = ApiClient.INSTANCE.createService().removeMagazineFromFavorite(AppConfig.language,
                                AppConfig.androidId, AppConfig.platform, serviceId)

                            ApiClient.INSTANCE.enqueueLoginAware(favCall, this.activity,
                                null, true,
                                MagazineFavoriteRemoveCallback(this, serviceId, this.magazineModel))
                            return
                        }
                        val serviceId = this.magazineModel.id
                        val favCall = ApiClient.INSTANCE.createService().addMagazineToFavorite(RequestParams.buildMagazineParams(AppConfig.language,
                            AppConfig.androidId, AppConfig.platform, this.magazineModel.id))

                        ApiClient.INSTANCE.enqueueLoginAware(favCall, this.activity,
                            null, true,
                            MagazineFavoriteAddCallback(this, serviceId, this.magazineModel))
                    }
                    AppConfig.trackReport() -> {
                        if (this.reportModel.isFavorite) {
                            val serviceId = this.reportModel.id
                            val favCall = ApiClient.INSTANCE.createService().removeReportFromFavorite(AppConfig.language,
                                AppConfig.androidId, AppConfig.platform, serviceId)

                            ApiClient.INSTANCE.enqueueLoginAware(favCall, this.activity,
                                null, true,
                                ReportFavoriteRemoveCallback(this, serviceId, this.reportModel))
                            return
                        }
                        val serviceId = this.reportModel.id
                        val favCall = ApiClient.INSTANCE.createService().addReportToFavorite(RequestParams.buildReportParams(AppConfig.language,
                            AppConfig.androidId, AppConfig.platform, this.reportModel.id))

                        ApiClient.INSTANCE.enqueueLoginAware(favCall, this.activity,
                            null, true,
                            ReportFavoriteAddCallback(this, serviceId, this.reportModel))
                    }
                }
            }
        }
    }

    /**
     * Shows the overlay at the start of every load. The bar is hidden only when the URL text
     * contains text/html.
     */
    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        (this.findViewById<View>(R.id.rlProgress) as RelativeLayout?)!!.visibility = View.VISIBLE
        if (url != null && url.contains("text/html")) (this.findViewById<View>(R.id.llDownloadFav) as LinearLayout?)!!.visibility = View.GONE
    }

    /**
     * A URL counts as a PDF when it contains /pdf or .pdf anywhere, for example a path ending in
     * report.pdf. The bar then shows for seven types, while subscription, audio and video keep it
     * hidden. A URL that matches neither test leaves the bar as it was.
     */
    override fun onPageFinished(url: String?) {
        (this.findViewById<View>(R.id.rlProgress) as RelativeLayout?)!!.visibility = View.GONE
        if (url != null) {
            if (url.contains("text/html")) (this.findViewById<View>(R.id.llDownloadFav) as LinearLayout?)!!.visibility = View.GONE
            else if (url.contains("/pdf") || url.contains(".pdf")) {
                when (this.serviceType) {
                    AppConfig.trackNewsletter(),
                    AppConfig.trackKnowledgePackage(),
                    AppConfig.trackPresentation(),
                    AppConfig.trackEbook(),
                    AppConfig.trackBookSummary(),
                    AppConfig.trackMagazine(),
                    AppConfig.trackReport() -> (this.findViewById<View>(R.id.llDownloadFav) as LinearLayout?)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A failed load changes no view here, so the overlay and bar stay as the other callbacks left
     * them.
     */
    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {}

    /**
     * Only PDF-looking URLs are taken. They become currentUrl and go to FileOpener through
     * loadPage, which also shows the bar. Other downloads are dropped.
     */
    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) {
        if (url != null && (url.contains("/pdf") || url.contains(".pdf"))) {
            this.currentUrl = url
            this.loadPage(null, null, url)
        }
    }

    /**
     * External page requests get no handling here.
     */
    override fun onExternalPageRequest(url: String?) {}

    /**
     * AdvancedWebView.onBackPressed returns false when it stepped back in its own history, so the
     * activity is left only when it returns true.
     */
    override fun onBackPressed() {
        // The web view navigates back first while it has history
        if (!(this.findViewById<View>(R.id.webView) as AdvancedWebView).onBackPressed()) return

        // Context 2 goes to HomeActivity with 3 instead of finishing normally.
        if (this.contextType == 2) HomeActivity.launch(this.activity, 3)
        else super.onBackPressed()
    }

    /**
     * The web view is destroyed before super.onDestroy, while the activity still holds it.
     */
    override fun onDestroy() {
        if ((this.findViewById<View>(R.id.webView) as AdvancedWebView?) != null) (this.findViewById<View>(R.id.webView) as AdvancedWebView).destroy()
        super.onDestroy()
    }

    /**
     * The lint suppressions cover enabling JavaScript and the deprecated settings used
     * below.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(url: String?, html: String?, fileUrl: String?) {
        (this.findViewById<View>(R.id.rlProgress) as RelativeLayout?)!!.visibility = View.VISIBLE

        // The arguments are checked in the order html, fileUrl, url, and only the first non-null
        // one is used. html loads as data. fileUrl goes to FileOpener with the overlay hidden at
        // once. url loads in the web view. With all three null nothing loads, and the overlay
        // stays shown.
        val webView = this.findViewById<View>(R.id.webView) as AdvancedWebView?
        webView!!.settings.javaScriptEnabled = true

        if (html != null) webView.loadData(html, "text/html", "UTF-8")
        else if (fileUrl != null) {
            (this.findViewById<View>(R.id.rlProgress) as RelativeLayout?)!!.visibility = View.GONE
            FileOpener.open(this.activity, fileUrl)
            // The download and favourite bar is shown once a document is opened.
            (this.findViewById<View>(R.id.llDownloadFav) as LinearLayout?)!!.visibility = View.VISIBLE
        }
        else if (url != null) webView.loadUrl(url)

        // Audio and video get no zoom controls and fixed 100 percent text. Every other type gets
        // zoom controls and text at 125 percent, so a 16 sp font renders at 20 sp.
        if (this.serviceType == AppConfig.trackAudio() || this.serviceType == AppConfig.trackVideo()) {
            webView.settings.builtInZoomControls = false
            webView.settings.textZoom = 100
        }
        else {
            webView.settings.builtInZoomControls = true
            webView.settings.textZoom = 125
        }
        // These settings are applied on every call, after the load has been started.
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.defaultTextEncodingName = "utf-8"

        // Registers this activity for page, download and external-request callbacks; the first
        // argument is the activity the view works with.
        webView.setListener(this, this)
    }

    /**
     * Looks the view up again on every call; nothing is cached here.
     */
    fun getCachedView(id: Int): View? = findViewById(id)

    companion object {

        // Gives code outside the class the private activity field.
        @JvmStatic
        fun getActivity(a: ServiceDetailsActivity): Activity = a.activity

        /**
         * Sets the favourite flag of the item on show, the one the heart toggle reads.
         */
        @JvmStatic
        fun setFlagState(a: ServiceDetailsActivity, state: Boolean) {
            // Only the three favourite types change a model; any other serviceType leaves every
            // flag as it is.
            when (a.serviceType) {
                AppConfig.trackBookSummary() -> a.bookModel.isFavorite = state
                AppConfig.trackMagazine() -> a.magazineModel.isFavorite = state
                AppConfig.trackReport() -> a.reportModel.isFavorite = state
            }
        }

        // The extra keys written here are the ones onCreate reads. model must be the class that
        // serviceType's branch casts it to, or onCreate throws.
        @JvmStatic
        fun launch(currActivity: Activity, serviceType: Int, model: Serializable, contextType: Int) {
            val launcher = Intent(currActivity, ServiceDetailsActivity::class.java)

            launcher.putExtra("serviceType", serviceType)
            launcher.putExtra("serviceModel", model)
            launcher.putExtra("contextType", contextType)

            currActivity.startActivity(launcher)
        }
    }
}
