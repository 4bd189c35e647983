/*
 * Carries the generic type ArrayList<Message> so Gson can build notification lists.
 */
package app.activity.callbacks;

import com.google.gson.reflect.TypeToken;
import app.model.Message;

import java.util.ArrayList;

public final class NotificationListTypeToken extends TypeToken<ArrayList<Message>> {
}
