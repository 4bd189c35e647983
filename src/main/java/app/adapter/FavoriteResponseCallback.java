/*
 * Completes an add-to-favourites request from VideoAdapter. When the response JSON has a "data"
 * object, the id is appended to the stored favourite video list, the video is marked selected, and
 * the adapter redraws its rows.
 */
package app.adapter;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.VideoItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteResponseCallback implements ResultCallback {
    public final VideoAdapter adapter;
    /**
     * addToFavorites passes the video's id here, and that id, not a list index, is what gets added
     * to favItems.videos.
     */
    public final int position;
    public final VideoItem video;

    @Override
    public void onFailure(String response) {
        try {
            // A null body, or one with no "data" object, changes nothing. A body that is not JSON
            // leaves as an unchecked JSONException.
            if (response != null && new JSONObject(response).optJSONObject("data") != null) {
                ItemIds favItems = AppPreferences.getInstance(this.adapter.activity).getFavItems();
                favItems.videos.add(Integer.valueOf(this.position));
                AppPreferences.getInstance(this.adapter.activity).saveFavItems(favItems);
                this.video.selected = true;
                this.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public FavoriteResponseCallback(VideoAdapter adapter, int position, VideoItem video) {
        this.adapter = adapter;
        this.position = position;
        this.video = video;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
