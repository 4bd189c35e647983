package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Report;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<Report>.
 */
public final class ExtraListType extends a_2<ArrayList<Report>> {
}
