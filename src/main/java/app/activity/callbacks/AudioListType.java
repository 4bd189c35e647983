package app.activity.callbacks;

import java.util.ArrayList;

import app.model.BookSummary;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<BookSummary>.
 */
public final class AudioListType extends a_2<ArrayList<BookSummary>> {
}
