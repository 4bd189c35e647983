/*
 * Carries the Profile type so Gson can build a single profile from JSON.
 */
package app.activity.callbacks;

import com.google.gson.reflect.TypeToken;
import app.model.Profile;

public final class SingleItemTypeToken extends TypeToken<Profile> {
}
