package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Report;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<Report>.
 */
public final class ExtraListType extends TypeToken<ArrayList<Report>> {
}
