/*
 * Checks the kid restriction screens through their RecyclerViews. On the restricted screen, each
 * category row holds a nested list of items. A restricted item is drawn at alpha 0.4 and an
 * allowed one at 1, and a restricted category shows its "disabled" label. The required-category
 * and allergy lists are ticked through the tick helper, which only passes once the server-backed
 * reload shows the state. The last test seeds an allergy for the first kid and switches kids
 * through the strip to see the list reload.
 */
package app.com.lunchbox.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.AllergiesActivity;
import app.com.lunchbox.ui.activities.RequiredCategoriesActivity;
import app.com.lunchbox.ui.activities.RestrictedActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RestrictionsTest extends LunchBoxTest {

    @Test
    public void restrictingACategoryAndAnItem() throws Exception {
        signIn();
        addKid("Sara");
        RestrictedActivity screen = launch(RestrictedActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // alpha gives -1 until a row is laid out, so this polls until both items exist and are
        // fully shown.
        waitFor(() -> alpha(list, "Sandwiches", "Cheese sandwich") == 1f && alpha(list, "Fruits", "Apple") == 1f);
        assertEquals(View.GONE, row(list, R.id.snapTextView, "Fruits").findViewById(R.id.disabled).getVisibility());

        // Ticking a category's checkbox restricts the whole category: its label appears and each
        // of its items dims.
        row(list, R.id.snapTextView, "Fruits").findViewById(R.id.snapTextView).performClick();
        waitFor(() -> row(list, R.id.snapTextView, "Fruits").findViewById(R.id.disabled).getVisibility() == View.VISIBLE
                && alpha(list, "Fruits", "Apple") == 0.4f);
        assertTrue(((CheckBox) row(list, R.id.snapTextView, "Fruits").findViewById(R.id.snapTextView)).isChecked());

        item(list, "Sandwiches", "Cheese sandwich").performClick();
        waitFor(() -> alpha(list, "Sandwiches", "Cheese sandwich") == 0.4f);
        // A delta of 0 demands exactly 1, proving only the clicked item in the category changed.
        assertEquals(1f, alpha(list, "Sandwiches", "Chicken wrap"), 0f);
        // A second click on the same item lifts the restriction again.
        item(list, "Sandwiches", "Cheese sandwich").performClick();
        waitFor(() -> alpha(list, "Sandwiches", "Cheese sandwich") == 1f);
    }

    @Test
    public void requiringACategory() throws Exception {
        signIn();
        addKid("Sara");
        RequiredCategoriesActivity screen = launch(RequiredCategoriesActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, R.id.checkBox, "Drinks") != null);
        assertFalse(box(list, "Drinks").isChecked());
        tick(list, "Drinks", true);
        // Requiring one category leaves the others unticked.
        assertFalse(box(list, "Fruits").isChecked());
    }

    @Test
    public void tickingAndUntickingAnAllergy() throws Exception {
        signIn();
        addKid("Sara");
        AllergiesActivity screen = launch(AllergiesActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, R.id.checkBox, "Gluten") != null);
        tick(list, "Peanuts", true);
        assertFalse(box(list, "Gluten").isChecked());
        tick(list, "Peanuts", false);
    }

    @Test
    public void choosingAKidInTheStripReloadsTheScreen() throws Exception {
        signIn();
        Kid sara = addKid("Sara");
        addKid("Omar");
        // An allergy is recorded for the first kid directly through the API before the screen
        // opens, so only that kid should show it.
        body(ApiUtil.getServices(LunchBox.app).setallergy(map("kid_id", sara.getId(), "allergy_id", "1")).execute());
        AllergiesActivity screen = launch(AllergiesActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        RecyclerView kids = (RecyclerView) screen.findViewById(R.id.kidsList);
        waitFor(() -> row(list, R.id.checkBox, "Peanuts") != null && kids.getChildCount() == 2);
        assertTrue(box(list, "Peanuts").isChecked());
        // Child 1 of the strip is the second kid added, who has no allergy; child 0 brings back
        // the first.
        kids.getChildAt(1).performClick();
        waitFor(() -> !box(list, "Peanuts").isChecked());
        kids.getChildAt(0).performClick();
        waitFor(() -> box(list, "Peanuts").isChecked());
    }

    // the click ticks the box by itself: set it back so that only the reloaded list can show the answer
    private static void tick(RecyclerView list, String name, boolean checked) throws Exception {
        box(list, name).performClick();
        box(list, name).setChecked(!checked);
        // box is looked up on each poll because the reload may bind the list to different views.
        waitFor(() -> box(list, name).isChecked() == checked);
    }

    /**
     * row returns the CheckBox itself for this id, since the box carries its own text; null means
     * no such row is laid out.
     */
    private static CheckBox box(RecyclerView list, String name) {
        return (CheckBox) row(list, R.id.checkBox, name);
    }

    /**
     * Two-level lookup: find the category row, then search the RecyclerView nested in it by item
     * name. Null if the category is not laid out.
     */
    private static View item(RecyclerView list, String category, String name) {
        View row = row(list, R.id.snapTextView, category);
        return row == null ? null : row((RecyclerView) row.findViewById(R.id.recyclerView), R.id.nameTextView, name);
    }

    /**
     * -1 can never be a real alpha, so it marks an item that is not laid out.
     */
    private static float alpha(RecyclerView list, String category, String name) {
        View item = item(list, category, name);
        return item == null ? -1 : item.getAlpha();
    }

    /**
     * Scans only the children attached to the list, so rows scrolled off screen are not found; the
     * first matching label wins.
     */
    private static View row(RecyclerView list, int labelId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = (TextView) child.findViewById(labelId);
            // contentEquals compares against the label's CharSequence, which need not be a String.
            if (label != null && text.contentEquals(label.getText())) {
                return labelId == R.id.checkBox ? label : child;
            }
        }
        return null;
    }
}
