package app.activity.callbacks;

import java.util.ArrayList;

import app.model.BookSummary;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<BookSummary>.
 */
public final class AudioListType extends TypeToken<ArrayList<BookSummary>> {
}
