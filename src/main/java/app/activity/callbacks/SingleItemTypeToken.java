package app.activity.callbacks;

import app.model.Profile;

/**
 * Empty subclass, so that Profile is kept in its generic supertype despite erasure.
 */
public final class SingleItemTypeToken extends c.d.c.c.a_2<Profile> {
}
