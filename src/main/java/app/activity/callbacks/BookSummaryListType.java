package app.activity.callbacks;

import java.util.ArrayList;

import app.model.EBook;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<EBook>.
 */
public final class BookSummaryListType extends a_2<ArrayList<EBook>> {
}
