package app.common;

import com.google.gson.reflect.TypeToken;
import app.model.Category;

import java.util.ArrayList;

// Captures the generic type ArrayList<Category>.
public final class LinkList extends TypeToken<ArrayList<Category>> {

}
