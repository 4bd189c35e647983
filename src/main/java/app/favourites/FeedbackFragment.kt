/*
 * Collects a feedback message and sends it to the server after checking the fields on screen.
 * onCreateView inflates the layout, locks the name and email fields and fills them from the stored
 * user. A tap on the send button runs onClick, which checks all three fields and, only if every
 * check passes, queues a submitFeedback request whose result goes to MessageCallback. onCreateView
 * must run before onClick or the companion accessors, because they read the lateinit root view and
 * activity it sets.
 */
package app.favourites

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.support.v4.app.Fragment
import app.ViewIds
import app.api.ApiClient
import app.api.RequestParams
import app.common.AppPreferences
import app.common.AppConfig
import app.common.StringUtils
import com.taltadex.imasdar.R

class FeedbackFragment : Fragment(), View.OnClickListener {

    private var email: String = ""
    private var name: String = ""
    private var message: String = ""
    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var currActivity: Activity
    private var cache: HashMap<*, *>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_feedback, container, false)

        // Throws if the fragment is not attached to an activity, so the view is never built
        // detached.
        currActivity = activity!!

        if (context == null) {
            throw NullPointerException()
        }

        // User Name disabled
        val etName = rootView.findViewById<EditText>(ViewIds.etName)
        // The user cannot type here, so the value only comes from the stored user below.
        etName.isEnabled = false

        // User Email disabled
        val etEmail = rootView.findViewById<EditText>(ViewIds.etEmail)
        etEmail.isEnabled = false

        // If no user is stored, name and email stay empty, and every send attempt then fails the
        // blank checks for both fields.
        val user = AppPreferences.getInstance(currActivity).user

        if (user != null) {
            rootView.findViewById<EditText>(ViewIds.etName).setText(user.name)
            rootView.findViewById<EditText>(ViewIds.etEmail).setText(user.email)
        }
        rootView.findViewById<TextView>(ViewIds.btnSendFeedback).setOnClickListener(this)

        return rootView
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSendFeedback -> {
                name = rootView.findViewById<EditText>(ViewIds.etName).text.toString().trim()
                email = rootView.findViewById<EditText>(ViewIds.etEmail).text.toString().trim()
                message = rootView.findViewById<EditText>(ViewIds.etMessage).text.toString().trim()

                // Each field is checked even after one fails, so all error messages show at once
                // instead of one per tap.
                var isValid = true
                if (StringUtils.isBlank(name)) {
                    isValid = false
                    rootView.findViewById<TextView>(ViewIds.tvNameError).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(ViewIds.tvNameError).text = getString(R.string.nameError)
                } else {
                    rootView.findViewById<TextView>(ViewIds.tvNameError).visibility = View.GONE
                }
                if (StringUtils.isBlank(email)) {
                    isValid = false
                    rootView.findViewById<TextView>(ViewIds.tvEmailError).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(ViewIds.tvEmailError).text = getString(R.string.emailError)
                } else {
                    println("Email Validation")
                    val valid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    if (valid) {
                        println("Email Valid")
                        rootView.findViewById<TextView>(ViewIds.tvEmailError).visibility = View.GONE
                    } else {
                        println("Email InValid")
                        rootView.findViewById<TextView>(ViewIds.tvEmailError).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(ViewIds.tvEmailError).text = getString(R.string.email_invalid)
                        isValid = false
                    }
                }
                if (StringUtils.isBlank(message)) {
                    isValid = false
                    rootView.findViewById<TextView>(ViewIds.tvMessageError).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(ViewIds.tvMessageError).text = getString(R.string.messageError)
                } else {
                    rootView.findViewById<TextView>(ViewIds.tvMessageError).visibility = View.GONE
                }

                // Nothing is sent while any error is visible; the fields keep their text for the
                // next attempt.
                if (isValid) {
                    val service = ApiClient.getInstance().createService()
                    val call = service.submitFeedback(RequestParams.buildContactParams(
                        AppConfig.language,
                        AppConfig.androidId,
                        AppConfig.platform,
                        name,
                        email,
                        message))
                    // The response is handled by MessageCallback, which gets this fragment to
                    // reach its views and activity.
                    ApiClient.getInstance().enqueueLoginAware(call, currActivity, this, true,
                        MessageCallback(this))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * MessageCallback is Java code and cannot read the private lateinit fields directly, so these
     * static methods return them; both throw if called before onCreateView.
     */
    companion object {
        // Accessors for MessageCallback (Java).
        @JvmStatic
        fun getActivity(fragment: FeedbackFragment): Activity = fragment.currActivity

        @JvmStatic
        fun getRootView(fragment: FeedbackFragment): View = fragment.rootView
    }

}
