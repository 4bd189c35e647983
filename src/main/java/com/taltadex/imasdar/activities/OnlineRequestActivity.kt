package com.taltadex.imasdar.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import app.api.ApiClient
import app.core.main.api.AppConfig
import app.api.RequestParams
import app.activity.callbacks.AboutUsCallback
import app.activity.callbacks.DismissDialogListener
import app.activity.callbacks.ReportCallback
import app.activity.callbacks.SubscriptionsCallback
import app.common.AppPreferences
import app.core.main.common.AppSession
import app.common.HomeActivity2
import app.common.StringUtils
import app.model.OfficeLocation
import app.model.Subscription
import app.core.ui.adapter.SourceAdapter

import c.f.a.E

import com.taltadex.imasdar.R
import kotlinx.android.synthetic.main.activity_online_request.*
import kotlinx.android.synthetic.main.dialog_report_link.view.*

class OnlineRequestActivity : HomeActivity2(), View.OnClickListener {
    // reportSourceId stays 0 until bindSource runs. Send validation checks the source label text,
    // not this id.
    var reportSourceId: Int = 0
    var sourceDialog: AlertDialog? = null
    var currActivity: Activity = this@OnlineRequestActivity
    var reportName: String = ""
    var reportSource: String = ""
    var reportLink: String = ""
    var comment: String = ""
    var sources: ArrayList<Subscription> = ArrayList<Subscription>()
    var address = OfficeLocation()

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()

            // The dialog fills the screen with a transparent background. A tap on llMain dismisses
            // it through DismissDialogListener.
            R.id.llReportSource -> {
                val builder = AlertDialog.Builder(currActivity)
                val dialogView = layoutInflater.inflate(R.layout.dialog_report_link, null, false)
                builder.setView(dialogView)
                sourceDialog = builder.create()
                sourceDialog?.show()

                val recyclerView = dialogView.recycler
                recyclerView.layoutManager = LinearLayoutManager(currActivity)

                // sources starts empty, so the dialog lists whatever it holds when opened.
                val adapter = SourceAdapter(currActivity, sources)
                dialogView.recycler.adapter = adapter

                dialogView.llMain.setOnClickListener(DismissDialogListener(this))

                val window = sourceDialog?.window
                // The window is sized after show(), so the dialog's own sizing on show does not
                // replace it.
                window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT)
                window.setGravity(Gravity.CENTER)
                window.setBackgroundDrawable(ColorDrawable(
                        Color.TRANSPARENT))
            }

            R.id.btnSend -> {
                // Only the name and the source are required. The link and the comment may be sent
                // as empty strings.
                reportName = etReportName.text.toString().trim()
                reportSource = tvReportSource.text.toString().trim()
                reportLink = etReportLink.text.toString().trim()
                comment = etComment.text.toString().trim()
                // Both checks always run, so both error labels update in a single tap.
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

                if (validate) {
//                  submit online request
                    val apiService = ApiClient.instance.createService()
                    val accessToken = AppSession.loadAccessToken()
                    val deviceId: String = AppSession.deviceId
                    val sessionId = AppSession.loadSessionId()
                    // The source is sent as reportSourceId, not as the label text.
                    val call = apiService.submitOnlineRequest(accessToken, deviceId, sessionId,
                            reportName, reportSourceId, reportLink, comment)
                    ApiClient.instance.enqueueLoginAware(call, currActivity, null,true,
                            ReportCallback(this))
                }
            }

            R.id.btnSubscription -> {
                SubscriptionsActivity.start(currActivity)
                // Finishing here keeps Back from returning to this form.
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
        val accessToken = AppSession.loadAccessToken()
        val deviceId: String = AppSession.deviceId
        val sessionId = AppSession.loadSessionId()
        val params = RequestParams.buildBaseParamsAlt(accessToken, deviceId, sessionId)
        val call = apiService.getSubscriptionListings(params)
        ApiClient.instance.enqueueLoginAware(call, currActivity, null,false,
                SubscriptionsCallback(this))

//         get office address
        val aboutUs = AppPreferences.getInstance(currActivity).getAboutUs()
        if (aboutUs != null)
            showAddress(aboutUs)
        else {
            val apiService2 = ApiClient.instance.createService()
            val accessToken2 = AppSession.loadAccessToken()
            val deviceId2: String = AppSession.deviceId
            val sessionId2 = AppSession.loadSessionId()
            val params2 = RequestParams.buildBaseParams(accessToken2, deviceId2, sessionId2)
            val call2 = apiService2.getAboutUs(params2)
            ApiClient.instance.enqueueLoginAware(call2, currActivity, null,true, AboutUsCallback(this))
        }

        ivBack.setOnClickListener(this)
        btnSend.setOnClickListener(this)
        btnSubscription.setOnClickListener(this)

        llReportSource.setOnClickListener(this)
    }

    // Records the chosen source's id and name, loads its image from the base URL plus model.image,
    // then closes the picker dialog.
    fun bindSource(model: Subscription) {
        reportSourceId = model.id
        tvReportSource.text = model.name.toString()

        val client = E.a()
        val loader = client.a(AppConfig.getBaseUrl() + model.image)
        loader.a(R.drawable.ebook_placeholder)
        loader.c_4.a(100, 100)
        loader.a(ivSource, null)

        // The safe call makes this a no-op when the picker dialog was never created.
        sourceDialog?.dismiss()
    }

    fun showAddress(aboutUs: OfficeLocation?) {
        // A null onlineRequestAddress clears the label instead of leaving old text.
        if (aboutUs!!.onlineRequestAddress != null) {
            tvAddress.text = aboutUs.onlineRequestAddress
        } else {
            tvAddress.text = ""
        }
    }

    companion object {
        fun start(currActivity: Activity) {
            val intent = Intent(currActivity, OnlineRequestActivity::class.java)
            currActivity.startActivity(intent)
        }
    }
}
