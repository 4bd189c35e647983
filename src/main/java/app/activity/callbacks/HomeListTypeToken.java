/*
 * Gives Gson the full generic type ArrayList of Category for list parsing.
 */
package app.activity.callbacks;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import app.model.Category;

public final class HomeListTypeToken extends TypeToken<ArrayList<Category>> {
}
