/*
 * Checks the settings and profile screens against what the server stores. serverUser fetches the
 * signed-in user from the API, so each test reads the saved values rather than the screen's own
 * fields. The language test picks an entry from a popup list, saves, and checks both the server
 * and the language the relaunched main screen applies. The profile tests open the user screen,
 * edit or blank fields, and check that saving updates the server or, on a missing phone, is
 * refused.
 */
package app.com.lunchbox.ui;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.SettingsActivity;
import app.com.lunchbox.ui.activities.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileSettingsTest extends LunchBoxTest {

    private static User serverUser() throws Exception {
        // execute runs the Retrofit call on the calling thread, so the value is current when the
        // assertion follows.
        return body(ApiUtil.getServices(LunchBox.app).getUser().execute());
    }

    @Test
    public void languageChosenInSettingsIsSavedAndApplied() throws Exception {
        signIn();
        addKid("Sara");
        SettingsActivity settings = launch(SettingsActivity.class);
        settings.findViewById(R.id.lang).performClick();
        idle();
        // The popup opened by the language row is fetched from the application shadow, not from
        // the activity.
        PopupWindow popup = shadowOf(LunchBox.app).getLatestPopupWindow();
        // Position 1 in the popup's list is the entry the label then reads as Arabic.
        shadowOf((ListView) popup.getContentView().findViewById(R.id.lv_popup)).performItemClick(1);
        assertEquals("Arabic", ((TextView) settings.findViewById(R.id.langText)).getText().toString());
        shadowOf(settings).clickMenuItem(R.id.save);
        // Saving finishes the screen, so finishing marks that the save round trip is done.
        waitFor(() -> settings.isFinishing());
        assertEquals("ar", serverUser().getLang());

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is relaunched with the very intent settings started, so any extras it
        // carries reach it.
        launch(Robolectric.buildActivity(MainActivity.class, next));
        // The stored language is polled because the main screen applies it after it starts.
        waitFor(() -> "ar".equals(SettingsManager.get(LunchBox.app).getLang(null)));
    }

    @Test
    public void profileEditedFromDrawerHeader() throws Exception {
        signIn();
        addKid("Sara");
        MainActivity main = launch(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // The drawer header's click starts the user screen; it is launched from that same intent.
        UserActivity user = launch(Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()));
        EditText name = (EditText) user.findViewById(R.id.fullName);
        EditText phone = (EditText) user.findViewById(R.id.phone);
        // The fields fill from the server after launch; once the name is in, the phone and email
        // are checked directly.
        waitFor(() -> name.getText().toString().equals("Parent Test"));
        assertEquals("0501234567", phone.getText().toString());
        assertEquals(email, ((TextView) user.findViewById(R.id.email)).getText().toString());

        name.setText("Ann Parent");
        phone.setText("0559876543");
        user.findViewById(R.id.save).performClick();
        waitFor(() -> user.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        User saved = serverUser();
        assertEquals("Ann Parent", saved.getName());
        assertEquals("0559876543", saved.getPhone());
    }

    @Test
    public void phoneMustBeGivenAndValid() throws Exception {
        signIn();
        UserActivity user = launch(UserActivity.class);
        EditText phone = (EditText) user.findViewById(R.id.phone);
        waitFor(() -> phone.getText().length() > 0);
        phone.setText("");
        user.findViewById(R.id.save).performClick();
        // The error is set during the click itself, before any idling.
        assertEquals(user.getString(R.string.required), phone.getError().toString());
        idle();
        // After idling, the screen is still open, nothing was started, and the server phone keeps
        // its earlier value, so no save request went out.
        assertFalse(user.isFinishing());
        assertNull(shadowOf(user).getNextStartedActivity());
        assertEquals("0501234567", serverUser().getPhone());
    }
}
