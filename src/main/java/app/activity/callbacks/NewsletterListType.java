package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Newsletter;
import com.google.gson.reflect.TypeToken;

/**
 * Its b field is read as the Type ArrayList<Newsletter>.
 */
public final class NewsletterListType extends TypeToken<ArrayList<Newsletter>> {
}
