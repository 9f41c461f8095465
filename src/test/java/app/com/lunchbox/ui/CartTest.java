/*
 * Tests the cart in PrepareOrderActivity's small cart, in CartDialog and in CartActivity: deleting
 * items, saving a favourite, checking out, clearing, setting a default, and refusing a cart the
 * balance cannot cover. richKid reuses one user, signed up once per JVM with the redeemed coins,
 * and adds a kid whose cart options are added through the Api. Results are checked on screen and
 * by asking the ApiServer directly. The last test counts the listeners in the managers' static
 * lists to show that closed screens remove the ones they added.
 */
package app.com.lunchbox.ui;

import android.app.Dialog;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.Favorite;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.module.Order;
import app.com.lunchbox.ui.activities.CartActivity;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.PrepareOrderActivity;
import app.com.lunchbox.ui.dialogs.AddFavDialog;
import app.com.lunchbox.ui.dialogs.CartDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends LunchBoxTest {
    /**
     * Static, so the user and their coins outlive a single test; resetApp clears the app's token
     * but not this field, and richKid restores the session from it.
     */
    private static String richToken;

    @Test
    public void cartDialogDeleteFavouriteCheckoutClear() throws Exception {
        // Three items in the cart; once the Apple row is deleted, the expected total is 24.
        Kid kid = richKid("Lina", "2011", "3021", "4021");
        PrepareOrderActivity screen = launch(PrepareOrderActivity.class);
        CartDialog dialog = openCart(screen);
        View view = dialog.getWindow().getDecorView();
        row(view, "Apple").findViewById(R.id.delete).performClick();
        // The deletion is confirmed by CartManager's current cart dropping to two items before the
        // view is checked.
        waitFor(() -> CartManager.get(screen).getCurrentCart().getItems().size() == 2);
        assertNull(row(view, "Apple"));
        assertEquals("Total: 24", ((TextView) view.findViewById(R.id.total)).getText().toString());

        view.findViewById(R.id.addtoFav).performClick();
        Dialog fav = ShadowDialog.getLatestDialog();
        assertTrue(fav instanceof AddFavDialog);
        ((EditText) fav.findViewById(R.id.name)).setText("School days");
        fav.findViewById(R.id.save).performClick();
        waitFor(() -> !fav.isShowing());
        // The favourite that the server lists under this name carries the cart's total after the
        // deletion.
        assertEquals("24", favourite("School days").getTotalPrice());

        view.findViewById(R.id.gotoCheck).performClick();
        // Checkout closes the dialog and starts CartActivity.
        assertFalse(dialog.isShowing());
        assertEquals(CartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        CartDialog again = openCart(screen);
        again.findViewById(R.id.clearCart).performClick();
        // Clearing must both close the dialog and empty CartManager's cart; the server's cart is
        // then checked as well.
        waitFor(() -> !again.isShowing() && CartManager.get(screen).getCurrentCart().getItems().isEmpty());
        assertTrue(body(api().getCart(map("kid_id", kid.getId())).execute()).getItems().isEmpty());
    }

    @Test
    public void cartScreenFavouriteDefaultCheckout() throws Exception {
        Kid kid = richKid("Omar", "1012", "3021");
        int before = balance();
        // a cart the app already holds shows at once, and so does the header's cart badge
        CartManager.setCart(body(api().getCart(map("kid_id", kid.getId())).execute()));
        CartActivity screen = launch(CartActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hasItem).getVisibility());
        // 42 is the expected cart total here, and also the amount the balance must drop by at
        // checkout.
        waitFor(() -> "42".equals(((TextView) screen.findViewById(R.id.mTotal)).getText().toString()));

        // a long name takes its two lines and ends with an ellipsis
        Layout name = ((TextView) findText(screen.findViewById(R.id.cartItems), "Cheese sandwich (Brown bread)")).getLayout();
        // The last line reports ellipsized characters only if the measured text did not fit.
        assertTrue(name.getEllipsisCount(name.getLineCount() - 1) > 0);

        screen.findViewById(R.id.FavOrder).performClick();
        Dialog fav = ShadowDialog.getLatestDialog();
        assertTrue(fav instanceof AddFavDialog && fav.isShowing());
        fav.dismiss();

        screen.findViewById(R.id.setDefault).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // The default is saved by a request that runs in the background, so the server's answer is
        // polled.
        waitFor(() -> body(api().checkDefault(map("kid_id", kid.getId())).execute()).getCode() == 105);

        screen.findViewById(R.id.gotoCheck).performClick();
        // peek leaves the intent in place for the get call below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.orderChecked), lastToastText());
        // The drop must show both on the server and in SettingsManager's cached balance.
        assertEquals(before - 42, balance());
        assertEquals(before - 42, (int) SettingsManager.getBalance().getBalance());
        Order order = body(api().getorders().execute()).get(0);
        assertEquals("Omar", order.getKidName());
        assertEquals("42", order.getTotalPrice());
    }

    @Test
    public void invalidCartIsRefused() throws Exception {
        signIn();
        Kid kid = addKid("Nour");
        body(api().addItem(map("kid_id", kid.getId(), "option_id", "2011")).execute());
        PrepareOrderActivity screen = launch(PrepareOrderActivity.class);
        // The expected refusal for a user with 0 coins whose cart costs 10.
        String reason = "Your balance of 0 coins is too low for this cart (10)";
        // getCart starts a fetch, and its answer arrives later, so the message is polled.
        CartManager.get(screen).getCart();
        waitFor(() -> reason.equals(CartManager.get(screen).getCurrentCart().getMessage().getMessage()));
        TextView total = (TextView) screen.findViewById(R.id.cartContainer).findViewById(R.id.total);
        // In the refused state, the small cart's total is drawn in colorPrimary.
        assertEquals(screen.getResources().getColor(R.color.colorPrimary), total.getCurrentTextColor());
        CartDialog dialog = openCart(screen);
        assertEquals(reason, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.gotoCheck).performClick();
        // Checkout on a refused cart starts an animation on the dialog and leaves it open; no
        // activity starts.
        assertNotNull(dialog.findViewById(R.id.maindialog).getAnimation());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog.dismiss();

        CartActivity cart = launch(CartActivity.class);
        cart.findViewById(R.id.gotoCheck).performClick();
        // CartActivity shows the same reason as a toast, and the server afterwards still reports 0
        // coins and no orders.
        waitFor(() -> reason.equals(lastToastText()));
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(0, balance());
        assertTrue(body(api().getorders().execute()).isEmpty());
    }

    @Test
    public void closedScreensLetGoOfTheManagers() throws Exception {
        // Two kids, so that setSelectedKid(0) and setSelectedKid(1) below each change the
        // selection.
        richKid("Lina", "2011");
        richKid("Sami");
        // Counts taken before any screen opens, to compare with the counts after both screens
        // close.
        List<Integer> before = listeners();
        ActivityController<PrepareOrderActivity> prepare = Robolectric.buildActivity(PrepareOrderActivity.class);
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class);
        launch(prepare);
        launch(cart);
        // The open counts are taken only after the screens' launch calls have been answered.
        waitForCalls();
        List<Integer> open = listeners();
        // choosing kids redraws the headers without adding listeners
        KidManager.get(LunchBox.app).setSelectedKid(0);
        KidManager.get(LunchBox.app).setSelectedKid(1);
        assertEquals(open, listeners());
        prepare.pause().stop().destroy();
        cart.pause().stop().destroy();
        // Back to the starting counts, so each screen removed every listener it added.
        assertEquals(before, listeners());
    }

    private static List<Integer> listeners() throws Exception {
        // Order of the counts: CartManager changes, KidManager selectKidChanges, SettingsManager
        // changes.
        return Arrays.asList(((List<?>) getStatic(CartManager.class, "changes")).size(),
                ((List<?>) getStatic(KidManager.class, "selectKidChanges")).size(),
                ((List<?>) getStatic(SettingsManager.class, "changes")).size());
    }

    /** A kid of one user who redeemed this class's 500-coin code, with the given options in its cart. */
    private Kid richKid(String name, String... options) throws Exception {
        if (richToken == null) {
            signIn();
            assertTrue(body(api().redeem(map("code", "1111-2222-3333")).execute()).isSuccess());
            richToken = ApiUtil.token;
        } else {
            // Restores the session that resetApp cleared without signing up again, so the redeemed
            // coins stay with this user.
            UserInfoManager.get(LunchBox.app).setUserSignIn(true);
            UserInfoManager.get(LunchBox.app).setToken(richToken);
            ApiUtil.token = richToken;
        }
        Kid kid = addKid(name);
        // The new kid is last in KidManager's list, so selecting that index makes it the kid the
        // screens show.
        KidManager.get(LunchBox.app).setSelectedKid(KidManager.getKids().size() - 1);
        for (String option : options) {
            body(api().addItem(map("kid_id", kid.getId(), "option_id", option)).execute());
        }
        return kid;
    }

    private CartDialog openCart(PrepareOrderActivity screen) throws Exception {
        // The small cart is the container's first child, and it is polled until it becomes visible
        // before it is tapped.
        View small = ((ViewGroup) screen.findViewById(R.id.cartContainer)).getChildAt(0);
        waitVisible(small);
        small.performClick();
        idle();
        return (CartDialog) ShadowDialog.getLatestDialog();
    }

    private static Favorite favourite(String name) throws Exception {
        for (Favorite favorite : body(api().getfavourites().execute())) {
            if (name.equals(favorite.getName())) {
                return favorite;
            }
        }
        // Returns null when no favourite has that name.
        return null;
    }

    private static int balance() throws Exception {
        return body(api().getBalance().execute()).getBalance();
    }
}
