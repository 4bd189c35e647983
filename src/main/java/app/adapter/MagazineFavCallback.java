/*
 * Handles the reply to an add-favourite request made by MagazineAdapter. When the reply text
 * parses as JSON holding a data object, it appends the stored position value to the saved
 * favourite magazine ids, marks the magazine selected and redraws the list.
 */
package app.adapter;

import org.json.JSONObject;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Magazine;

public final class MagazineFavCallback implements ResultCallback {
    @Override
    public void onFailure(String result) {
        try{
            // A parse failure raises the checked JSONException, which is rethrown unchanged, not
            // wrapped.
            if (result != null && new JSONObject(result).optJSONObject("data") != null) {
                ItemIds favItems = AppPreferences.getInstance(adapter.currActivity).getFavItems();
                favItems.magazines.add(Integer.valueOf(position));
                AppPreferences.getInstance(adapter.currActivity).saveFavItems(favItems);
                magazine.selected = true;
                // Rebinding every row makes the heart follow the new selected flag.
                adapter.notifyDataSetChanged();
            }
        } catch(Throwable throwable){
            throw rethrowUndeclared(throwable);
        }
    }

    public MagazineFavCallback(MagazineAdapter magazineAdapter, int i, Magazine magazine) {
        adapter = magazineAdapter;
        position = i;
        this.magazine = magazine;
    }
    public final MagazineAdapter adapter;
    public final int position;
    public final Magazine magazine;

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
