/*
 * Handles the reply to an add-favourite request made by PresentationAdapter. When the reply parses
 * as JSON holding a data object, it appends the stored position value to the saved favourite
 * presentation ids, marks the presentation selected and redraws every row.
 */
package app.adapter;

import org.json.JSONObject;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Presentation;

public final class PresentationFavCallback implements ResultCallback {
    @Override
    public void onFailure(String result) {
        try{
            // A parse failure raises the checked JSONException, which rethrowUndeclared passes on
            // unchanged.
            if (result != null && new JSONObject(result).optJSONObject("data") != null) {
                ItemIds favItems = AppPreferences.getInstance(adapter.currActivity).getFavItems();
                favItems.presentations.add(Integer.valueOf(position));
                AppPreferences.getInstance(adapter.currActivity).saveFavItems(favItems);
                presentation.selected = true;
                // Rebinding every row makes the heart follow the new selected flag.
                adapter.notifyDataSetChanged();
            }
        } catch(Throwable throwable){
            throw rethrowUndeclared(throwable);
        }
    }

    public PresentationFavCallback(PresentationAdapter presentationAdapter, int i, Presentation presentation) {
        adapter = presentationAdapter;
        position = i;
        this.presentation = presentation;
    }

    public final PresentationAdapter adapter;
    public final int position;
    public final Presentation presentation;

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
