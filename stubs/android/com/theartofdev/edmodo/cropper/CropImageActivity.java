// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity of Android-Image-Cropper, which
// can't be had in this build. Instead of an interactive crop screen it takes the crop window the
// real one starts with (the image less the requested padding ratio on each side; a ratio of 0 keeps
// the whole image), writes that part as a new JPEG in the cache dir and returns its uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        float padding = intent.getFloatExtra(CropImage.CROP_IMAGE_EXTRA_PADDING, 0.1f);
        Intent result = new Intent();
        try {
            Uri cropped = crop(source, padding);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropped, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, float padding) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Cannot decode image: " + source);
        }
        int left = Math.round(image.getWidth() * padding);
        int top = Math.round(image.getHeight() * padding);
        int width = Math.max(1, image.getWidth() - 2 * left);
        int height = Math.max(1, image.getHeight() - 2 * top);
        Bitmap cropped = Bitmap.createBitmap(image, left, top, width, height);

        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
