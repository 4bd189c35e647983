/*
 * Captures the generic type ArrayList<AudioItem>, which erasure would drop, so Gson can build a
 * typed list.
 */
package app.activity.callbacks;

import app.model.AudioItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class CategoryListTypeToken
    extends TypeToken<ArrayList<AudioItem>> {

}
