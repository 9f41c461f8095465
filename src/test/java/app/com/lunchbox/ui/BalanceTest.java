/*
 * Drives MainActivity's balance dialog. openBalance signs in, adds a kid, waits for the header to
 * show 0 coins and taps it; enter fills the three code groups and presses enter. One test redeems
 * a code, then follows the drawer's balance entry to the call-us dialog and a dial intent. The
 * other covers field validation, a server refusal, a lost connection and a code that has already
 * been used.
 */
package app.com.lunchbox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.dialogs.BalanceDialog;
import app.com.lunchbox.ui.dialogs.CallUsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BalanceTest extends LunchBoxTest {

    private MainActivity main;

    private TextView coins() {
        return (TextView) main.findViewById(R.id.coins);
    }

    private Dialog openBalance() throws Exception {
        signIn();
        addKid("Sara");
        main = launch(MainActivity.class);
        // Waiting for "0" ensures the balance answer has arrived before the dialog is opened.
        waitFor(() -> coins().getText().toString().equals("0"));
        main.findViewById(R.id.coinLay).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, String f1, String f2, String f3) {
        ((EditText) dialog.findViewById(R.id.f1)).setText(f1);
        ((EditText) dialog.findViewById(R.id.f2)).setText(f2);
        ((EditText) dialog.findViewById(R.id.f3)).setText(f3);
        dialog.findViewById(R.id.enter).performClick();
        // idle runs the click's looper work; the redeem answer itself may arrive later, so callers
        // wait for it.
        idle();
    }

    @Test
    public void redeemCodeAndCallToRecharge() throws Exception {
        Dialog dialog = openBalance();
        assertTrue(dialog instanceof BalanceDialog);
        // This code must take the header from 0 to 100 coins and close the dialog.
        enter(dialog, "1234", "1234", "1234");
        waitFor(() -> coins().getText().toString().equals("100"));
        assertFalse(dialog.isShowing());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.balance, 0);
        Dialog fromDrawer = ShadowDialog.getLatestDialog();
        assertEquals("Your balance: 100 coins", ((TextView) fromDrawer.findViewById(R.id.yourBalance)).getText().toString());
        fromDrawer.findViewById(R.id.recharge).performClick();
        Dialog callUs = ShadowDialog.getLatestDialog();
        assertTrue(callUs instanceof CallUsDialog);
        callUs.findViewById(R.id.save).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would not see it.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void codeGroupsAreCheckedAndServerRefusalsShown() throws Exception {
        Dialog dialog = openBalance();
        EditText f1 = (EditText) dialog.findViewById(R.id.f1);
        EditText f2 = (EditText) dialog.findViewById(R.id.f2);
        EditText f3 = (EditText) dialog.findViewById(R.id.f3);
        // An empty group sets the required error on f2, and three digits set mustbe4 on f3;
        // neither case sends a request, so no toast appears.
        enter(dialog, "1234", "", "1234");
        assertEquals(main.getString(R.string.required), f2.getError().toString());
        enter(dialog, "1234", "1234", "123");
        assertEquals(main.getString(R.string.mustbe4), f3.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        // A code the server rejects: its message is shown as a toast, the first field is emptied,
        // and the dialog stays open.
        enter(dialog, "0000", "1111", "2222");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown code 0000-1111-2222", lastToastText());
        assertEquals("", f1.getText().toString());
        assertTrue(dialog.isShowing());

        // without a network the enter button comes back for another try
        String port = System.getProperty("https.proxyPort");
        // Port 1, together with evicting the pooled connections, makes the next call open a new
        // connection to a proxy it cannot reach.
        System.setProperty("https.proxyPort", "1");
        ((OkHttpClient) getStatic(ApiUtil.class, "mClient")).connectionPool().evictAll();
        try {
            enter(dialog, "1234", "1234", "1234");
            waitForCalls();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.enter).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.Loading).getVisibility());

        // The code is redeemed outside the dialog first, so entering it again gives the cardUsed
        // message, and the dialog still closes.
        body(ApiUtil.getServices(LunchBox.app).redeem(map("code", "5555-6666-7777")).execute());
        enter(dialog, "5555", "6666", "7777");
        waitFor(() -> !dialog.isShowing());
        assertEquals(main.getString(R.string.cardUsed), lastToastText());
    }
}
