package app.activity.callbacks;

import java.util.ArrayList;

import app.model.EBook;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<EBook>.
 */
public final class BookSummaryListType extends TypeToken<ArrayList<EBook>> {
}
