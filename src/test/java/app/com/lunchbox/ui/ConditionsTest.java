/*
 * Exercises the conditions screen's organic-only toggle and the limits screen's five numeric
 * fields, setting up kids and limits through the API services and reading results back from
 * KidManager or the server. FIELDS and MINS are parallel arrays: index i pairs a limit field with
 * the lowest value the limits screen accepts for it. The helpers type, fields and limits turn the
 * five fields, or a kid's five limits, into one comma-joined string in FIELDS order so a single
 * assertion checks them all. Two tests compare KidManager's listener count before launch and after
 * destroy, so a screen that leaves its listener registered fails.
 */
package app.com.lunchbox.ui;

import android.widget.CheckBox;
import android.widget.EditText;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.ConditionsActivity;
import app.com.lunchbox.ui.activities.LimitsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConditionsTest extends LunchBoxTest {
    private static final int[] FIELDS = {R.id.spend, R.id.cal, R.id.Protein, R.id.fat, R.id.carbs};
    /**
     * Lowest accepted value per field, in FIELDS order; typing MINS[i] - 1, e.g. 224 for spend,
     * must be refused with a message naming 225.
     */
    private static final int[] MINS = {225, 1500, 60, 50, 500};

    @Test
    public void organicRowTogglesTheKid() throws Exception {
        signIn();
        addKid("Sara");
        addKid("Omar");
        // Taken before launch so the last check proves that destroying the screen unregisters
        // whatever listener it added.
        int listeners = kidsListeners();
        ActivityController<ConditionsActivity> controller = Robolectric.buildActivity(ConditionsActivity.class);
        ConditionsActivity screen = launch(controller);
        CheckBox box = (CheckBox) screen.findViewById(R.id.organicCb);
        assertFalse(box.isChecked());
        screen.findViewById(R.id.organic).performClick();
        waitFor(() -> KidManager.getSelectedKid().IsOrganicOnly());
        assertTrue(box.isChecked());
        // The box follows the selected kid: index 1 (Omar, added second) has the flag off, and
        // index 0 still has it on.
        KidManager.get(screen).setSelectedKid(1);
        assertFalse(box.isChecked());
        KidManager.get(screen).setSelectedKid(0);
        assertTrue(box.isChecked());
        screen.findViewById(R.id.organic).performClick();
        waitFor(() -> !KidManager.getSelectedKid().IsOrganicOnly());
        assertFalse(box.isChecked());
        controller.pause().stop().destroy();
        assertEquals(listeners, kidsListeners());
    }

    @Test
    public void limitsArePrefilledAndSaved() throws Exception {
        signIn();
        Kid kid = addKid("Sara");
        // A carbs limit of 0 comes back as an empty field, which is why the expected strings end
        // in a bare comma.
        KidManager.get(LunchBox.app).setKids(body(ApiUtil.getServices(LunchBox.app).setLimits(map("id", kid.getId(),
                "spending_limit", 300, "cal_limit", 1600, "protein_limit", 70, "fat_limit", 60, "carbs_limit", 0)).execute()));
        int listeners = kidsListeners();
        ActivityController<LimitsActivity> controller = Robolectric.buildActivity(LimitsActivity.class);
        LimitsActivity screen = launch(controller);
        assertEquals("300,1600,70,60,", fields(screen));
        // Leaving carbs empty is accepted: save still finishes the screen and the stored carbs
        // limit stays empty.
        type(screen, "400", "1800", "80", "55", "");
        screen.findViewById(R.id.save).performClick();
        waitFor(screen::isFinishing);
        assertEquals("400,1800,80,55,", limits(KidManager.getSelectedKid()));
        controller.pause().stop().destroy();
        assertEquals(listeners, kidsListeners());
    }

    private static int kidsListeners() throws Exception {
        // Size of KidManager's private static changes list, read reflectively; equal counts before
        // and after a screen's life mean it removed its own listener.
        return ((List<?>) getStatic(KidManager.class, "changes")).size();
    }

    @Test
    public void limitsBelowTheirMinimumAreRefused() throws Exception {
        signIn();
        addKid("Sara");
        LimitsActivity screen = launch(LimitsActivity.class);
        for (int i = 0; i < FIELDS.length; i++) {
            // Valid values for all five fields, each above its minimum, so only field i is out of
            // range on this pass.
            type(screen, "400", "1800", "80", "55", "700");
            ((EditText) screen.findViewById(FIELDS[i])).setText(String.valueOf(MINS[i] - 1));
            screen.findViewById(R.id.save).performClick();
            for (int f = 0; f < FIELDS.length; f++) {
                CharSequence error = ((EditText) screen.findViewById(FIELDS[f])).getError();
                if (f == i) {
                    assertEquals(screen.getString(R.string.min, MINS[i]), error.toString());
                } else {
                    assertNull(error);
                }
            }
        }
        // Gives any request the refused saves might have started time to reach the server before
        // checking that all five limits are still empty.
        Thread.sleep(300);
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(",,,,", limits(body(ApiUtil.getServices(LunchBox.app).getKids().execute()).get(0)));
    }

    private static void type(LimitsActivity screen, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = (EditText) screen.findViewById(FIELDS[i]);
            field.setText(values[i]);
            // Clears errors left by the previous pass so the assertNull checks only see errors
            // raised by the latest save.
            field.setError(null);
        }
    }

    private static String fields(LimitsActivity screen) {
        StringBuilder text = new StringBuilder();
        for (int id : FIELDS) {
            text.append(text.length() > 0 ? "," : "").append(((EditText) screen.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static String limits(Kid kid) {
        return String.join(",", kid.getSpendingLimit(), kid.getCalLimit(), kid.getProteinLimit(), kid.getFatLimit(), kid.getCarbsLimit());
    }
}
