/*
 * Checks the order-building screen against the menu served to a signed-in user. Without a kid,
 * both the order and cart screens redirect to the welcome screen. With one kid, the menu shows
 * four rows. A sandwich opens an OptionsDialog whose choice adds it to the cart, while a fruit is
 * added straight away. The small cart panel then lists two rows and a total. cartSize reads
 * CartManager's current cart so waits can poll the cart itself, not the screens.
 */
package app.com.lunchbox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.ui.activities.CartActivity;
import app.com.lunchbox.ui.activities.PrepareOrderActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;
import app.com.lunchbox.ui.dialogs.OptionsDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrepareOrderTest extends LunchBoxTest {

    @Test
    public void menuOptionsAndSmallCart() throws Exception {
        signIn();
        // with no kid chosen yet, the order screens send the user back to the welcome screen
        for (Class<? extends Activity> type : Arrays.asList(PrepareOrderActivity.class, CartActivity.class)) {
            // Each launch is checked for the intent it started, not for what it shows.
            Intent next = shadowOf(launch(type)).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        }
        addKid("Sara");
        PrepareOrderActivity screen = launch(PrepareOrderActivity.class);
        View menu = screen.findViewById(R.id.mainContainer);
        waitFor(() -> row(menu, "Cheese sandwich") != null);
        // The adapter count covers every menu row, including any not yet laid out.
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        row(menu, "Cheese sandwich").performClick();
        // The click may post the dialog, so the looper is drained before reading the latest
        // dialog.
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof OptionsDialog);
        // Picking an option row inside the dialog's own view closes it and adds one item.
        row(options.getWindow().getDecorView(), "Brown bread").performClick();
        assertFalse(options.isShowing());
        waitFor(() -> cartSize() == 1);

        row(menu, "Apple").performClick();
        // The latest dialog is still the sandwich's, so the fruit was added without asking for
        // options.
        assertEquals(options, ShadowDialog.getLatestDialog());
        waitFor(() -> cartSize() == 2);

        View small = screen.findViewById(R.id.cartContainer);
        waitFor(() -> ((RecyclerView) small.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertTrue(small.findViewById(R.id.total).isShown());
        // The panel's total text sums both cart items.
        assertEquals("Total: 40", ((TextView) small.findViewById(R.id.total)).getText().toString());
    }

    /**
     * Returns 0 while no cart exists, so waits can poll before the first add without a null
     * dereference.
     */
    private static int cartSize() {
        return CartManager.get(LunchBox.app).getCurrentCart() == null ? 0 : CartManager.get(LunchBox.app).getCurrentCart().getItems().size();
    }
}
