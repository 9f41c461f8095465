/*
 * Base activity that ties a FacebookLogin helper to the activity lifecycle and turns a Facebook
 * sign-in into an app User. The helper is created and initialised in onCreate, activated in
 * onResume and deactivated in onPause, and every activity result is passed to its callback
 * manager. When onLoginStateChanged sees a valid token while no user is signed in, it requests id,
 * name and email from the Graph "me" endpoint. It then builds a User, stores it in the inherited
 * infoManager, and calls logUser and then the subclass's onLogin.
 */
package app.com.lunchbox.facebook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.activities.BaseActivity;
import app.com.lunchbox.utils.logger.L;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;

import java.util.Locale;

import org.json.JSONObject;

public abstract class FacebookApiActivity extends BaseActivity implements OnFBCallBack {

    private FacebookLogin facebookLogin;
    private AccessToken mCurrentToken;
    private String TAG = "FacebookApiActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        super.onCreate(savedInstanceState);
        // Subclasses must call setUpLoginButton only after super.onCreate, since facebookLogin is
        // null until this line runs.
        facebookLogin = new FacebookLogin(this);
        facebookLogin.init();
    }

    public void setUpLoginButton(LoginButton loginButton) {
        facebookLogin.setUpLoginButton(loginButton);
    }

    public void setUpLoginButton(LoginButton loginButton, String... permissions) {
        facebookLogin.setUpLoginButton(loginButton, permissions);
    }

    /**
     * The branches are tested in order; a valid token with a user already signed in skips the
     * first two.
     */
    public void onLoginStateChanged(AccessToken oldToken, AccessToken currentToken) {
        if (FacebookLogin.isAccessTokenValid() && !infoManager.isSignedIn()) {
            // Kept in a field because the asynchronous Graph callback reads its token string
            // later.
            mCurrentToken = currentToken;
            fetchUserInformationAndLogin();
        } else if (!FacebookLogin.isAccessTokenValid() && infoManager.isSignedIn()) {
            facebookLogin.logout();
            finish();
        } else if (FacebookLogin.testTokenHasPermission(currentToken, FacebookLoginPermission.PUBLISH_ACTIONS) && !FacebookLogin.testTokenHasPermission(oldToken, FacebookLoginPermission.PUBLISH_ACTIONS)) {

        }
    }

    private void fetchUserInformationAndLogin() {

        if (FacebookLogin.isAccessTokenValid()) {

            GraphAPICall meCall = GraphAPICall.callMe("id,name,email", new GraphAPICallback() {

                @Override
                public void handleResponse(GraphResponse response) {
                    JSONObject userInfo = response.getJSONObject();
                    L.e(TAG, "meCall " + userInfo.toString());

                    // optString returns an empty string for a missing key, so a user who withheld
                    // the email permission gets email "" rather than an exception.
                    String fbId = userInfo.optString("id");
                    String email = userInfo.optString("email");
                    String name = userInfo.optString("name");
                    String userLanguage = Locale.getDefault().getLanguage();

                    // The User carries both the app token already held by infoManager and the
                    // Facebook access token.
                    User user = new User(fbId, name, email, infoManager.getToken(), mCurrentToken.getToken(), userLanguage);
                    infoManager.setUser(user);
                    logUser(user);

                    onLogin(user);
                }

                @Override
                public void handleError(FacebookRequestError error) {
                    // On error the failure is only logged: no User is stored and onLogin is not
                    // called.
                    Log.e(TAG, "meCall " + error.toString());
                }

            });
            meCall.executeAsync();

        }

    }

    /**
     * Empty hook for subclasses to override. It runs after the user is stored and before onLogin.
     */
    public void logUser(User user) {
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookLogin.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        facebookLogin.activate();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result is what lets the Facebook SDK deliver a login started from the
        // LoginButton.
        facebookLogin.getCallbackManager().onActivityResult(
                requestCode, resultCode, data);
    }



}
