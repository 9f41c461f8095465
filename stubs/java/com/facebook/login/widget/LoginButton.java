/*
 * Stand-in for the Facebook Android SDK class com.facebook.login.widget.LoginButton, written for
 * this project: a plain Button that inflates from XML. There is no login dialog here, so a click
 * signs nobody in.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        // Only a login dialog would ask for them.
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Only a login dialog would report to it.
    }
}
