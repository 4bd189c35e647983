/*
 * Gson type token for reading a JSON array as ArrayList<BookSummary>.
 */
package app.favourites;

import com.google.gson.reflect.TypeToken;
import app.model.BookSummary;

import java.util.ArrayList;

public final class BookListType extends TypeToken<ArrayList<BookSummary>> {
}
