/*
 * Shows the splash layout, starts a Firebase instance-id fetch whose completion goes to
 * SplashTokenListener, and after a fixed delay runs SplashNavigationTask on the main thread. The
 * two run independently, and navigation does not wait for the token.
 */
package com.taltadex.imasdar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import app.activity.callbacks.SplashNavigationTask;
import app.activity.callbacks.SplashTokenListener;
import app.common.LaunchActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltadex.imasdar.R;

/**
 * Represents the Splash UI
 */
public final class SplashActivity  extends LaunchActivity {
    /**
     * 3000 ms, so navigation starts three seconds after onCreate.
     */
    public  final long delayMillis = 3000;
    public  Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.activity_splash);

        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId().addOnCompleteListener(new SplashTokenListener(this));

        (new Handler()).postDelayed(new SplashNavigationTask(this), this.delayMillis);
    }

    public static final Activity getActivity(SplashActivity instance) {
        return instance.activity;
    }



}
