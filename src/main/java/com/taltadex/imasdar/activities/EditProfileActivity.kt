/*
 * Lets the user edit their name and email. onCreate fills both fields from the user stored in
 * AppPreferences, if one exists, and wires the back and save buttons. On save, onClick trims both
 * fields and checks them: a blank name, a blank email or an email that fails the Android email
 * pattern shows a message under that field. Only when every check passes is an updateProfile
 * request queued through ApiClient's enqueueLoginAware, with an EditProfileCallback handling the
 * reply. The callback reaches back into this screen through findCachedView and getActivityContext.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.activity.callbacks.EditProfileCallback
import app.api.ApiClient
import app.api.RequestParams
import app.common.AppConfig
import app.common.AppPreferences
import app.common.LaunchActivity
import app.common.StringUtils
import com.taltadex.imasdar.R

class EditProfileActivity: LaunchActivity(), View.OnClickListener{

    /**
     * Refers to this same screen; it is the context given to enqueueLoginAware and returned by
     * getActivityContext.
     */
    var activity: Activity = this
    /**
     * Also this screen; it is only used as the context for AppPreferences.
     */
    var hostActivity: Activity = this

    /**
     * Overwritten on each save tap with the trimmed text, so it holds the last values checked,
     * whether or not they were valid.
     */
    var email = ""
    var name = ""

    // The view lookup EditProfileCallback uses.
    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        findViewById<ImageView>(R.id.ivSearch).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.edit_profile)
        // populate existing values
        val user = AppPreferences.getInstance(hostActivity).user
        // With no stored user, the fields keep whatever the layout gives them.
        if (user != null) {
            findViewById<EditText>(R.id.etName).setText(user.name)
            findViewById<EditText>(R.id.etEmail).setText(user.email)
        }

        // listeners
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.btnSave).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
            R.id.btnSave -> {
                // validate fields
                var valid = true

                val nameEt = findViewById<EditText>(R.id.etName)
                // Trimmed before checking, so leading or trailing spaces are neither validated nor
                // sent.
                name = nameEt.text.toString().trim()
                val emailEt = findViewById<EditText>(R.id.etEmail)
                email = emailEt.text.toString().trim()

                // The email check still runs after a name failure, so both errors can show at the
                // same time.
                if (StringUtils.isBlank(name)) {
                    valid = false
                    findViewById<TextView>(R.id.tvNameError).apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.nameError)
                    }
                } else {
                    findViewById<TextView>(R.id.tvNameError).visibility = View.GONE
                }

                if (StringUtils.isBlank(email)) {
                    valid = false
                    findViewById<TextView>(R.id.tvEmailError).apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.emailError)
                    }
                } else {
                    println("Email Validation")
                    // matches() needs the whole trimmed string to fit the pattern; a valid address
                    // followed by other text fails.
                    val isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    if (isValid) {
                        println("Email Valid")
                    } else {
                        println("Email InValid")
                        valid = false
                    }
                    if (isValid) {
                        findViewById<TextView>(R.id.tvEmailError).visibility = View.GONE
                    }else{
                        // The same error view as the blank case is reused here with the
                        // invalid-format message.
                        findViewById<TextView>(R.id.tvEmailError).apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.email_invalid)
                        }
                    }

                }

                // Nothing is sent while any check fails; the visible error messages are the only
                // response.
                if (valid) {
                    val api = ApiClient.INSTANCE.createService()
                    val call = api.updateProfile(
                        RequestParams.buildNameEmailParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, name, email)
                    )
                    // The reply goes to EditProfileCallback, which gets this instance so it can
                    // reach the views and the activity.
                    ApiClient.INSTANCE.enqueueLoginAware(call, activity, null, true, EditProfileCallback(this@EditProfileActivity))
                }
            }


        }
    }

    companion object {
        /**
         * No extras are passed, because the screen reads its starting values from AppPreferences
         * itself.
         */
        fun start(activity: Activity) {
            val i = Intent(activity, EditProfileActivity::class.java)
            activity.startActivity(i)
        }

        // The name MyProfileActivity calls start by.
        @JvmStatic
        fun launch(activity: Activity) = start(activity)

        // Accessor for EditProfileCallback.
        @JvmStatic
        fun getActivityContext(a: EditProfileActivity): Activity = a.activity
    }
}
