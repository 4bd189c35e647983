package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Newsletter;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<Newsletter>.
 */
public final class NewsletterListType extends a_2<ArrayList<Newsletter>> {
}
