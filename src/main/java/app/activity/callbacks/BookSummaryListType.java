package app.activity.callbacks;

import java.util.ArrayList;

import app.model.EBook;
import com.google.gson.reflect.TypeToken;

/**
 * Its b field is read as the Type ArrayList<EBook>.
 */
public final class BookSummaryListType extends TypeToken<ArrayList<EBook>> {
}
