/*
 * Runs the registration screen: the user enters a name and email, may add a profile picture, and
 * is signed in through the register API. A picture comes from the camera or the gallery, goes
 * through a crop step, and the cropped file becomes the multipart part sent with the request. A
 * Firebase token is requested when the screen opens and arrives later through
 * RegisterTokenListener. The listener classes at the end of the file reach the activity's private
 * members only through the companion functions. On success, RegisterResponseCallback stores the
 * returned session fields in AppPrefs and opens the home screen.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.taltadex.imasdar.R
import app.api.ApiClient
import com.taltadex.imasdar.common.AppPrefs
import app.common.AppConfig
import app.common.LaunchActivity
import app.common.PermissionHelper
import app.common.StringUtils
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.callbacks.RegisterDialogClickListener
import app.activity.callbacks.RegisterKeyListener
import app.activity.callbacks.RegisterResponseCallback
import app.activity.callbacks.RegisterTokenListener
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RegisterActivity : LaunchActivity(), View.OnClickListener {

    /**
     * Context handed to dialogs, toasts and the crop library, and returned to the listeners by
     * getActivity.
     */
    private val activity: Activity = this@RegisterActivity
    /**
     * These codes, together with CropImage's own request code, let onActivityResult tell the three
     * results apart, so they must all be different.
     */
    private val captureRequestCode = 433
    private val pickRequestCode = 423

    /**
     * Filled by validateInputs and read by registerUser, so validation must run before each
     * registration call.
     */
    private var emailValue = ""
    private var nameValue = ""
    /**
     * Set later by RegisterTokenListener; a registration sent before that token arrives carries
     * this initial value.
     */
    private var fcmToken = ""
    /**
     * Stays null until a crop succeeds; registerUser passes it unchanged, so a registration
     * without a picture sends null.
     */
    private var imagePart: MultipartBody.Part? = null

    private var imageFile: File? = null
    /**
     * Assigned by openCamera before the capture starts and read when the capture result comes
     * back; it is uninitialized if the camera was never opened.
     */
    private lateinit var imageUri: Uri

    // The layout's views, looked up by id.
    private val tvTitle: TextView get() = findViewById(R.id.tvTitle)
    private val ivBack: ImageView get() = findViewById(R.id.ivBack)
    private val ivUser: ImageView get() = findViewById(R.id.ivUser)
    private val ivCamera: ImageView get() = findViewById(R.id.ivCamera)
    private val etName: EditText get() = findViewById(R.id.etName)
    private val tvNameError: TextView get() = findViewById(R.id.tvNameError)
    private val etEmail: EditText get() = findViewById(R.id.etEmail)
    private val tvEmailError: TextView get() = findViewById(R.id.tvEmailError)
    private val btnRegister: TextView get() = findViewById(R.id.btnRegister)
    private val llSignIn: LinearLayout get() = findViewById(R.id.llSignIn)

    // Entry points used by the listener classes in app.activity.callbacks.
    companion object {

        // Each function takes the activity explicitly and forwards to a private member or field,
        // giving the separate listener classes access without widening the activity's own
        // visibility.
        @JvmStatic
        fun callRegisterUser(activity: RegisterActivity) {
            activity.registerUser()
        }

        @JvmStatic
        fun setFcmToken(activity: RegisterActivity, token: String) {
            activity.fcmToken = token
        }

        @JvmStatic
        fun callValidateInputs(activity: RegisterActivity): Boolean {
            return activity.validateInputs()
        }

        @JvmStatic
        fun callOpenGallery(activity: RegisterActivity) {
            activity.openGallery()
        }

        @JvmStatic
        fun getActivity(activity: RegisterActivity): Activity {
            return activity.activity
        }

        @JvmStatic
        fun callOpenCamera(activity: RegisterActivity) {
            activity.openCamera()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen made again while the camera was open gets back the uri the camera writes to.
        savedInstanceState?.getParcelable<Uri>("imageUri")?.let { imageUri = it }
        setContentView(R.layout.activity_register)

        tvTitle.text = getString(R.string.register)
        // Asynchronous; registration can happen before this completes.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(RegisterTokenListener(this))

        ivBack.setOnClickListener(this)
        btnRegister.setOnClickListener(this)
        llSignIn.setOnClickListener(this)
        ivCamera.setOnClickListener(this)

        // Enter on the email field runs the same validate-then-register sequence as the register
        // button.
        etEmail.setOnKeyListener(RegisterKeyListener(this))
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.btnRegister ->{
                if(validateInputs()){
                    registerUser()
                }
            }
            R.id.llSignIn -> {
                LoginActivity.gotoLoginActivity(activity)
            }
            R.id.ivCamera -> {
                if(PermissionHelper.ensurePermissions(activity)){
                    val builder = AlertDialog.Builder(activity)
                    // Camera is added first and gallery second, so they sit at positions 0 and 1,
                    // which RegisterDialogClickListener's when relies on.
                    val arrayAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item)
                    arrayAdapter.add(activity.getString(R.string.camera))
                    arrayAdapter.add(activity.getString(R.string.gallery))
                    val listener = RegisterDialogClickListener(this)
                    builder.setAdapter(arrayAdapter, listener)
                    builder.show()
                }
            }
        }
    }

    /**
     * Checks both fields and updates both error labels, so a form with two bad fields shows both
     * errors at once. Example: name "  Ann " is stored as "Ann" and passes; email "a@b" is not
     * blank but fails Patterns.EMAIL_ADDRESS because the domain has no dot, so email_invalid is
     * shown and false is returned.
     */
    private fun validateInputs(): Boolean {

        var isValid = true

        emailValue = etEmail.text.toString().trim()
        nameValue = etName.text.toString().trim()

        if (StringUtils.isBlank(nameValue)) {
            isValid = false
            tvNameError.visibility = View.VISIBLE
            tvNameError.text = getString(R.string.nameError)
        } else
            tvNameError.visibility = View.GONE

        // A blank email gets emailError, and a non-blank one that fails the pattern gets
        // email_invalid.
        if (StringUtils.isBlank(emailValue)) {
            isValid = false
            tvEmailError.visibility = View.VISIBLE
            tvEmailError.text = getString(R.string.emailError)
        } else {

            println("Email Validation")

            val isEmailValid: Boolean
            if (Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                println("Email Valid")
                isEmailValid = true
            } else {
                isEmailValid = false
                println("Email InValid")
            }

            if (isEmailValid) {
                tvEmailError.visibility = View.GONE

            } else {
                isValid = false
                tvEmailError.visibility = View.VISIBLE
                tvEmailError.text = getString(R.string.email_invalid)
            }
        }
        return isValid
    }

    /**
     * Does no validation of its own, so callers run validateInputs first; the reply is handled by
     * RegisterResponseCallback.
     */
    private fun registerUser(){

        val apiService = ApiClient.instance.createService()
        val body = apiService.register(AppConfig.language,
                nameValue,
                emailValue,
                AppConfig.androidId,
                AppConfig.platform,
                fcmToken,
                imagePart)

        ApiClient.instance.enqueueLoginAware(body, activity, null, true,
                RegisterResponseCallback(this))

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera URI must survive the activity being destroyed while the camera app is in
        // front; the isInitialized check skips it when no capture was started.
        if (::imageUri.isInitialized) outState.putParcelable("imageUri", imageUri)
    }

    /**
     * Works in two stages: a gallery pick or a camera capture yields a source uri, and the block
     * at the end starts a crop from it. The crop result arrives here again under CropImage's code
     * and becomes imagePart and the preview. uri stays null in that branch and on any cancel, so
     * no second crop is started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var uri : Uri? = null
        when(requestCode){

            pickRequestCode -> {
                // A cancelled pick returns before any crop is started.
                if (resultCode != Activity.RESULT_OK || data == null)
                    return
                uri = data.data!!
            }

            captureRequestCode -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // The camera wrote to the EXTRA_OUTPUT location given in openCamera, so the saved
                // imageUri is used instead of data.
                uri = imageUri
            }

            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {

                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = result.uri
                    // The crop output is read back as a file path so it can be uploaded and shown.
                    imageFile = File(resultUri.path)

                    if(imageFile != null){
                        val reqFile = RequestBody.create(MediaType.parse("image/*"), imageFile!!)
                        // Sent under the form field "image", keeping the cropped file's name.
                        imagePart = MultipartBody.Part.createFormData("image", imageFile!!.name, reqFile)

                        // The preview is scaled to 200 by 200, with the default profile drawable
                        // shown until it loads.
                        Picasso.get()
                                .load(imageFile!!)
                                .resize(200, 200)
                                .placeholder(R.drawable.user_profile)
                                .into(ivUser, null)
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error = result.error
                    Toast.makeText(activity, R.string.crop_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        if(uri != null)
            // A padding ratio of 0 starts the crop window with no padding inside the image edges.
            CropImage.activity(uri)
                    .setInitialCropWindowPaddingRatio(0f)
                    .start(activity)
    }

    private fun openGallery(){
        try {
            // Exceptions, such as there being no app to handle the pick, are only printed, and the
            // screen stays as it was.
            startActivityForResult(Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns only a path, IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg, inside an app-named
     * folder under the public Pictures directory. It creates the folder if needed but not the
     * file, and returns null when the folder cannot be made.
     */
    private fun createImageFile(): File? {

        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name))
        if (!(storageDir.exists() || storageDir.mkdirs()))
            return null

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return File(storageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
    }

    private fun openCamera(){

        try {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A null result throws here and lands in the catch, so the camera is not opened.
            val photoFile = createImageFile()!!

            imageUri = Uri.fromFile(photoFile)

            // From API 24 (N) a FileProvider content URI with authority packageName + ".provider"
            // is used; older versions get a plain file URI. The value chosen here is the one kept
            // in imageUri.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", photoFile)
            } else {
                Uri.fromFile(photoFile)
            }
            imageUri = uri

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // Assigning flags replaces any earlier ones, and the next line adds write access, so
            // the camera app gets both read and write on the output URI.
            captureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            startActivityForResult(captureIntent, captureRequestCode)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Stores the token only when the task succeeds; on failure fcmToken keeps its current value.
 */
class RegisterTokenListener(activity: RegisterActivity): OnCompleteListener<InstanceIdResult> {

    private val activity : RegisterActivity = activity

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            return
        }

        val token = task.result!!.token
        RegisterActivity.setFcmToken(activity, token)
    }
}

/**
 * Consumes only the Enter key-down event, whether or not validation passes; key-up and every other
 * key return false and reach the EditText normally.
 */
class RegisterKeyListener(activity: RegisterActivity): View.OnKeyListener {

    private val activity : RegisterActivity = activity

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
            val result = RegisterActivity.callValidateInputs(activity)
            if(result)
                RegisterActivity.callRegisterUser(activity)
            return true
        }
        return false
    }
}

/**
 * Positions follow the adapter order built in RegisterActivity.onClick. The camera choice checks
 * permissions again before opening the camera.
 */
class RegisterDialogClickListener(activity: RegisterActivity): DialogInterface.OnClickListener {

    private val activity : RegisterActivity = activity

    override fun onClick(dialog: DialogInterface?, position: Int) {
        when(position) {
            0 -> {
                if(PermissionHelper.ensurePermissions(RegisterActivity.getActivity(activity)))
                    RegisterActivity.callOpenCamera(activity)
            }
            1 -> RegisterActivity.callOpenGallery(activity)
        }
    }
}

/**
 * Parses the body as JSON with "error" and "msg". On success it stores every returned session
 * field in AppPrefs and opens the home screen; otherwise it shows msg. A null body does nothing,
 * and a missing key makes getString throw. The UI work is posted with runOnUiThread.
 */
class RegisterResponseCallback(activity: RegisterActivity): Callback<String?> {

    private val activity : RegisterActivity = activity

    override fun onResponse(call: Call<String?>?, response: Response<String?>?) {

        response!!.body()?.let {
            val jsonObject = JSONObject(it)
            val error: Boolean = jsonObject.getBoolean("error")
            val msg: String = jsonObject.getString("msg")

            if (!error) {
                RegisterActivity.getActivity(activity).runOnUiThread {
                    AppPrefs.setIsLogin(RegisterActivity.getActivity(activity), true)
                    AppPrefs.setUserImage(RegisterActivity.getActivity(activity), jsonObject.getString("image_url"))
                    AppPrefs.setEmailId(RegisterActivity.getActivity(activity), jsonObject.getString("email_id"))
                    AppPrefs.setProfileImage(RegisterActivity.getActivity(activity), jsonObject.getString("image"))
                    AppPrefs.setSessionId(RegisterActivity.getActivity(activity), jsonObject.getString("session_id"))
                    AppPrefs.setToken(RegisterActivity.getActivity(activity), jsonObject.getString("token"))
                    AppPrefs.setAgencyId(RegisterActivity.getActivity(activity), jsonObject.getString("agency_id"))
                    AppPrefs.setStatus(RegisterActivity.getActivity(activity), jsonObject.getString("status"))
                    AppPrefs.setNotificationCount(RegisterActivity.getActivity(activity), jsonObject.getString("notification_count"))

                    // R.string.append is formatted with the server message and the returned email.
                    Toast.makeText(RegisterActivity.getActivity(activity), RegisterActivity.getActivity(activity).getString(R.string.append, msg, jsonObject.getString("email_id")), Toast.LENGTH_SHORT).show()

                    HomeActivity.gotoHomeActivity(activity)
                }
            } else {
                RegisterActivity.getActivity(activity).runOnUiThread { Toast.makeText(RegisterActivity.getActivity(activity), msg, Toast.LENGTH_SHORT).show() }
            }
        }

    }

    /**
     * Network or conversion failures show only a short toast, and the form stays filled for
     * another try.
     */
    override fun onFailure(call: Call<String?>?, t: Throwable?) {
        RegisterActivity.getActivity(activity).runOnUiThread { Toast.makeText(RegisterActivity.getActivity(activity),
                RegisterActivity.getActivity(activity).getString(R.string.common_google_play_services_update_title), Toast.LENGTH_SHORT).show() }
    }
}
