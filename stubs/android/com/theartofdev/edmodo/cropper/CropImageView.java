// Stand-in for com.theartofdev.edmodo.cropper.CropImageView of Android-Image-Cropper, which can't be
// had in this build. Only what the app uses: the crop result type.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    /** The outcome of a crop: the cropped image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
