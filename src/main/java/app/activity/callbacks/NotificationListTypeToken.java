package app.activity.callbacks;

import app.model.Message;

import java.util.ArrayList;

/**
 * Empty subclass, so that ArrayList<Message> is kept in its generic supertype despite erasure.
 */
public final class NotificationListTypeToken extends c.d.c.c.a_2<ArrayList<Message>> {
}
