package app.activity.callbacks;

import java.util.ArrayList;

import app.model.Newsletter;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<Newsletter>.
 */
public final class NewsletterListType extends TypeToken<ArrayList<Newsletter>> {
}
