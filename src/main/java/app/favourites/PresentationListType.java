package app.favourites;

import app.model.Presentation;

import java.util.ArrayList;

/**
 * Declared as a subclass so its generic argument stays readable at runtime.
 */
public final class PresentationListType extends c.d.c.c.a_2<ArrayList<Presentation>> {
}
