/*
 * Drives order history end to end: after a top-up code is redeemed, two orders are placed through
 * the API, then the history list, its per-card menu and the order-details screen are used to
 * cancel and reorder. Balances trace the refunds: after the 10 and 12 orders, cancelling the 12
 * order leaves 90 and cancelling the 10 one returns 100. cartOf checks that each reorder opens a
 * CartDialog owned by the screen that asked for it.
 */
package app.com.lunchbox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.HistoryActivity;
import app.com.lunchbox.ui.activities.OrderActivity;
import app.com.lunchbox.ui.dialogs.CartDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends LunchBoxTest {

    @Test
    public void historyCancelReorderAndOrderDetails() throws Exception {
        signIn();
        Kid kid = addKid("Adam");
        assertTrue(body(api().redeem(map("code", "2468-2468-2468")).execute()).isSuccess());
        String first = order(kid, "2011");
        String second = order(kid, "3021");

        HistoryActivity history = launch(HistoryActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.orders);
        waitFor(() -> list.getChildCount() == 2);
        // Position 0 holds the newer order, total 12, so the cancel below applies to the second
        // order.
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("12", ((TextView) card.findViewById(R.id.mTotal)).getText().toString());
        Toolbar menu = (Toolbar) card.findViewById(R.id.toolbar);
        menu.getMenu().performIdentifierAction(R.id.cancel_order, 0);
        waitFor(() -> findText(list, "Cancelled") != null && SettingsManager.getBalance() != null);
        assertEquals(history.getString(R.string.orderCancled), lastToastText());
        assertEquals(90, (int) SettingsManager.getBalance().getBalance());
        // The server reports status 2 for the order cancelled from the card menu.
        assertEquals(2, body(api().vieworder(map("id", second)).execute()).getStatusId());

        menu.getMenu().performIdentifierAction(R.id.orderNow, 0);
        // Reordering from the card opens the cart holding the cancelled order's Orange juice item.
        assertNotNull(row(cartOf(history), "Orange juice"));

        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        // Tapping the older card opens details for the first order, passed by its id.
        assertEquals(first, details.getStringExtra(OrderActivity.ORDER_ID));
        OrderActivity order = launch(Robolectric.buildActivity(OrderActivity.class, details));
        waitFor(() -> "Adam".equals(((TextView) order.findViewById(R.id.kidName)).getText().toString()));
        assertEquals("10", ((TextView) order.findViewById(R.id.mTotal)).getText().toString());
        assertNotNull(row(order.findViewById(R.id.recyclerView), "Apple"));

        order.orderNow.performClick();
        assertNotNull(row(cartOf(order), "Apple"));
        // a later cart change opens no more dialogs on either screen
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Asks for the cart again; waitForCalls lets that request finish before the dialogs are
        // counted.
        CartManager.get(order).getCart();
        waitForCalls();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        assertEquals(View.VISIBLE, order.findViewById(R.id.cancel).getVisibility());
        order.findViewById(R.id.cancel).performClick();
        // Confirms the cancellation in the dialog the cancel button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> order.isFinishing());
        assertEquals(2, body(api().vieworder(map("id", first)).execute()).getStatusId());
        assertEquals(100, (int) body(api().getBalance().execute()).getBalance());
    }

    /** The content of the CartDialog that the screen shows next, closed once read. */
    private static View cartOf(Activity screen) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CartDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog cart = ShadowDialog.getLatestDialog();
        // The dialog's base context must be this activity, so a dialog opened by another screen
        // fails the check.
        assertSame(screen, ((ContextWrapper) cart.getContext()).getBaseContext());
        idle();
        cart.dismiss();
        // Its views stay readable after dismiss, so callers can still look up rows in the returned
        // decor view.
        return cart.getWindow().getDecorView();
    }

    private static String order(Kid kid, String option) throws Exception {
        body(api().addItem(map("kid_id", kid.getId(), "option_id", option)).execute());
        assertTrue(body(api().checkout(map("kid_id", kid.getId())).execute()).isSuccess());
        // Relies on the server listing the newest order first, as the history list's order also
        // shows.
        return body(api().getorders().execute()).get(0).getId();
    }
}
