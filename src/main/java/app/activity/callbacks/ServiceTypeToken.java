package app.activity.callbacks;

import app.model.ItemIds;

/**
 * Empty subclass, so that ItemIds is kept in its generic supertype despite erasure.
 */
public final class ServiceTypeToken extends c.d.c.c.a_2<ItemIds> {
}
