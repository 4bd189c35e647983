/*
 * Handles the reply to a profile-photo change. It reads the reply's message and its "data" image
 * name, updates the stored user's image, and shows or hides the remove-photo button. It then loads
 * the picture into the circular avatar with Picasso, saves the user and shows the message. Which
 * branch runs depends only on whether an upload part was given.
 */
package app.activity.callbacks;

import android.app.Activity;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.MyProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ViewIds;
import app.model.Profile;
import app.common.AppPreferences;
import app.common.AppConfig;
import app.api.ResultCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import okhttp3.MultipartBody;
import unnamed.MessageUtils;

public final class ProfileImageCallback implements ResultCallback {
   public final MyProfileActivity activity;
   /**
    * A null part selects the branch that clears the image. Otherwise the image name returned by
    * the server is used.
    */
   public final MultipartBody.Part target;

   public ProfileImageCallback(MyProfileActivity activity, MultipartBody.Part target) {
      this.activity = activity;
      this.target = target;
   }

   @Override
   public void onFailure(String response) {
      try {
         if(response != null) {
            JSONObject json = new JSONObject(response);
            String message = json.optString("message");
            // getJSONObject throws when "data" is missing or is not an object. That ends in the
            // rethrow below, before the user or the screen changes.
            json = json.getJSONObject("data");
            if(json != null) {
               String image = json.optString("image");
               Profile user = AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).getUser();
               Picasso imageLoader;
               if(this.target == null) {
                  // An empty image name and a hidden remove button (visibility 8, GONE) show that
                  // no photo is set. The URL built below is then just the image base URL.
                  user.image = "";
                  ((TextView)this.activity.findCachedView(ViewIds.btnRemovePhoto)).setVisibility(8);
                  imageLoader = Picasso.get();
                  StringBuilder url = (new StringBuilder()).append(AppConfig.getImageBaseUrl());
                  RequestCreator request = imageLoader.load(url.append(user.image).toString());
                  request.centerCrop();
                  // Picasso needs a target size for centerCrop. The 200 by 200 resize gives it
                  // one, so the picture is cropped to fill the square instead of being stretched.
                  request.resize(200, 200);
                  request.placeholder(R.drawable.user_profile);
                  // A null callback means nothing here learns whether the image load succeeded or
                  // failed.
                  request.into((CircularImageView)this.activity.findCachedView(ViewIds.ivUser), null);
                  // The user is saved after the load request, so the stored image name matches
                  // what the avatar was told to show.
                  AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).saveUser(user);
                  MessageUtils messages = MessageUtils.INSTANCE;
                  Activity context = MyProfileActivity.getActivityContext(this.activity);
                  messages.showMessage(context, message, false);
               } else {
                  // The image name comes from the reply's "data", and an empty string if the key
                  // is missing.
                  user.image = image;
                  ((TextView)this.activity.findCachedView(ViewIds.btnRemovePhoto)).setVisibility(0);
                  imageLoader = Picasso.get();
                  StringBuilder url = (new StringBuilder()).append(AppConfig.getImageBaseUrl());
                  RequestCreator request = imageLoader.load(url.append(user.image).toString());
                  request.centerCrop();
                  request.resize(200, 200);
                  request.placeholder(R.drawable.user_profile);
                  request.into((CircularImageView)this.activity.findCachedView(ViewIds.ivUser), null);
                  AppPreferences.getInstance(MyProfileActivity.getActivityContext(this.activity)).saveUser(user);
                  MessageUtils messages = MessageUtils.INSTANCE;
                  Activity context = MyProfileActivity.getActivityContext(this.activity);
                  messages.showMessage(context, message, false);
               }
            }
         }
      } catch(JSONException e) {
         // A reply that is not JSON, or has no usable "data", reaches the caller as the original
         // JSONException, unchecked.
         throw rethrow(e);
      }

   }

   // Rethrows the checked exception unchanged, as the callback interface declares none.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
