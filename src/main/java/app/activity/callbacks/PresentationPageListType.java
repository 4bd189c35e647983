package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Presentation;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<Presentation>.
 */
public final class PresentationPageListType extends TypeToken<ArrayList<Presentation>> {
}
