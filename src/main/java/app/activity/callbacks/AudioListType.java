package app.activity.callbacks;

import java.util.ArrayList;

import app.model.BookSummary;
import com.google.gson.reflect.TypeToken;

/**
 * Its b field is read as the Type ArrayList<BookSummary>.
 */
public final class AudioListType extends TypeToken<ArrayList<BookSummary>> {
}
