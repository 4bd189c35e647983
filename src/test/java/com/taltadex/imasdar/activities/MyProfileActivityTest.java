package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiClient;
import app.common.AppConfig;
import app.model.Profile;

import com.google.gson.JsonParser;
import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen shows the stored profile, changes the photo and removes it. */
public class MyProfileActivityTest extends AppTestCase {

    /**
     * The signed-in account whose server profile and photo these tests read.
     */
    private static final String EMAIL = "user@example.com";


    @Test
    public void homeAvatarOpensTheProfileAndBackReturnsToTheServicesTab() throws Exception {
        signIn(EMAIL);
        givePhoto();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Moving to About us first makes the return to the services tab visible in the checks
        // below.
        home.findViewById(R.id.llAboutUs).performClick();
        home.findViewById(R.id.ivUserProfile).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyProfileActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1111, opened.requestCode);

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, opened.intent).setup().get();
        assertEquals("Test User", text(profile, R.id.tvName));
        assertEquals(EMAIL, text(profile, R.id.tvEmail));
        assertEquals("+1 5550100123", text(profile, R.id.tvMobile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnRemovePhoto).getVisibility());
        awaitLoaded(profile.findViewById(R.id.ivUser));

        profile.findViewById(R.id.ivBack).performClick();
        assertTrue(profile.isFinishing());
        // Hands the profile's finishing result to Home under the same request, as the system would
        // when the profile closes.
        shadowOf(home).receiveResult(opened.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // Lets Home run the work posted by its result handling before its tab is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.home_selected, shadowOf(((ImageView) home.findViewById(R.id.ivHome)).getDrawable()).getCreatedFromResId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof app.favourites.ServicesFragment);
    }

    @Test
    public void galleryPictureIsCroppedUploadedAndShownHereAndOnHome() throws Exception {
        signIn(EMAIL);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals(View.GONE, profile.findViewById(R.id.btnRemovePhoto).getVisibility());
        profile.findViewById(R.id.ivCamera).performClick();
        // The first tap without permissions asks for camera and storage together.
        assertArrayEquals(new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(profile).getLastRequestedPermission().requestedPermissions);
        // Takes the next started-for-result entry off the queue, so the later read finds the
        // gallery intent. No chooser dialog shows while permissions are missing.
        shadowOf(profile).getNextStartedActivityForResult();
        assertNull(ShadowDialog.getLatestDialog());

        // The person allows both; the next tap offers camera or gallery, and the gallery is chosen.
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        profile.findViewById(R.id.ivCamera).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Camera", chooser.getListView().getAdapter().getItem(0));
        assertEquals("Gallery", chooser.getListView().getAdapter().getItem(1));
        // List position 1 is "Gallery", as the adapter checks above confirm.
        chooser.getListView().performItemClick(null, 1, 1);

        // The gallery (the host's part) answers with a picture.
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picture is a real JPEG file in the app cache, so the cropper can load it from its
        // file Uri.
        File picture = new File(app().getCacheDir(), "picture.jpg");
        Files.write(picture.toPath(), jpeg());
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // Runs the cropper on the intent the profile sent. Its result code and intent are then
        // passed back as the crop's result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        await(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));
        String image = server.profile(EMAIL).get("image");
        assertNotNull(server.profileImage(EMAIL));
        // The stored user names the same image the server recorded, so the screens read the new
        // photo from storage.
        assertEquals(image, prefs().getUser().image);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnRemovePhoto).getVisibility());
        awaitLoaded(profile.findViewById(R.id.ivUser));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh Home loads the avatar from the stored profile, showing that the change reached
        // it.
        awaitLoaded(home.findViewById(R.id.ivUserProfile));
    }

    @Test
    public void aCameraPhotoIsCroppedWhenTheScreenWasMadeAgainMeanwhile() throws Exception {
        signIn(EMAIL);
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        controller.get().findViewById(R.id.ivCamera).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where the camera intent asked for it, through the content resolver that
        // owns that Uri.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            out.write(jpeg());
        }

        // The system ends the screen while the camera is in front and makes it again for the result.
        MyProfileActivity profile = controller.recreate().get();
        // The camera's result carries no data: the photo sits at the output Uri the recreated
        // screen must still know.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The crop starts from that same output Uri, though it was chosen before the recreation.
        assertEquals(output, crop.intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
    }

    @Test
    public void removingThePhotoClearsItAndShowsThePlaceholder() throws Exception {
        signIn(EMAIL);
        givePhoto();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ImageView photo = profile.findViewById(R.id.ivUser);
        awaitLoaded(photo);

        profile.findViewById(R.id.btnRemovePhoto).performClick();
        await(() -> "Profile photo removed".equals(ShadowToast.getTextOfLatestToast()));
        // Removal leaves an empty image name on the server and in the stored user, rather than a
        // missing field.
        assertEquals("", server.profile(EMAIL).get("image"));
        assertNull(server.profileImage(EMAIL));
        assertEquals("", prefs().getUser().image);
        assertEquals(View.GONE, profile.findViewById(R.id.btnRemovePhoto).getVisibility());
        // With no photo, the image view falls back to the user_profile placeholder.
        assertEquals(R.drawable.user_profile, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    /** The user has a photo on the server, and the stored profile names it (as after a photo change). */
    private void givePhoto() throws Exception {
        // Builds the form part "image" as me.jpg with a JPEG media type, matching what the upload
        // call sends.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "me.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg()));
        // Calls the upload synchronously with execute(), so the server has the photo before the
        // screen is built.
        String body = ApiClient.INSTANCE.createService().updateProfileImage(AppConfig.language, DEVICE_ID,
                AppConfig.platform, part).execute().body();
        Profile user = prefs().getUser();
        // Reads data.image from the JSON reply and stores it on the user, as a photo change
        // through the screen would.
        user.image = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("image").getAsString();
        prefs().saveUser(user);
    }

    /** A small image, as a camera or the gallery would give. */
    private static byte[] jpeg() throws Exception {
        // A 40 by 30 RGB image; left undrawn, it is all black.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ImageIO encodes it as JPEG so the bytes decode like a real photo.
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

}
