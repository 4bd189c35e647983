package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Magazine;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<Magazine>.
 */
public final class PresentationListType extends TypeToken<ArrayList<Magazine>> {
}
