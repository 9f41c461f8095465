/*
 * Checks that logging out, from the drawer or after the server rejects the token, ends the process
 * and schedules a restart at the welcome screen while the old token stays refused. untilExit turns
 * System.exit into a SecurityException so the test survives the exit call, and
 * assertRestartedSignedOut checks the state left behind.
 */
package app.com.lunchbox.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.design.widget.NavigationView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.Api;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;

import java.security.Permission;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends LunchBoxTest {

    /** Runs the action with System.exit refused, idling until the app calls it. */
    private static void untilExit(Runnable action) throws Exception {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows everything else, including restoring the old manager in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // A condition that never holds keeps the queued work running until the exit call
            // throws out of it.
            waitFor(() -> false);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    private static void assertRestartedSignedOut(String oldToken) throws Exception {
        AlarmManager alarms = (AlarmManager) LunchBox.app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent next = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertTrue(shadowOf(next).isActivityIntent());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(next).getSavedIntent().getComponent().getClassName());
        assertFalse(UserInfoManager.get(LunchBox.app).isSignedIn());
        assertEquals("", UserInfoManager.get(LunchBox.app).getToken());
        Api api = ApiUtil.getServices(LunchBox.app);
        ApiUtil.token = oldToken;
        // Sends the old token again; 401 shows the server no longer accepts it.
        assertEquals(401, api.getKids().execute().code());
    }

    @Test
    public void logoutFromDrawer() throws Exception {
        String token = signIn();
        addKid("Sara");
        MainActivity main = launch(MainActivity.class);
        untilExit(() -> ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0));
        assertRestartedSignedOut(token);
    }

    @Test
    public void deadTokenLogsOut() throws Exception {
        String token = signIn();
        // Ends the session on the server only, so the app still holds a token the server now
        // refuses.
        body(ApiUtil.getServices(LunchBox.app).logout().execute());
        // The first kids request with that token is refused, which must log the user out and exit.
        untilExit(() -> KidManager.get(LunchBox.app).getKidsApi());
        assertRestartedSignedOut(token);
    }
}
