package app.com.lunchbox.facebook;

import android.content.Context;
import android.util.Log;

import app.com.lunchbox.managers.UserInfoManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

/**
 * Wires the login button and tracks the Facebook access token for a FacebookApiActivity.
 */
public class FacebookLogin {

    private FacebookApiActivity activity;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private String TAG = "FacebookLogin";

    public FacebookLogin(FacebookApiActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before setUpLoginButton, activate, deactivate or getCallbackManager. Until then
     * their fields are null.
     */
    public void init() {
        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                activity.onLoginStateChanged(oldAccessToken, currentAccessToken);
            }
        };
    }

    public void setUpLoginButton(LoginButton loginButton) {
        // Each call registers the same callback. Results reach the activity only through the token
        // tracker.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token tracker reports the new token to the activity.
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "login " + error.toString());
            }
        });
    }

    /**
     * Sets the read permissions first, then registers exactly as the one-argument form does.
     */
    public void setUpLoginButton(LoginButton loginButton, String... permissions) {
        loginButton.setReadPermissions(permissions);
        setUpLoginButton(loginButton);
    }

    /**
     * onLoginStateChanged is reported only between activate and deactivate.
     */
    public void activate() {
        accessTokenTracker.startTracking();
    }

    public void deactivate() {
        accessTokenTracker.stopTracking();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Ends only the Facebook session. logOut(Context) also clears the app's stored session.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public static boolean isAccessTokenValid() {
        // Any current token counts. Its expiry is not checked here.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static boolean testTokenHasPermission(AccessToken token, FacebookLoginPermission permission) {
        // A null token counts as lacking the permission. The check compares permission.toString()
        // with the granted permission names.
        return token != null && token.getPermissions().contains(permission.toString());
    }

    /**
     * Ends the Facebook session and clears the app's stored session too.
     */
    public static void logOut(Context context) {
        LoginManager.getInstance().logOut();
        UserInfoManager.Clear(context);
    }
}
