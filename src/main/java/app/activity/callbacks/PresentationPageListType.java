package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Presentation;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<Presentation>.
 */
public final class PresentationPageListType extends a_2<ArrayList<Presentation>> {
}
