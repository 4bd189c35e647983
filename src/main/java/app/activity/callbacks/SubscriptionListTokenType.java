/*
 * Captures ArrayList<Subscription> for Gson; SubscriptionsResponseCallback uses it to parse a page
 * of subscriptions.
 */
package app.activity.callbacks;

import app.model.Subscription;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class SubscriptionListTokenType extends TypeToken<ArrayList<Subscription>> {

}
