package app.common;

import app.model.Category;

import java.util.ArrayList;

// Captures the generic type ArrayList<Category>.
public final class LinkList extends c.d.c.c.a_2<ArrayList<Category>> {

}
