/*
 * Turns the home reply's "data" array into a list of Category objects with Gson. It stores that
 * list on the activity, saves it to preferences and then selects tab 1.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.HomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import app.common.AppPreferences;
import app.api.ResultCallback;

public final class HomeResponseCallback implements ResultCallback {
   public final HomeActivity activity;

   public HomeResponseCallback(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(String response) {
      try {
         if(response != null) {
            JSONArray items = (new JSONObject(response)).optJSONArray("data");
            Type listType = (new HomeListTypeToken()).getType();
            // A missing or empty array leaves the current list, the saved list and the selected
            // tab untouched.
            if(items != null && items.length() > 0) {
               HomeActivity home = this.activity;
               Object parsed = (new Gson()).fromJson(items.toString(), listType);
               HomeActivity.setItemList(home, (ArrayList)parsed);
               // The list saved here is the one just set, read back through the activity.
               AppPreferences.getInstance(HomeActivity.getActivityContext(this.activity)).saveServiceList(HomeActivity.getItemList(this.activity));
               this.activity.selectTab(1);
            }
         }
      } catch(JSONException e) {
         // A reply that is not JSON reaches the caller as the original JSONException, unchecked.
         throw rethrow(e);
      }

   }

   // Rethrows the checked exception unchanged, as the callback interface declares none.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
