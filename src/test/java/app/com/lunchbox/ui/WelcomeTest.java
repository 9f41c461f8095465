/*
 * Checks how the welcome screen routes. Signed out, it shows the login form, and its buttons start
 * LoginSignupActivity with the "type" extra 2 for sign-up and 1 for login. Signed in, it finishes
 * and goes to AddKidActivity when the user has no kids, or to MainActivity once a kid exists.
 */
package app.com.lunchbox.ui;

import android.content.Intent;
import android.view.View;

import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.ui.activities.AddKidActivity;
import app.com.lunchbox.ui.activities.LoginSignupActivity;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends LunchBoxTest {

    @Test
    public void signedOutShowsLoginAndSignUp() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.loginForm).getVisibility());
        welcome.findViewById(R.id.signUp).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginSignupActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra's default 0 would show a missing extra; sign-up must send 2.
        assertEquals(2, next.getIntExtra("type", 0));
        welcome.findViewById(R.id.login).performClick();
        assertEquals(1, shadowOf(welcome).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void signedInRoutesByKids() throws Exception {
        signIn();
        final WelcomeActivity first = launch(WelcomeActivity.class);
        // The welcome screen closes itself after routing, so finishing marks the decision as made.
        waitFor(() -> first.isFinishing());
        assertEquals(AddKidActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        addKid("Sara");
        // A new welcome screen is launched after the kid is added so the routing check runs again
        // on fresh data.
        final WelcomeActivity again = launch(WelcomeActivity.class);
        waitFor(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
