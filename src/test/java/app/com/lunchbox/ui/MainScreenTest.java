/*
 * Tests the main screen's drawer header, notification dot, push-id and language sync with the
 * server, the notifications list and the report-problem email chooser. serverRegId reaches into
 * the ApiServer instance by reflection, through its state field and users list, to read the push
 * id stored for this test's user, so it can be compared with the device's FirebaseInstanceId
 * token.
 */
package app.com.lunchbox.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.NotificationActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends LunchBoxTest {

    /** The push id that the server replacement holds for this test's user. */
    private String serverRegId() throws Exception {
        Field state = ApiServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field users = state.getType().getDeclaredField("users");
        users.setAccessible(true);
        // Walks every user held in the server's state; null is returned when none has this test's
        // email.
        for (Object user : (List<?>) users.get(state.get(server()))) {
            Field mail = user.getClass().getDeclaredField("email");
            Field regId = user.getClass().getDeclaredField("regId");
            mail.setAccessible(true);
            regId.setAccessible(true);
            if (email.equals(mail.get(user))) {
                return (String) regId.get(user);
            }
        }
        return null;
    }

    @Test
    public void headerTokenDotAndLanguageSync() throws Exception {
        signIn();
        addKid("Sara");
        MainActivity main = launch(MainActivity.class);
        // Lets the screen's startup requests finish before the header and the server's stored push
        // id are read.
        waitForCalls();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Parent Test", ((TextView) header.findViewById(R.id.userName)).getText().toString());
        assertEquals(email, ((TextView) header.findViewById(R.id.userEmail)).getText().toString());
        // the letter badge fills its view: a point left of the letter shows the badge's colour
        View badge = header.findViewById(R.id.imageView);
        // Needs the badge laid out: createBitmap throws for a zero width or height.
        Bitmap drawn = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(drawn));
        // A pixel one eighth across and halfway down must be non-transparent, i.e. not 0.
        assertNotEquals(0, drawn.getPixel(badge.getWidth() / 8, badge.getHeight() / 2));
        // With no notifications yet, the new-notification dot is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.newNotifi).getVisibility());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), serverRegId());

        // Changes the language on the server; a fresh MainActivity must pick it up into settings
        // and the resource locale.
        body(ApiUtil.getServices(LunchBox.app).updatelang(map("lang", "ar")).execute());
        MainActivity synced = launch(MainActivity.class);
        waitFor(() -> "ar".equals(SettingsManager.get(LunchBox.app).getLang(null)));
        assertEquals("ar", synced.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void notificationsListAfterTopUp() throws Exception {
        signIn();
        addKid("Sara");
        NotificationActivity empty = launch(NotificationActivity.class);
        waitVisible(empty.findViewById(R.id.nodata));

        // Redeeming a code creates the single notification listed below and lights the dot on the
        // next main screen.
        body(ApiUtil.getServices(LunchBox.app).redeem(map("code", "9999-8888-7777")).execute());
        MainActivity main = launch(MainActivity.class);
        waitVisible(main.findViewById(R.id.newNotifi));
        main.findViewById(R.id.notificationLay).performClick();
        // Builds the list screen from the intent MainActivity started, so it gets the same extras
        // a user's tap would.
        NotificationActivity list = launch(Robolectric.buildActivity(NotificationActivity.class, shadowOf(main).getNextStartedActivity()));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Top-up: 50 coins added, your balance is 50",
                ((TextView) rows.getChildAt(0).findViewById(R.id.msg)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void reportProblemOpensEmailChooser() throws Exception {
        signIn();
        addKid("Sara");
        MainActivity main = launch(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.reportProp, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The message/rfc822 type limits the chooser to email apps.
        assertEquals("message/rfc822", send.getType());
        assertEquals("LunchBox", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
