/*
 * Tests registration from LoginRegisterActivity through RegisterActivity and the sign-up code on
 * OTPActivity to a signed-in Home. It also covers the form's name and email checks and the
 * optional profile photo. In the photo tests, the test plays the host: it grants or withholds
 * permissions and answers the gallery or camera request with a small PNG. It then runs the
 * cropper's own activity and feeds its result back. The helpers share the steps: pick chooses
 * camera or gallery in the chooser, crop drives the cropper, writeImage makes the source image,
 * and next checks and returns each started intent.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Register, verify the code sent for sign-up, land on Home signed in; the form's validation.
 * The registration photo (camera or gallery, crop, preview, the `image` part).
 */
public class RegisterActivityTest extends AppTestCase {

    @Test
    public void registersVerifiesAndLandsOnHomeSignedIn() {
        // Starting from the entry screen covers the whole route, not just RegisterActivity.
        LoginRegisterActivity start = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        start.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                next(start, RegisterActivity.class)).setup().get();

        ((EditText) register.findViewById(R.id.etName)).setText("New Person");
        ((EditText) register.findViewById(R.id.etEmail)).setText("new@example.com");
        register.findViewById(R.id.btnRegister).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        // Registering stores the profile on the server but leaves no user or token on the phone
        // until the code is verified.
        Intent otpIntent = next(register, OTPActivity.class);
        assertEquals("New Person", server.profile("new@example.com").get("name"));
        assertNull(prefs().getUser());
        assertNull(prefs().getString("auth_token"));

        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().visible().get();
        assertEquals("******0003", ((TextView) otp.findViewById(R.id.tvMobile)).getText().toString());
        // Typing the server's code for the new email is the step that creates the stored user and
        // login state.
        typeCode(otp, server.otpFor("new@example.com"));
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        next(otp, HomeActivity.class);
        assertTrue(prefs().isLoggedIn());
        assertEquals("new@example.com", prefs().getUser().email);
        assertEquals("New Person", prefs().getUser().name);
    }

    @Test
    public void blankNameOrBadEmailShowTheirErrorsAndSendNothing() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView nameError = register.findViewById(R.id.tvNameError);
        TextView emailError = register.findViewById(R.id.tvEmailError);
        EditText email = register.findViewById(R.id.etEmail);

        ((EditText) register.findViewById(R.id.etName)).setText("   ");
        email.setText("ok@example.com");
        // A name of spaces counts as blank. The valid email keeps its own error hidden, which
        // shows that each field is checked separately.
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals(View.GONE, emailError.getVisibility());

        ((EditText) register.findViewById(R.id.etName)).setText("Someone");
        // The server would take this one (it only wants x@y.z); the phone's pattern refuses it.
        email.setText("bad@exa_mple.com");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(View.GONE, nameError.getVisibility());
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(register.getString(R.string.email_invalid), emailError.getText().toString());

        email.setText("");
        register.findViewById(R.id.btnRegister).performClick();
        // An empty email gets its own message, distinct from the invalid-pattern one above.
        assertEquals(register.getString(R.string.emailError), emailError.getText().toString());

        // One second of virtual time gives any dialog or request a chance to appear; none may, and
        // the server must hold no profile for either email.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(server.profile("ok@example.com"));
        assertNull(server.profile("bad@exa_mple.com"));
    }

    /** Gallery -> crop -> preview in ivUser -> sent as the `image` part. */
    @Test
    public void registersWithAPhotoPickedCroppedAndPreviewed() throws Exception {
        // With both permissions granted up front, tapping the camera icon goes straight to the
        // choice of source.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.ivCamera).performClick();
        // Position 1 in the chooser is the gallery and position 0 is the camera, as the intent
        // actions checked in these tests show.
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 1);

        // The host's part: the gallery answers with a small image.
        ShadowActivity.IntentForResult gallery = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery replies with a file uri pointing at a 40 by 30 PNG in the cache directory.
        shadowOf(register).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(writeImage(new File(app().getCacheDir(), "picked.png")))));
        crop(register);
        ImageView preview = register.findViewById(R.id.ivUser);
        // Picasso hands its results over in batches every 200 ms of the phone's clock.
        await(() -> {
            // Each poll advances the clock by 100 ms so that Picasso's batches are delivered. A
            // width of 200, not the source's 40, shows that the cropped and resized image has
            // reached the preview.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return preview.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 200;
        });

        ((EditText) register.findViewById(R.id.etName)).setText("Pic Person");
        ((EditText) register.findViewById(R.id.etEmail)).setText("pic@example.com");
        register.findViewById(R.id.btnRegister).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        next(register, OTPActivity.class);
        byte[] sent = server.profileImage("pic@example.com");
        // FF D8 is the JPEG start marker, so what reaches the server is JPEG even though a PNG was
        // picked.
        assertEquals((byte) 0xFF, sent[0]);
        assertEquals((byte) 0xD8, sent[1]);
    }

    /** The camera after the permissions: its photo, left where the app asked, is cropped and sent. */
    @Test
    public void aCameraPhotoIsCroppedAndSent() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // First the permissions are asked for, and no choice is offered yet.
        register.findViewById(R.id.ivCamera).performClick();
        // Without permissions, the tap asks for camera and storage together, in that order, and
        // opens no chooser.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(register).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        // Pops whatever the first tap queued as started for a result, so the read after the
        // chooser returns the camera intent.
        shadowOf(register).getNextStartedActivityForResult();

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register.findViewById(R.id.ivCamera).performClick();
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);

        ShadowActivity.IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is handed a content uri to write into. The photo is expected there rather
        // than in the result intent, which is why the result below carries null data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The host's part: the camera puts its photo behind the uri it was given.
        assertEquals("com.taltadex.imasdar.provider", output.getAuthority());
        // The PNG is written through the content resolver, as a camera app would write it.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            writeImage(out);
        }
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(register);

        ((EditText) register.findViewById(R.id.etName)).setText("Cam Person");
        ((EditText) register.findViewById(R.id.etEmail)).setText("cam@example.com");
        register.findViewById(R.id.btnRegister).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        next(register, OTPActivity.class);
        assertTrue(server.profileImage("cam@example.com").length > 0);
    }

    @Test
    public void aCameraPhotoIsCroppedWhenTheScreenWasMadeAgainMeanwhile() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so that the activity can be recreated; the camera uri is taken
        // from the first instance.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        controller.get().findViewById(R.id.ivCamera).performClick();
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        try (OutputStream out = app().getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            writeImage(out);
        }

        // The system ends the screen while the camera is in front and makes it again for the result.
        RegisterActivity register = controller.recreate().get();
        // The new instance receives a result with no data. Cropping succeeding afterwards shows
        // that it still knows where the photo was written.
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(register);
    }

    /**
     * Idles so the chooser is shown and its list is built, then clicks the given position: 0 for
     * the camera, 1 for the gallery.
     */
    private static void pick(AlertDialog chooser, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        chooser.getListView().performItemClick(null, position, position);
    }

    /** Runs the crop screen the app opened and hands its answer back. */
    private static void crop(RegisterActivity register) {
        // The app must have started the cropper with the library's request code. The cropper is
        // then built from that same intent, and RESULT_OK right after setup shows that it finishes
        // without any user step.
        ShadowActivity.IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Clearing the queue of started activities keeps later next or peek calls from seeing the
        // cropper or anything queued before it.
        shadowOf(register).clearNextStartedActivities();
    }

    /**
     * Writes the test PNG to the given file and returns the file so it can be turned into a uri.
     */
    private static File writeImage(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            writeImage(out);
        }
        return file;
    }

    private static void writeImage(OutputStream out) {
        // The image is a 40 by 30 solid blue PNG. PNG is lossless, so the quality value of 100 has
        // no effect on it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /**
     * Pops the next started intent, fails unless it targets the expected class, and returns it so
     * that screen can be built from it. It is package-visible, so other tests in this package can
     * call it.
     */
    static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
