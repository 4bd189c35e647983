package com.taltadex.imasdar.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application object; keeps itself so that code without a context of its own can reach one.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
