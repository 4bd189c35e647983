/*
 * Gives Gson the full generic type ArrayList of VideoItem for list parsing.
 */
package app.activity.callbacks;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import app.model.VideoItem;

public final class ReportListTypeToken extends TypeToken<ArrayList<VideoItem>> {
}
