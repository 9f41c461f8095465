/*
 * Tests the favourites list and the default-meal screen, building each kid's cart and saved meals
 * through API calls before launching the screen. The cart helper adds options one addItem call at
 * a time; the asserted totals show options 2011 and 3021 together come to 22, with the items Apple
 * and Orange juice.
 */
package app.com.lunchbox.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.DefaultMealActivity;
import app.com.lunchbox.ui.activities.FavoriteActivity;
import app.com.lunchbox.ui.dialogs.CartDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FavoritesDefaultTest extends LunchBoxTest {

    @Test
    public void favouritesListDeleteOrder() throws Exception {
        signIn();
        Kid kid = addKid("Maya");
        cart(kid, "2011", "3021");
        body(api().addToFavourite(map("kid_id", kid.getId(), "name", "Monday")).execute());
        cart(kid, "4011");
        body(api().addToFavourite(map("kid_id", kid.getId(), "name", "Tuesday")).execute());
        body(api().clearcart(map("kid_id", kid.getId())).execute());

        FavoriteActivity screen = launch(FavoriteActivity.class);
        View list = screen.findViewById(R.id.kidsList);
        waitFor(() -> row(list, "Tuesday") != null);
        // Once Tuesday has loaded, Monday's row shows the 22 total of the two items saved under
        // it.
        assertNotNull(findText(row(list, "Monday"), "22"));

        row(list, "Tuesday").findViewById(R.id.delete).performClick();
        waitFor(() -> row(list, "Tuesday") == null);
        // The deletion reaches the server: only Monday remains there.
        assertEquals(1, body(api().getfavourites().execute()).size());

        row(list, "Monday").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CartDialog);
        Dialog cart = ShadowDialog.getLatestDialog();
        // Lets the dialog finish filling its rows and total before they are read.
        idle();
        assertTrue(cart.isShowing());
        assertNotNull(row(cart.getWindow().getDecorView(), "Apple"));
        assertNotNull(row(cart.getWindow().getDecorView(), "Orange juice"));
        assertEquals("Total: 22", ((TextView) cart.findViewById(R.id.total)).getText().toString());
        cart.dismiss();

        row(list, "Monday").findViewById(R.id.delete).performClick();
        waitFor(() -> row(list, "Monday") == null);
        // Deleting the last favourite switches the screen to its empty message.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noFav).getVisibility());
    }

    @Test
    public void defaultMealShownRemovedThenNone() throws Exception {
        signIn();
        Kid kid = addKid("Yara");
        cart(kid, "2011", "3021");
        // Saves the kid's current cart, the same two items with total 22, as the default meal.
        body(api().setdefult(map("kid_id", kid.getId())).execute());

        DefaultMealActivity screen = launch(DefaultMealActivity.class);
        waitFor(() -> "22".equals(((TextView) screen.findViewById(R.id.mTotal)).getText().toString()));
        assertTrue(screen.findViewById(R.id.cartLay).isShown());
        assertNotNull(row(screen.findViewById(R.id.recyclerView), "Orange juice"));

        screen.findViewById(R.id.remove).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.DefaultMealRemoved), lastToastText());
        // Removal is checked on the server too, not only through the toast.
        assertEquals(0, body(api().checkDefault(map("kid_id", kid.getId())).execute()).getCode());

        DefaultMealActivity none = launch(DefaultMealActivity.class);
        TextView noRes = (TextView) none.findViewById(R.id.NoRes);
        waitVisible(noRes);
        // The empty message names the selected kid.
        assertEquals("Yara has no default meal yet", noRes.getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.cartLay).getVisibility());
    }

    /**
     * Adds each option to the kid's cart, one request per option, in the order given.
     */
    private static void cart(Kid kid, String... options) throws Exception {
        for (String option : options) {
            body(api().addItem(map("kid_id", kid.getId(), "option_id", option)).execute());
        }
    }
}
