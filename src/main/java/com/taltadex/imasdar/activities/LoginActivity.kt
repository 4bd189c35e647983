/*
 * Sign-in screen that asks only for an email. A tap on sign-in, or the key listener through the
 * companion's isInputValid and login, first runs validateEmail. validateEmail stores the trimmed
 * email and shows an error if it is blank. requestLogin then sends that stored email with the
 * AppConfig language, device id and platform, and LoginResponseCallback handles the reply. The
 * order matters: requestLogin reads the email field and does not read the text box.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.callbacks.LoginKeyListener
import app.activity.callbacks.LoginResponseCallback
import app.api.ApiClient
import app.api.RequestParams
import app.common.AppConfig
import app.common.HomeActivity2
import app.common.StringUtils
import com.taltadex.imasdar.R

class LoginActivity: HomeActivity2(), View.OnClickListener {

    var activity: Activity = this
    /**
     * Set only by validateEmail and read by requestLogin.
     */
    var email = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.btnSignIn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnRequest).setOnClickListener(this)

        // The listener gets this instance so it can validate and sign in through the companion
        // accessors.
        findViewById<EditText>(R.id.etEmail).setOnKeyListener(LoginKeyListener(this))
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
            R.id.btnSignIn -> {
                // A blank email stops here, and no request is made.
                if (validateEmail()) {
                    requestLogin()
                }
            }
            R.id.btnRequest -> {
             }
        }
    }

    /**
     * Sends whatever email holds now; without an earlier validateEmail call, that is the empty
     * string or an older value.
     */
    fun requestLogin() {
        val api = ApiClient.INSTANCE.createService()
        val call = api.login(
            RequestParams.buildEmailParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, email)
        )
        ApiClient.INSTANCE.enqueueLoginAware(call, activity, null, true, LoginResponseCallback(this))
    }

    //region Helpers
    fun validateEmail(): Boolean {
        var valid = true
        email = findViewById<EditText>(R.id.etEmail).text.toString().trim()
        // Only blankness is checked here; the format is not.
        if (StringUtils.isBlank(email)) {
            valid = false
            findViewById<TextView>(R.id.tvEmailError).apply {
                visibility = View.VISIBLE
                text = getString(R.string.emailError)
            }
        } else {
            findViewById<TextView>(R.id.tvEmailError).visibility = View.GONE
        }

        // False only when the trimmed email is blank.
        return valid
    }
    //endregion
    companion object {
        fun start(activity: Activity) {
            val i = Intent(activity, LoginActivity::class.java)
            activity.startActivity(i)
        }

        // Names the Java callers and RegisterActivity use for start.
        @JvmStatic
        fun launch(activity: Activity) = start(activity)

        /**
         * Same as start and launch; all three open this screen with no extras.
         */
        @JvmStatic
        fun gotoLoginActivity(activity: Activity) = start(activity)

        // Accessors for LoginKeyListener and LoginResponseCallback.
        @JvmStatic
        fun isInputValid(a: LoginActivity): Boolean = a.validateEmail()

        /**
         * Calls requestLogin directly, with no validation step of its own.
         */
        @JvmStatic
        fun login(a: LoginActivity) = a.requestLogin()

        @JvmStatic
        fun getActivityContext(a: LoginActivity): Activity = a.activity
    }
}
