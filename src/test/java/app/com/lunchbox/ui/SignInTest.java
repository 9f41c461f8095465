/*
 * Checks sign-up, login, Facebook login and sign-up, password reset and field validation on
 * LoginSignupActivity. form opens the screen in the mode given by the Type extra.
 * assertSignedInAtWelcome requires the screen to finish, welcome to start, the user to be stored,
 * and the server to return the test's email over HTTPS. signOut clears both the stored user and
 * the static API token. facebook sets the Facebook profile and then the current token, and setting
 * the token notifies the active AccessTokenTrackers with the old and new tokens.
 */
package app.com.lunchbox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.activities.LoginSignupActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;
import app.com.lunchbox.ui.dialogs.ForgetPasswordDialog;
import app.com.lunchbox.ui.dialogs.ProgressD;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends LunchBoxTest {

    private LoginSignupActivity form(int type) {
        // The Type extra decides whether the screen opens as LOGIN or SIGNUP.
        Intent intent = new Intent(LunchBox.app, LoginSignupActivity.class).putExtra(LoginSignupActivity.Type, type);
        return launch(Robolectric.buildActivity(LoginSignupActivity.class, intent));
    }

    private static EditText field(LoginSignupActivity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private void assertSignedInAtWelcome(LoginSignupActivity a) throws Exception {
        waitFor(a::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserInfoManager.get(a).isSignedIn());
        // The call uses the session the flow just stored, so the email check ties that session to
        // the account the test used.
        Response<User> user = ApiUtil.getServices(a).getUser().execute();
        assertEquals(email, body(user).getEmail());
        assertTrue("the session goes over TLS", user.raw().request().url().isHttps());
    }

    private void signOut() {
        UserInfoManager.Clear(LunchBox.app);
        // The token is cleared too, so no cached session outlives the stored user.
        ApiUtil.token = null;
    }

    private void facebook(String id, String name) throws Exception {
        // The profile is set before the token because setting the token sends the change out, and
        // anything it triggers should find the profile ready.
        GraphRequest.setMeProfile(new JSONObject().put("id", id).put("name", name).put("email", email));
        AccessToken.setCurrentAccessToken(new AccessToken("fb-" + id, Arrays.asList("public_profile", "email")));
    }

    @Test
    public void signUpByEmail() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.signUp).performClick();
        LoginSignupActivity a = launch(Robolectric.buildActivity(LoginSignupActivity.class, shadowOf(welcome).getNextStartedActivity()));
        // The shared email field is changed so the final check compares against this new account.
        email = "t1.new@example.com";
        field(a, R.id.fullName).setText("New Parent");
        field(a, R.id.email).setText(email);
        field(a, R.id.phone).setText("0501112233");
        field(a, R.id.Password).setText("pw-new");
        a.findViewById(R.id.Signup).performClick();
        assertSignedInAtWelcome(a);
    }

    @Test
    public void logInByEmail() throws Exception {
        signIn();
        signOut();
        LoginSignupActivity a = form(LoginSignupActivity.LOGIN);
        field(a, R.id.email).setText(email);
        field(a, R.id.Password).setText("wrong");
        a.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.showedCustomToast("Wrong password", R.id.text));
        // A wrong password leaves the screen open and nobody signed in.
        assertFalse(a.isFinishing() || UserInfoManager.get(a).isSignedIn());
        field(a, R.id.Password).setText("secret1");
        a.findViewById(R.id.login).performClick();
        assertSignedInAtWelcome(a);
    }

    @Test
    public void facebookOnLoginScreen() throws Exception {
        email = "t1.fb1@example.com";
        LoginSignupActivity a = form(LoginSignupActivity.LOGIN);
        facebook("t1-fb-1", "Ann Example");
        // An unknown Facebook account on login switches to the form that has a name field, filled
        // from the profile but not signed in.
        waitFor(() -> a.findViewById(R.id.fullName) != null);
        assertEquals("Ann Example", field(a, R.id.fullName).getText().toString());
        assertEquals(email, field(a, R.id.email).getText().toString());
        assertFalse(UserInfoManager.get(a).isSignedIn());
        // Facebook again on the form it switched to signs up: the server asks for the phone
        facebook("t1-fb-1", "Ann Example");
        waitFor(() -> field(a, R.id.phone).getError() != null);

        User known = new User("Bob", "t1.fb2@example.com", "0509998877", "pw", "t1-fb-2", "tok", "dev", "Android", "en");
        // A second account with its own Facebook id is registered straight through the API.
        body(ApiUtil.getServices(a).signupfb(known).execute());
        // Tearing down the first screen stops its tracker from reacting to the next token changes.
        controllers.remove(0).pause().stop().destroy();
        // Clearing the token first makes the next one arrive as a change from no token.
        AccessToken.setCurrentAccessToken(null);
        email = known.getEmail();
        LoginSignupActivity b = form(LoginSignupActivity.LOGIN);
        facebook("t1-fb-2", "Bob");
        // A Facebook id the server knows signs in on the login form without further input.
        assertSignedInAtWelcome(b);
    }

    @Test
    public void facebookOnSignUpScreen() throws Exception {
        email = "t1.fb3@example.com";
        LoginSignupActivity a = form(LoginSignupActivity.SIGNUP);
        facebook("t1-fb-3", "Cat Example");
        // Sign-up by Facebook stops on the phone the profile cannot supply.
        waitFor(() -> field(a, R.id.phone).getError() != null);
        assertEquals("Cat Example", field(a, R.id.fullName).getText().toString());
        field(a, R.id.phone).setText("0507776655");
        field(a, R.id.Password).setText("pw3");
        a.findViewById(R.id.Signup).performClick();
        assertSignedInAtWelcome(a);
        // The stored user keeps the Facebook id the sign-up used.
        assertEquals("t1-fb-3", UserInfoManager.get(a).getUser().getFbid());
    }

    @Test
    public void forgottenPassword() throws Exception {
        signIn();
        signOut();
        LoginSignupActivity a = form(LoginSignupActivity.LOGIN);
        a.findViewById(R.id.frogetMyPass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForgetPasswordDialog);
        ((TextView) dialog.findViewById(R.id.Password)).setText(email);
        dialog.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.showedCustomToast("We sent a link to reset your password to " + email, R.id.text));
        // The dialog is still checked after one more second of looper time, so its close may
        // follow the toast.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fieldValidationsStopTheRequest() throws Exception {
        LoginSignupActivity a = form(LoginSignupActivity.LOGIN);
        EditText mail = field(a, R.id.email), pass = field(a, R.id.Password);
        // With both fields empty, the email is flagged first as required.
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.required), mail.getError());
        mail.setText("not-an-email");
        pass.setText("pw");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.error_invalid_email), mail.getError());
        mail.setText("ok@example.com");
        pass.setText("");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.required), pass.getError());

        // On sign-up, one click flags all four bad fields at once, each with its own message.
        LoginSignupActivity s = form(LoginSignupActivity.SIGNUP);
        field(s, R.id.phone).setText("12");
        s.findViewById(R.id.Signup).performClick();
        assertEquals(a.getString(R.string.error_invalid_email), field(s, R.id.email).getError());
        assertEquals(a.getString(R.string.required), field(s, R.id.fullName).getError());
        assertEquals(a.getString(R.string.invalid_phone), field(s, R.id.phone).getError());
        assertEquals(a.getString(R.string.required), field(s, R.id.Password).getError());
        idle();
        // After idling, the progress counter is still 0, so neither form's clicks ever showed a
        // progress dialog.
        assertEquals(0, getStatic(ProgressD.class, "showCount"));
    }
}
