/*
 * Shows a form for an online request with a name, a source chosen from a list dialog, and an
 * optional link and comment. onCreate asks for the subscription listings and the office address,
 * using the address cached in AppPreferences when one exists. Tapping the source row opens a
 * dialog whose RecyclerView lists sources through SourceAdapter. bindSource records the chosen id,
 * shows its name and image, and closes the dialog. Send checks the name and the source text, then
 * submits with the source id. The companion accessors give the Java callbacks the sources list,
 * the dialog and the address.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.api.ApiClient
import app.common.AppConfig
import app.api.RequestParams
import app.activity.callbacks.AboutUsCallback
import app.activity.callbacks.DismissDialogListener
import app.activity.callbacks.ReportCallback
import app.activity.callbacks.SubscriptionsCallback
import app.common.AppPreferences
import app.common.HomeActivity2
import app.common.StringUtils
import app.model.OfficeLocation
import app.model.Subscription
import app.adapter2.SourceAdapter

import com.squareup.picasso.Picasso

import com.taltadex.imasdar.R

class OnlineRequestActivity : HomeActivity2(), View.OnClickListener {
    /**
     * Stays 0 until bindSource runs, and the request sends this id rather than the displayed
     * source name.
     */
    var reportSourceId: Int = 0
    /**
     * Null until the source row is first tapped, and replaced by a new dialog on each tap after
     * that.
     */
    var sourceDialog: AlertDialog? = null
    var currActivity: Activity = this@OnlineRequestActivity
    var reportName: String = ""
    var reportSource: String = ""
    var reportLink: String = ""
    var comment: String = ""
    /**
     * Handed to SourceAdapter when the dialog opens and exposed to the callbacks through
     * getSources.
     */
    var sources: ArrayList<Subscription> = ArrayList<Subscription>()
    /**
     * Starts as an empty OfficeLocation until setAddress replaces it.
     */
    var address = OfficeLocation()

    // Views of activity_online_request and, on the dialog's view, dialog_report_link.
    private val llSort: View get() = findViewById<View>(R.id.llSort)!!
    private val tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
    private val ivBack: View get() = findViewById<View>(R.id.ivBack)!!
    private val btnSend: View get() = findViewById<View>(R.id.btnSend)!!
    private val btnSubscription: View get() = findViewById<View>(R.id.btnSubscription)!!
    private val llReportSource: View get() = findViewById<View>(R.id.llReportSource)!!
    private val etReportName: EditText get() = findViewById<EditText>(R.id.etReportName)!!
    private val tvReportSource: TextView get() = findViewById<TextView>(R.id.tvReportSource)!!
    private val etReportLink: EditText get() = findViewById<EditText>(R.id.etReportLink)!!
    private val etComment: EditText get() = findViewById<EditText>(R.id.etComment)!!
    private val tvReportNameErr: TextView get() = findViewById<TextView>(R.id.tvReportNameErr)!!
    private val tvReportSourceErr: TextView get() = findViewById<TextView>(R.id.tvReportSourceErr)!!
    private val ivSource: ImageView get() = findViewById<ImageView>(R.id.ivSource)!!
    private val tvAddress: TextView get() = findViewById<TextView>(R.id.tvAddress)!!
    /**
     * Extension properties, so the lookup runs on the given view (the dialog's layout) instead of
     * the activity's content.
     */
    private val View.recycler: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler)!!
    private val View.llMain: View get() = findViewById<View>(R.id.llMain)!!

    // View lookup for the Java callbacks.
    fun getViewById(id: Int): View? = findViewById(id)

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()

            R.id.llReportSource -> {
                // Every tap inflates and builds a fresh dialog, and the last one built becomes
                // sourceDialog.
                val builder = AlertDialog.Builder(currActivity)
                val dialogView = layoutInflater.inflate(R.layout.dialog_report_link, null, false)
                builder.setView(dialogView)
                sourceDialog = builder.create()
                sourceDialog?.show()

                val recyclerView = dialogView.recycler
                recyclerView.layoutManager = LinearLayoutManager(currActivity)

                val adapter = SourceAdapter(currActivity, sources)
                dialogView.recycler.adapter = adapter

                dialogView.llMain.setOnClickListener(DismissDialogListener(this))

                val window = sourceDialog?.window
                // The size is set after show(), because an AlertDialog applies its own window size
                // when it is shown. The transparent background lets the inflated layout fill the
                // screen.
                window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT)
                window.setGravity(Gravity.CENTER)
                window.setBackgroundDrawable(ColorDrawable(
                        Color.TRANSPARENT))
            }

            R.id.btnSend -> {
                // The inputs are trimmed, so input made only of spaces fails the blank checks.
                reportName = etReportName.text.toString().trim()
                reportSource = tvReportSource.text.toString().trim()
                reportLink = etReportLink.text.toString().trim()
                comment = etComment.text.toString().trim()
                // A flag is used instead of returning early, so both checks run. With both fields
                // blank, both error texts show and nothing is sent.
                var validate = true

                if (StringUtils.isBlank(reportName)) {
                    tvReportNameErr.setVisibility(View.VISIBLE)
                    tvReportNameErr.text = getString(R.string.nameError)
                    validate = false
                } else {
                    tvReportNameErr.setVisibility(View.GONE)
                }

                if (StringUtils.isBlank(reportSource)) {
                    tvReportSourceErr.setVisibility(View.VISIBLE)
                    tvReportSourceErr.text = getString(R.string.reportError)
                    validate = false
                } else {
                    tvReportSourceErr.setVisibility(View.GONE)
                }

                // The link and comment are optional and may be sent empty.
                if (validate) {
//                  submit online request
                    val apiService = ApiClient.instance.createService()
                    val locale = AppConfig.language
                    val deviceId: String = AppConfig.androidId
                    val deviceType = AppConfig.platform
                    val call = apiService.submitOnlineRequest(locale, deviceId, deviceType,
                            reportName, reportSourceId, reportLink, comment)
                    ApiClient.instance.enqueueLoginAware(call, currActivity, null,true,
                            ReportCallback(this))
                }
            }

            R.id.btnSubscription -> {
                // Finishing removes this form before the subscriptions screen opens.
                SubscriptionsActivity.start(currActivity)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_request)

        llSort.visibility = View.GONE
        tvTitle.text = getString(R.string.online_request)

//         get subscription source list
        val apiService = ApiClient.instance.createService()
        val locale = AppConfig.language
        val deviceId: String = AppConfig.androidId
        val deviceType = AppConfig.platform
        val params = RequestParams.buildBaseParamsAlt(locale, deviceId, deviceType)
        // The listings request is sent with false, while the other requests here pass true.
        val call = apiService.getSubscriptionListings(params)
        ApiClient.instance.enqueueLoginAware(call, currActivity, null,false,
                SubscriptionsCallback(this))

//         get office address
        val aboutUs = AppPreferences.getInstance(currActivity).aboutUs
        if (aboutUs != null)
            showAddress(aboutUs)
        else {
            val apiService2 = ApiClient.instance.createService()
            val locale2 = AppConfig.language
            val deviceId2: String = AppConfig.androidId
            val deviceType2 = AppConfig.platform
            val params2 = RequestParams.buildBaseParams(locale2, deviceId2, deviceType2)
            val call2 = apiService2.getAboutUs(params2)
            ApiClient.instance.enqueueLoginAware(call2, currActivity, null,true, AboutUsCallback(this))
        }

        ivBack.setOnClickListener(this)
        btnSend.setOnClickListener(this)
        btnSubscription.setOnClickListener(this)

        llReportSource.setOnClickListener(this)
    }

    /**
     * Records the chosen source's id and name and loads its image, built from the base URL plus
     * model.image, resized to 100×100 with a placeholder. The safe call leaves things as they are
     * when no dialog was ever opened.
     */
    fun bindSource(model: Subscription) {
        reportSourceId = model.id
        tvReportSource.text = model.name.toString()

        val client = Picasso.get()
        val loader = client.load(AppConfig.getBaseUrl() + model.image)
        loader.placeholder(R.drawable.ebook_placeholder)
        loader.resize(100, 100)
        loader.into(ivSource, null)

        sourceDialog?.dismiss()
    }

    /**
     * aboutUs!! throws on a null argument. A missing onlineRequestAddress clears the field instead
     * of keeping older text.
     */
    fun showAddress(aboutUs: OfficeLocation?) {
        if (aboutUs!!.onlineRequestAddress != null) {
            tvAddress.text = aboutUs.onlineRequestAddress
        } else {
            tvAddress.text = ""
        }
    }

    companion object {
        @JvmStatic
        fun start(currActivity: Activity) {
            val intent = Intent(currActivity, OnlineRequestActivity::class.java)
            currActivity.startActivity(intent)
        }

        // Accessors the Java callbacks call.
        @JvmStatic
        fun getSources(a: OnlineRequestActivity): ArrayList<Subscription> = a.sources

        @JvmStatic
        fun getSourceDialog(a: OnlineRequestActivity): AlertDialog? = a.sourceDialog

        @JvmStatic
        fun getCurrActivity(a: OnlineRequestActivity): Activity = a.currActivity

        @JvmStatic
        fun getAddress(a: OnlineRequestActivity): OfficeLocation = a.address

        @JvmStatic
        fun setAddress(a: OnlineRequestActivity, address: OfficeLocation) {
            a.address = address
        }

        @JvmStatic
        fun showAddressOf(a: OnlineRequestActivity, address: OfficeLocation?) = a.showAddress(address)
    }
}
