// Stand-in for com.google.firebase.iid.FirebaseInstanceId of Firebase Instance ID (firebase-iid),
// which can't be had in this build. Only the members the app calls. There is no Firebase backend:
// the id and token are made on the device the first time they are asked for, and kept in the
// app's own preferences, so later calls give the same token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.taltadex.imasdar.utils.MyApplication;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "instance_id";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A completed task holding this device's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        String token = prefs.getString("token", null);
        if (id == null || token == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).putString("token", token).commit();
        }
        return Tasks.forResult((InstanceIdResult) new Result(id, token));
    }

    private static final class Result implements InstanceIdResult {
        private final String id;
        private final String token;

        Result(String id, String token) {
            this.id = id;
            this.token = token;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getToken() {
            return token;
        }
    }
}
