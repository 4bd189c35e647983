package app.activity.callbacks;

import java.util.ArrayList;

import app.model.KnowledgePackage;
import c.d.c.c.a_2;

/**
 * Its b field is read as the Type ArrayList<KnowledgePackage>.
 */
public final class EBookListType extends a_2<ArrayList<KnowledgePackage>> {
}
