/*
 * Drives a four-digit OTP entry screen in which one hidden EditText holds everything typed and
 * four visible boxes only mirror its length through their backgrounds. Focus on any box is sent to
 * the hidden field. Its text watcher highlights boxes as digits arrive and sends the code once
 * four are entered. The "activityType" extra picks the request: login or signup verification
 * through verifyOtp, or an email change using the pending email from UserSession. onCreate reads
 * the launch extras, masks the phone number, asks Firebase for the instance id and starts the
 * countdown. onDestroy cancels that countdown.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import app.api.ApiClient
import app.api.RequestParams
import app.activity.callbacks.OtpCountdownTimer
import app.activity.callbacks.OtpErrorCallback
import app.activity.callbacks.OtpVerifyCallback
import app.activity.callbacks.OtpVerifyCallback2
import app.activity.callbacks.TokenCompleteListener
import app.common.AppConfig
import app.common.LaunchActivity

import com.google.firebase.iid.FirebaseInstanceId
import com.taltadex.imasdar.R
import android.widget.ImageView
import android.widget.TextView
import app.common.UserSession

class OTPActivity : LaunchActivity(), View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener,
        TextWatcher {

    /**
     * Read from the "activityType" extra, defaulting to 0; afterTextChanged sends nothing for any
     * value other than 1 or 2.
     */
    var activityType: Int = 0
    var currActivity: Activity = this@OTPActivity
    var activity: Activity = this@OTPActivity
    /**
     * Set only in afterTextChanged, just before a request is built, so it always holds exactly
     * four characters when sent.
     */
    var otpDigits: String = ""
    var userId: String = ""
    var hasToken: String = ""
    var deviceToken: String = ""
    /**
     * typeLogin and typeSignup are both 1, so the one comparison in afterTextChanged matches
     * either of them.
     */
    val typeLogin: Int = 1
    val typeSignup: Int = 1
    val typeActivate: Int = 2
    /**
     * Stays empty until setFcmToken is called, so a code entered before then is sent with an empty
     * token.
     */
    var fcmToken: String = ""

    // The layout's views, looked up by id.
    private val etOtp1: EditText get() = findViewById(R.id.etOtp1)
    private val etOtp2: EditText get() = findViewById(R.id.etOtp2)
    private val etOtp3: EditText get() = findViewById(R.id.etOtp3)
    private val etOtp4: EditText get() = findViewById(R.id.etOtp4)
    private val editTextHide: EditText get() = findViewById(R.id.editTextHide)
    private val tvTitle: TextView get() = findViewById(R.id.tvTitle)
    private val tvMobile: TextView get() = findViewById(R.id.tvMobile)
    private val ivBack: ImageView get() = findViewById(R.id.ivBack)
    private val btnResend: TextView get() = findViewById(R.id.btnResend)
    private val btnEdit: TextView get() = findViewById(R.id.btnEdit)

    // The view lookup the Java callbacks use.
    fun getViewById(id: Int): View? = findViewById(id)

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * s is the whole text of editTextHide. All four boxes are reset first, and then the first
     * s.length boxes are highlighted. For example, "58" highlights etOtp1 and etOtp2. A length
     * above 4 leaves every box at the default background.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        etOtp1.setBackgroundResource(R.drawable.edittext_default_bg)
        etOtp2.setBackgroundResource(R.drawable.edittext_default_bg)
        etOtp3.setBackgroundResource(R.drawable.edittext_default_bg)
        etOtp4.setBackgroundResource(R.drawable.edittext_default_bg)

        if (s?.length == 0) {
            etOtp1.setBackgroundResource(R.drawable.edittext_default_bg)
            etOtp2.setBackgroundResource(R.drawable.edittext_default_bg)
            etOtp3.setBackgroundResource(R.drawable.edittext_default_bg)
            etOtp4.setBackgroundResource(R.drawable.edittext_default_bg)
        } else if (s?.length == 1)
            etOtp1.setBackgroundResource(R.drawable.edittext_bg)
        else if (s?.length == 2) {
            etOtp1.setBackgroundResource(R.drawable.edittext_bg)
            etOtp2.setBackgroundResource(R.drawable.edittext_bg)
        } else if (s?.length == 3) {
            etOtp1.setBackgroundResource(R.drawable.edittext_bg)
            etOtp2.setBackgroundResource(R.drawable.edittext_bg)
            etOtp3.setBackgroundResource(R.drawable.edittext_bg)
        } else if (s?.length == 4) {
            etOtp1.setBackgroundResource(R.drawable.edittext_bg)
            etOtp2.setBackgroundResource(R.drawable.edittext_bg)
            etOtp3.setBackgroundResource(R.drawable.edittext_bg)
            etOtp4.setBackgroundResource(R.drawable.edittext_bg)
            // The keyboard is closed through editTextHide's window token, because that is the
            // field that holds focus while typing.
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(editTextHide.windowToken, 0)
        }
    }

    /**
     * Runs after every edit but submits only at exactly four characters. Deleting one digit and
     * typing it again sends a fresh request.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (p0 != null && p0.length == 4) {
            otpDigits = p0.toString()

            if (activityType == typeSignup || activityType == typeLogin) {
//                verify login/signup otp
                verifyOtp()
            } else if (activityType == typeActivate) {
                // The email change sends the pending email from UserSession, hasToken and the four
                // digits to changeEmailWithOtp.
                val apiService = ApiClient.instance.createService()
                val params = RequestParams.buildOtpVerifyParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, hasToken, UserSession.getPendingEmail(), otpDigits)
                val call = apiService.changeEmailWithOtp(params)
                ApiClient.instance.enqueueLoginAware(call, currActivity, null,true,
                        OtpVerifyCallback(this))
            }
        }
    }

    /**
     * None of the four boxes keeps focus. Focusing any of them moves focus to the hidden field and
     * raises the keyboard, so all typing builds one string.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.etOtp1 -> {
                if (hasFocus) {
                    focusEditText(editTextHide)
                    showKeyboard(editTextHide)
                }
            }
            R.id.etOtp2 -> {
                if (hasFocus) {
                    focusEditText(editTextHide)
                    showKeyboard(editTextHide)
                }
            }
            R.id.etOtp3 -> {
                if (hasFocus) {
                    focusEditText(editTextHide)
                    showKeyboard(editTextHide)
                }
            }
            R.id.etOtp4 -> {
                if (hasFocus) {
                    focusEditText(editTextHide)
                    showKeyboard(editTextHide)
                }
            }
        }
    }

    /**
     * Acts only on key-down of delete when v is editTextHide. It empties the box that matches the
     * current length and then drops the last character. That refires the text watcher, which
     * re-highlights the boxes: "123" plus delete empties etOtp3, leaves "12" and highlights boxes
     * 1 and 2. Returning true consumes the delete, and every other key returns false so normal
     * handling continues.
     */
    override fun onKey(v: View?, k: Int, e: KeyEvent?): Boolean {
        if (e?.action == KeyEvent.ACTION_DOWN) run {
            when (v?.id) {
                R.id.editTextHide -> {
                    if (k == KeyEvent.KEYCODE_DEL) {
                        if (editTextHide.getText().length == 1) {
                            etOtp1.setBackgroundResource(R.drawable.edittext_default_bg)
                            etOtp1.setText("")
                        } else if (editTextHide.getText().length == 2) {
                            etOtp2.setBackgroundResource(R.drawable.edittext_default_bg)
                            etOtp2.setText("")
                        } else if (editTextHide.getText().length == 3) {
                            etOtp3.setBackgroundResource(R.drawable.edittext_default_bg)
                            etOtp3.setText("")
                        } else if (editTextHide.getText().length == 4) {
                            etOtp4.setBackgroundResource(R.drawable.edittext_default_bg)
                            etOtp4.setText("")
                        }

                        if (editTextHide.length() > 0)
                            editTextHide.setText(editTextHide.getText().subSequence(0, editTextHide.length() - 1))
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        // v!! throws if the click arrives without a view.
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()

            R.id.btnResend -> {
                // resend OTP

                val apiService = ApiClient.instance.createService()
                // Resending uses the userId and hasToken read from the launching intent.
                val params = RequestParams.buildHashTokenParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, this.userId, this.hasToken)
                val call = apiService.resendOtp(params)
                ApiClient.instance.enqueueLoginAware(call, currActivity, null,true,
                        OtpErrorCallback(this))
            }

            R.id.btnEdit -> {
                LoginActivity.start(currActivity)
                // Finishing removes this screen, so going back from the login screen does not
                // return here.
                finish()
            }
        }
    }

    // Started in onCreate and cancelled in onDestroy, so it no longer updates a finished screen.
    private lateinit var countDownTimer: OtpCountdownTimer

    override fun onDestroy() {
        // The lateinit timer is assigned in onCreate, and cancelling it here stops its callbacks
        // after the screen is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        tvTitle.text = getString(R.string.verifyOtp)

        val last4Digits = intent.getStringExtra("last4Digits")
        val totalDigits = intent.getIntExtra("totalDigits", 0)
        // getStringExtra returns a platform type, so assigning a missing extra to these non-null
        // Strings throws; start always puts both.
        userId = intent.getStringExtra("userId")
        hasToken = intent.getStringExtra("hasToken")
        activityType = getIntent().getIntExtra("activityType", 0)

        // The number is masked to its full length. totalDigits 10 with "1234" gives six stars plus
        // the digits: "******1234". If last4Digits is longer than totalDigits, the range 1..digit
        // is empty and no stars are added.
        if (totalDigits != 0 && !last4Digits.isNullOrEmpty()) {
            val digit = totalDigits - last4Digits.length
            var number = StringBuilder()
            for (i in 1..digit) {
                number.append("*")
            }
            number.append(last4Digits)
            tvMobile.text = number
        }

        val firebaseInstance = FirebaseInstanceId.getInstance()
        // The instance id arrives asynchronously, and TokenCompleteListener is handed this
        // activity to receive the result.
        firebaseInstance.instanceId.addOnCompleteListener(TokenCompleteListener(this))

        countDownTimer = OtpCountdownTimer(this, 120000, 1000)
        countDownTimer.start()

        ivBack.setOnClickListener(this)
        btnResend.setOnClickListener(this)
        btnEdit.setOnClickListener(this)

        etOtp1.setOnFocusChangeListener(this)
        etOtp2.setOnFocusChangeListener(this)
        etOtp3.setOnFocusChangeListener(this)
        etOtp4.setOnFocusChangeListener(this)

        // Key listeners go on the boxes, while the text watcher goes only on the hidden field,
        // whose text drives highlighting and submission.
        etOtp1.setOnKeyListener(this)
        etOtp2.setOnKeyListener(this)
        etOtp3.setOnKeyListener(this)
        etOtp4.setOnKeyListener(this)

        editTextHide.addTextChangedListener(this)
    }

    /**
     * Focusability is set before requestFocus, because Android ignores focus requests on a view
     * that cannot take focus. A null view does nothing.
     */
    private fun focusEditText(view: EditText?) {
        if (view == null)
            return

        view.setFocusable(true)
        view.setFocusableInTouchMode(true)
        view.requestFocus()
    }

    private fun showKeyboard(view: EditText?) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    }

    // Sends the four entered digits with userId, hasToken and fcmToken as they are at call time.
    fun verifyOtp() {
        val apiService = ApiClient.instance.createService()
        val params = RequestParams.buildFcmOtpParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, userId, otpDigits, hasToken, fcmToken)
        val call = apiService.verifyOtp(params)
        ApiClient.instance.enqueueLoginAware(call, currActivity, null,true,
                OtpVerifyCallback2(this))
    }

    companion object {

        @JvmStatic
        fun start(currActivity: Activity, last4Digits: String, totalDigits: Int, userId: String,
                   hasToken: String, activityType: Int) {
            val intent = Intent(currActivity, OTPActivity::class.java)
            intent.putExtra("last4Digits", last4Digits)
            intent.putExtra("totalDigits", totalDigits)
            intent.putExtra("userId", userId)
            intent.putExtra("hasToken", hasToken)
            intent.putExtra("activityType", activityType)
            currActivity.startActivity(intent)
        }

        // Accessors for the Java callbacks.
        @JvmStatic
        fun getCurrActivity(a: OTPActivity): Activity = a.currActivity

        @JvmStatic
        fun getActivity(a: OTPActivity): Activity = a.activity

        @JvmStatic
        fun setFcmToken(a: OTPActivity, token: String) {
            a.fcmToken = token
        }
    }

}
