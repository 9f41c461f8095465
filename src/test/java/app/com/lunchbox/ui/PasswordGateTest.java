/*
 * Checks the password gate in front of the main screen's drawer items. A test taps a drawer item
 * through the navigation menu and takes the most recently shown dialog as the gate. It then types
 * a password, sets the remember box and presses login. assertOpened then checks that exactly one
 * screen of the expected class was started. The second test writes the "Limit" preference
 * directly, which shows that a timestamp 29 minutes old lets a new gate pass without staying open,
 * while one 31 minutes old keeps it open.
 */
package app.com.lunchbox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.TextView;

import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.ui.activities.ConditionsActivity;
import app.com.lunchbox.ui.activities.HistoryActivity;
import app.com.lunchbox.ui.activities.KidsActivity;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.SettingsActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;
import app.com.lunchbox.ui.dialogs.CheckPasswordDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordGateTest extends LunchBoxTest {
    private MainActivity main;

    /**
     * Runs the menu action as a tap would, then returns whatever dialog Robolectric recorded last.
     * If the item shows no new dialog, this is an earlier one, so callers check isShowing rather
     * than assume a fresh gate.
     */
    private Dialog open(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return ShadowDialog.getLatestDialog();
    }

    private void enter(Dialog gate, String password, boolean remember) {
        ((TextView) gate.findViewById(R.id.Password)).setText(password);
        ((CheckBox) gate.findViewById(R.id.remember)).setChecked(remember);
        gate.findViewById(R.id.login).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns. After idling, a second call finding
     * nothing proves the gate started the screen once and not twice.
     */
    private void assertOpened(Class<? extends Activity> screen) throws Exception {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerScreensAskForThePassword() throws Exception {
        signIn();
        addKid("Sara");
        main = launch(MainActivity.class);
        Dialog gate = open(R.id.settings);
        // The settings item must raise a visible CheckPasswordDialog before anything starts.
        assertTrue(gate instanceof CheckPasswordDialog && gate.isShowing());
        enter(gate, "wrong", true);
        waitFor(() -> ShadowToast.showedCustomToast(main.getString(R.string.wrongpass), R.id.text));
        assertNull(shadowOf(main).getNextStartedActivity());
        // a second wrong try shows its one toast
        int toasts = ShadowToast.shownToastCount();
        enter(gate, "wrong", true);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // An exact count, not just a larger one, catches a click that raises two toasts.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A right password with remember off opens settings and closes the gate, but should leave
        // later items still guarded.
        enter(gate, "secret1", false);
        assertOpened(SettingsActivity.class);
        assertFalse(gate.isShowing());

        gate = open(R.id.kids);
        // The kids item shows the gate again because the settings login did not ask to be
        // remembered.
        assertTrue(gate.isShowing());
        enter(gate, "secret1", true);
        assertOpened(KidsActivity.class);
        // With remember on, no new gate appears, so open returns the dismissed kids gate;
        // isShowing false means the item went straight through.
        assertFalse(open(R.id.conditions).isShowing());
        assertOpened(ConditionsActivity.class);
        assertFalse(open(R.id.history).isShowing());
        assertOpened(HistoryActivity.class);
    }

    @Test
    public void rememberWindowIsThirtyMinutes() throws Exception {
        Activity screen = launch(WelcomeActivity.class);
        boolean[] passed = {false};
        long minute = 60 * 1000;
        // "Limit" holds a time in milliseconds. 29 × 60000 = 1,740,000 ms before now falls inside
        // the window.
        SettingsManager.get(screen).getSharedPreferences().edit().putLong("Limit", System.currentTimeMillis() - 29 * minute).commit();
        Dialog gate = new CheckPasswordDialog(screen, ok -> passed[0] = ok);
        gate.show();
        // Asserted right after show with no idling, so the gate must call back with true during
        // show itself.
        assertTrue(passed[0]);
        assertFalse(gate.isShowing());

        passed[0] = false;
        // 31 × 60000 = 1,860,000 ms before now is past the window, so the gate stays up and the
        // callback never gets true.
        SettingsManager.get(screen).getSharedPreferences().edit().putLong("Limit", System.currentTimeMillis() - 31 * minute).commit();
        gate = new CheckPasswordDialog(screen, ok -> passed[0] = ok);
        gate.show();
        assertFalse(passed[0]);
        assertTrue(gate.isShowing());
    }
}
