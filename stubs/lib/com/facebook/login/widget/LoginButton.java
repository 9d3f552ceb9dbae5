// Stand-in for com.facebook.login.widget.LoginButton (Facebook Android SDK), not served here.
// A Button; a click starts the (absent) login screen from the fragment with startActivityForResult
// under REQUEST_CODE. The caller answers by handing the fragment's onActivityResult a result
// intent whose extras are the account ("id", "name", "email", "first_name", "last_name"); the
// fragment passes it to the CallbackManager, which calls the registered callback.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    /** Request code of the login screen; stand-in only. */
    public static final int REQUEST_CODE = 0xface;
    /** Action of the login screen intent; stand-in only. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private Fragment fragment;
    private String[] permissions = new String[0];

    public LoginButton(Context context) {
        super(context);
        // The click uses fragment without a null check, so setFragment must be called first; the
        // SDK button falls back to its activity when no fragment is set.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ACTION_LOGIN);
                intent.putExtra("permissions", permissions);
                fragment.startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }
}
