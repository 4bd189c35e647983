package app.activity.callbacks;

import java.util.ArrayList;

import app.model.KnowledgePackage;
import com.google.gson.reflect.TypeToken;

/**
 * Its b field is read as the Type ArrayList<KnowledgePackage>.
 */
public final class EBookListType extends TypeToken<ArrayList<KnowledgePackage>> {
}
