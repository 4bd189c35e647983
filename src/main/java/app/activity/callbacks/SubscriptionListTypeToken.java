/*
 * Captures ArrayList<Subscription> for Gson; SubscriptionsCallback uses it, and it yields the same
 * type as SubscriptionListTokenType.
 */
package app.activity.callbacks;

import app.model.Subscription;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class SubscriptionListTypeToken
    extends TypeToken<ArrayList<Subscription>> {

}
