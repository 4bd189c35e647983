/*
 * Full-screen entry screen with two buttons. Sign-in opens the login screen and register opens the
 * registration screen.
 */
package com.taltadex.imasdar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import app.common.LaunchActivity;

import com.taltadex.imasdar.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LoginRegisterActivity extends LaunchActivity implements View.OnClickListener {

    public Activity activityContext = this;


    /**
     * Opens this screen as a fresh task and clears any existing one, so nothing from the caller's
     * stack remains. A null activity throws.
     */
    public static final void launch(Activity currActivity) {
        if (currActivity == null) {
            Intrinsics.checkNotNullParameter(currActivity, "currActivity");
            throw null;
        } else {
            Intent intent = new Intent(currActivity, LoginRegisterActivity.class);
            // new task, clear top and clear task
            intent.setFlags(335577088);
            currActivity.startActivity(intent);
        }
    }

    /**
     * Same as launch, under the name the logout reply uses.
     */
    public static final void start(Activity currActivity) {
        launch(currActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.activity_login_register);
        ((TextView) this.findCachedView(ViewIds.btnSignIn)).setOnClickListener(this);
        ((TextView) this.findCachedView(ViewIds.btnRegister)).setOnClickListener(this);

    }

    public HashMap _$_findViewCache;


    // Looks up a view once and caches it by id
    public View findCachedView(int viewId) {
        // The map is created on first use. A null from findViewById is stored but reads back as a
        // miss, so that id is looked up again.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // Sign-in goes through LoginActivity.launch. Register uses a plain intent on top of
            // this screen. Other ids do nothing, and a null view throws.
            switch(v.getId()) {
                case R.id.btnSignIn:
                   LoginActivity.launch(this.activityContext);
                   break;
                case R.id.btnRegister:
                   this.startActivity(new Intent(this.activityContext, RegisterActivity.class));
                   break;
            }

        }
    }
}
