package app.activity.callbacks;

import java.util.ArrayList;

import app.model.KnowledgePackage;
import com.google.gson.reflect.TypeToken;

/**
 * Its type is read as ArrayList<KnowledgePackage>.
 */
public final class EBookListType extends TypeToken<ArrayList<KnowledgePackage>> {
}
