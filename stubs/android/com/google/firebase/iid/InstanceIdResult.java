// Stand-in for com.google.firebase.iid.InstanceIdResult of Firebase Instance ID (firebase-iid),
// which can't be had in this build. Only the members the app calls.
package com.google.firebase.iid;

/** The device's instance id and its push token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
