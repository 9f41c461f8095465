/*
 * Tests KidManager's selection in two ways. Through MainActivity's kid strip, each row's
 * isSelected mark shows which kid is chosen. Called directly, selection is matched by kid id when
 * the list is replaced, and is read back once the static fields are cleared.
 */
package app.com.lunchbox.managers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class KidManagerTest extends LunchBoxTest {

    private static int mark(RecyclerView list, int position) {
        // position is a child index of the RecyclerView, which matches the adapter position only
        // while every row is attached.
        return list.getChildAt(position).findViewById(R.id.isSelected).getVisibility();
    }

    @Test
    public void tappingAKidInTheStripSelectsIt() throws Exception {
        signIn();
        addKid("Sara");
        Kid omar = addKid("Omar");
        MainActivity main = launch(MainActivity.class);
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.kidsList);
        // The strip may fill only after later looper work, so the test waits until both kid rows
        // are present.
        waitFor(() -> strip.getChildCount() == 2);
        // With no earlier choice, the first kid in the list (Sara) shows the mark.
        assertEquals(View.VISIBLE, mark(strip, 0));
        assertEquals(View.GONE, mark(strip, 1));

        strip.getChildAt(1).performClick();
        idle();
        assertEquals(omar.getId(), KidManager.getSelectedKid().getId());
        assertEquals(View.GONE, mark(strip, 0));
        assertEquals(View.VISIBLE, mark(strip, 1));
    }

    private static Kid kid(String id, String name) {
        return new Kid(id, name, KidManager.KidPH, false);
    }

    @Test
    public void selectionKeptByIdAndRestoredFromPreferences() throws Exception {
        KidManager manager = KidManager.get(LunchBox.app);
        ArrayList<Kid> first = new ArrayList<>(Arrays.asList(kid("1", "Sara"), kid("2", "Omar")));
        manager.setKids(first);
        // setKids selects the first kid when nothing was selected before, and flags that kid as
        // selected.
        assertSame(first.get(0), KidManager.getSelectedKid());
        assertTrue(first.get(0).isSelected());

        manager.setSelectedKid(1);
        // The new list holds different objects in a different order; Omar keeps the selection
        // because his id "2" is still present, now at index 1.
        ArrayList<Kid> fresh = new ArrayList<>(Arrays.asList(kid("3", "Lina"), kid("2", "Omar"), kid("1", "Sara")));
        manager.setKids(fresh);
        assertSame(fresh.get(1), KidManager.getSelectedKid());
        assertTrue(fresh.get(1).isSelected());

        // With both statics cleared, getSelectedKid must rebuild the choice from what
        // setSelectedKid stored earlier.
        setStatic(KidManager.class, "kids", null);
        setStatic(KidManager.class, "selectedKid", null);
        Kid restored = KidManager.getSelectedKid();
        assertEquals("2", restored.getId());
        assertEquals("Omar", restored.getName());
    }
}
