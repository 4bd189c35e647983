/*
 * Carries the ItemIds type so Gson can build that object from JSON.
 */
package app.activity.callbacks;

import com.google.gson.reflect.TypeToken;
import app.model.ItemIds;

public final class ServiceTypeToken extends TypeToken<ItemIds> {
}
