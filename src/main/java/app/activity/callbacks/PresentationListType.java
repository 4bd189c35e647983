package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Magazine;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<Magazine>.
 */
public final class PresentationListType extends a_2<ArrayList<Magazine>> {
}
