/*
 * Shows the stored user's name, email, phone and photo, and lets the user edit the profile, log
 * out, remove the photo or set a new one. A new photo comes from the camera or the gallery and
 * goes through the crop screen. onActivityResult then turns the cropped file into a multipart
 * "image" part, which is previewed and sent by uploadPhoto. Removing the photo sends the same
 * request with a null part. The back button returns RESULT_OK with activityType 1 to the screen
 * that opened this one.
 */
package com.taltadex.imasdar.activities;

import android.support.v7.app.AlertDialog;
import com.theartofdev.edmodo.cropper.CropImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.common.AppConfig;
import app.api.RequestParams;
import app.activity.callbacks.LogoutCallback;
import app.activity.callbacks.ProfileDialogClickListener;
import app.activity.callbacks.ProfileImageCallback;
import app.common.AppPreferences;
import app.common.LaunchActivity;
import app.common.PermissionHelper;
import app.model.Profile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.taltadex.imasdar.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.MessageUtils;

public final class MyProfileActivity extends LaunchActivity implements View.OnClickListener {

    /**
     * Both fields point at this instance and serve as the Context for dialogs, preferences and API
     * calls.
     */
    public Activity activityContext = this;
    public Activity activity = this;

    /**
     * Request codes for the camera and the gallery. They must differ from each other and from the
     * crop screen's 203, because onActivityResult tells the three results apart only by code.
     */
    public int requestCamera = 433;

    public int requestGallery = 423;

    /**
     * Set in openCamera before the camera starts. The camera result throws if it is still null.
     * It is kept in the saved state, so a screen made again while the camera was open has it.
     */
    public Uri photoUri;

    /**
     * The cropped file from the last successful crop.
     */
    public File photoFile;
    /**
     * The multipart part built from photoFile under the form field "image".
     */
    public MultipartBody.Part uploadPart;

    /**
     * Handles a three-stage chain: a gallery or camera result opens the crop screen on the picked
     * or captured URI, and the crop result is uploaded. Crop requests use zero padding, so the
     * crop window starts over the whole image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestGallery) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                // A successful gallery pick that carries no data URI throws.
                if (uri == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                CropImage.ActivityBuilder cropRequest = CropImage.activity(uri);
                cropRequest.setInitialCropWindowPaddingRatio(0.0F);
                cropRequest.start(activityContext);
            }
            return;
        } else if (requestCode == this.requestCamera) {
            // The camera wrote to photoUri itself, so only the result code is checked and data is
            // not read.
            if (resultCode != RESULT_OK) {
                return;
            }

            Uri uri = this.photoUri;
            if (this.photoUri == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uri");
                throw null;
            }

            CropImage.ActivityBuilder cropRequest = CropImage.activity(uri);
            cropRequest.setInitialCropWindowPaddingRatio(0.0F);
            cropRequest.start(activityContext);
            return;
        } else {
            // result of the crop screen
            if (requestCode == 203) {
                CropImageView.CropResult result;
                if (data != null) {
                    result = CropImage.getActivityResult(data);
                } else {
                    result = null;
                }

                // On success the cropped image's path becomes photoFile. new File does not return
                // null, so the null checks on photoFile below pass.
                if (resultCode == RESULT_OK) {
                   Intrinsics.checkExpressionValueIsNotNull(result, "result");
                    Uri resultUri = result.getUri();
                    Intrinsics.checkExpressionValueIsNotNull(resultUri, "resultUri");
                    String resultPath = resultUri.getPath();

                    this.photoFile = new File(resultPath);
                    if (this.photoFile != null) {
                        MediaType mediaType = MediaType.parse("image/*");
                        File file = this.photoFile;
                        if (this.photoFile == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        RequestBody fileBody = RequestBody.create(mediaType, file);
                        File namedFile = this.photoFile;
                        if (this.photoFile == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        String fileName = namedFile.getName();
                        this.uploadPart = MultipartBody.Part.createFormData("image", fileName, fileBody);
                        // The preview is drawn from the local file at 200 by 200 before the upload
                        // is queued.
                        RequestCreator requestCreator = Picasso.get().load(this.photoFile);
                        requestCreator.resize(200, 200);
                        requestCreator.placeholder(R.drawable.user_profile);
                        requestCreator.into((CircularImageView) this.findCachedView(ViewIds.ivUser), null);
                        MultipartBody.Part part = this.uploadPart;
                        if (part == null) {
                            return;
                        }

                        this.uploadPhoto(part);
                    }

                    return;
                }

                // 204 is handled as a failed crop: only a fixed crop_error message is shown. Any
                // other crop result code, such as a cancel, does nothing.
                if (resultCode == 204) {
                    Intrinsics.checkExpressionValueIsNotNull(result, "result");
                    Exception error = result.getError();
                    MessageUtils.INSTANCE.showMessage(this.activityContext, this.getString(R.string.crop_error), false);
                    return;
                }
            }

        }
    }

    /**
     * Queues the profile-image request with the language, device id and platform from AppConfig.
     * The part may be null, which is how the remove-photo button calls it. ProfileImageCallback
     * gets the reply together with the part.
     */
    public final void uploadPhoto(MultipartBody.Part uploadPart) {
        Call<String> call = ApiClient.INSTANCE.createService().updateProfileImage(AppConfig.language, AppConfig.androidId, AppConfig.platform, uploadPart);
        ApiClient.INSTANCE.enqueueLoginAware(call, this.activityContext, null, true, new ProfileImageCallback(this, uploadPart));
    }

    /**
     * Builds a timestamped target file, points the camera at it through photoUri and starts the
     * camera. Any exception, including the one from Uri.fromFile when createImageFile returns
     * null, is caught and printed, and the camera is not started.
     */
    public final void openCamera() {

        try {
            Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
            File image = this.createImageFile();
            Uri fileUri = Uri.fromFile(image);
            Intrinsics.checkExpressionValueIsNotNull(fileUri, "Uri.fromFile(capturedFile)");
            this.photoUri = fileUri;
            Uri outputUri;
            if (Build.VERSION.SDK_INT >= 24) {
                Activity context = this.activityContext;
                Context applicationContext = this.activityContext.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "currActivity.applicationContext");
                String authority = applicationContext.getPackageName() + ".provider";
                if (image == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                outputUri = FileProvider.getUriForFile(context, authority, image);
                Intrinsics.checkExpressionValueIsNotNull(outputUri, "FileProvider.getUriForFi\u2026dFile!!\n                )");
            } else {
                outputUri = Uri.fromFile(image);
                Intrinsics.checkExpressionValueIsNotNull(outputUri, "Uri.fromFile(capturedFile)");
            }

            this.photoUri = outputUri;
            Uri output = this.photoUri;
            if (output == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uri");
                throw null;
            }

            // The "output" extra tells the camera where to write the picture. The flags let the
            // camera read and write that URI.
            camera.putExtra("output", output);
            camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            this.startActivityForResult(camera, this.requestCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns null when the pictures folder can't be created
    public final File createImageFile() {
        // The file sits in a folder named after the app inside the shared Pictures directory.
        // mkdirs is tried only when that folder is missing.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File folder = new File(pictures, getString(R.string.app_name));
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }

        // Names are IMG_ plus the local time to the second, so two captures within the same second
        // get the same name.
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        return new File(folder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    public final void openGallery() {
        // Opens a picker over the external image store. Any exception from starting it is caught
        // and printed.
        try {
            Intent gallery = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(gallery, this.requestGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the profile screen on top of the caller without asking for a result. A null activity
     * throws.
     */
    public static final void launch(Activity currActivity) {
        if (currActivity == null) {
            Intrinsics.checkNotNullParameter(currActivity, "currActivity");
            throw null;
        } else {
            currActivity.startActivity(new Intent(currActivity, MyProfileActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_profile);
        if (savedInstanceState != null) {
            this.photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // The title and listeners are set once here. The profile values are filled later, in
        // onResume.
        TextView titlebar = (TextView) this.findCachedView(ViewIds.tvTitle);
        titlebar.setText(this.getString(R.string.myProfile));
        MessageUtils.INSTANCE.hide(activityContext);
        this.setClickListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", this.photoUri);
    }

    /**
     * Fills the views from the stored profile on every return, so an edited name shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no stored profile, the views keep whatever they last showed.
        Profile profile = AppPreferences.getInstance(activity).getUser();
        if (profile != null) {
            TextView name = (TextView) this.findCachedView(ViewIds.tvName);
            name.setText(String.valueOf(profile.name));
            TextView email = (TextView) this.findCachedView(ViewIds.tvEmail);
            email.setText(String.valueOf(profile.email));
            TextView mobile = (TextView) this.findCachedView(ViewIds.tvMobile);
            // The phone reads "+", then the dial code, a space and the number; dial code 1 and
            // mobile 5550100 give "+1 5550100".
            StringBuilder mobileBuffer = new StringBuilder();
            mobileBuffer.append("+");
            mobileBuffer.append(profile.dialCode);
            mobileBuffer.append(" ");
            mobileBuffer.append(profile.mobile);
            mobile.setText(mobileBuffer.toString());

            String image=profile.image;
            // A photo is loaded only when the stored path is neither null nor empty, and the
            // remove button is shown only in that case.
            if (image != null  && !Intrinsics.areEqual((Object) image, (Object) "")) {
                RequestCreator requestCreator = Picasso.get().load(AppConfig.getImageBaseUrl() + profile.image);
                requestCreator.resize(200, 200);
                requestCreator.placeholder(R.drawable.user_profile);
                requestCreator.into((CircularImageView) this.findCachedView(ViewIds.ivUser), null);
                TextView removePhoto = (TextView) this.findCachedView(ViewIds.btnRemovePhoto);
                removePhoto.setVisibility(View.VISIBLE);
            }else{
                TextView removePhoto = (TextView) this.findCachedView(ViewIds.btnRemovePhoto);
                removePhoto.setVisibility(View.GONE);
            }
        }
    }


    public final void setClickListeners() {
        ((ImageView) this.findCachedView(ViewIds.ivBack)).setOnClickListener(this);
        ((TextView) this.findCachedView(ViewIds.btnEdit)).setOnClickListener(this);
        ((TextView) this.findCachedView(ViewIds.btnLogout)).setOnClickListener(this);
        ((ImageView) this.findCachedView(ViewIds.ivCamera)).setOnClickListener(this);
        ((TextView) this.findCachedView(ViewIds.btnRemovePhoto)).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // Edit opens the edit screen, logout queues the logout call with LogoutCallback, and
            // remove-photo uploads a null part.
            switch(v.getId()) {
                case R.id.btnEdit:
                    EditProfileActivity.launch(this.activityContext);
                    break;
                case R.id.btnLogout:
                    Call<String> callLogout = ApiClient.INSTANCE.createService().logout(RequestParams.buildBaseParamsPlain(AppConfig.language, AppConfig.androidId, AppConfig.platform));
                    ApiClient.INSTANCE.enqueueLoginAware(callLogout, this.activityContext, null, true, new LogoutCallback(this));
                    break;
                case R.id.btnRemovePhoto:
                    this.uploadPhoto((MultipartBody.Part) null);
                    break;
                case R.id.ivBack:
                    // Back hands RESULT_OK with activityType 1 to the caller. HomeActivity answers
                    // its request 1111 this way by showing the services tab.
                    Intent intent = new Intent();
                    intent.putExtra("activityType", 1);
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                    break;
                case R.id.ivCamera:
                    // The picker dialog opens only when PermissionHelper.ensurePermissions returns
                    // true; otherwise the tap does nothing here. ProfileDialogClickListener
                    // receives the chosen row, with camera first and gallery second.
                    if (PermissionHelper.ensurePermissions(this.activityContext)) {
                        // list dialog offering camera or gallery
                        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this.activityContext);
                        ArrayAdapter adapter = new ArrayAdapter<>(this.activityContext, android.R.layout.simple_spinner_dropdown_item);
                        adapter.add(this.activityContext.getString(R.string.camera));
                        adapter.add(this.activityContext.getString(R.string.gallery));
                        ProfileDialogClickListener listener = new ProfileDialogClickListener(this);
                        pictureDialog.setAdapter(adapter, listener);
                        pictureDialog.show();
                    }
            }

        }
    }

    /**
     * Static entry points that act on the given instance: they return its context or call
     * openCamera or openGallery.
     */
    public static final Activity getActivityContext(MyProfileActivity $this) {
        return $this.activityContext;
    }

    public static final void launchCamera(MyProfileActivity $this) {
        $this.openCamera();
    }

    public static final void launchGallery(MyProfileActivity $this) {
        $this.openGallery();
    }


    /**
     * Backing map for findCachedView, created on the first lookup.
     */
    public HashMap _$_findViewCache;


    // Looks up a view once and caches it by id
    public View findCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        // A null from findViewById is stored but reads back as a miss, so that id is searched
        // again on each call.
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
