package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Report;
import com.google.gson.reflect.TypeToken;

/**
 * Its b field is read as the Type ArrayList<Report>.
 */
public final class ExtraListType extends TypeToken<ArrayList<Report>> {
}
