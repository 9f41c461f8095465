/*
 * Checks ProgressD's counted dialog: each ShowProgressDialog adds to the static showCount, and the
 * one shared dialog closes only when hides bring the count back down. The test reads showCount by
 * reflection through getStatic. It also idles the main looper 40 seconds to show that a timeout
 * closes a dialog whose hide never came. Finally it checks that the animation threads of closed
 * dialogs end.
 */
package app.com.lunchbox.ui;

import android.os.Looper;

import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.ui.activities.HistoryActivity;
import app.com.lunchbox.ui.dialogs.AnimatedPreogressDialog;
import app.com.lunchbox.ui.dialogs.ProgressD;

import java.time.Duration;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgressDTest extends LunchBoxTest {

    @Test
    public void dialogHidesOnlyWhenEveryShowIsHidden() throws Exception {
        signIn();
        HistoryActivity screen = launch(HistoryActivity.class);
        // The screen's own load shows and hides progress, so the test waits until that has cleared
        // and starts counting from zero.
        waitFor(() -> ProgressD.getmProgressDialog() == null);

        ProgressD.ShowProgressDialog(screen);
        AnimatedPreogressDialog dialog = ProgressD.getmProgressDialog();
        assertTrue(dialog.isShowing());
        ProgressD.ShowProgressDialog(screen);
        // getOrders runs while two shows are open. The wait for showCount 2 shows its own show and
        // hide leave the count where they found it, and the same dialog is kept.
        screen.getOrders();
        assertSame(dialog, ProgressD.getmProgressDialog());
        waitFor(() -> (int) getStatic(ProgressD.class, "showCount") == 2);
        assertTrue(dialog.isShowing());
        ProgressD.HideProgressDialog();
        // One hide of two leaves the dialog up.
        assertTrue(dialog.isShowing());
        ProgressD.HideProgressDialog();
        assertFalse(dialog.isShowing());
        // The last hide also clears the static reference, so a later show builds a new dialog.
        assertNull(ProgressD.getmProgressDialog());

        ProgressD.ShowProgressDialog(screen);
        AnimatedPreogressDialog stuck = ProgressD.getmProgressDialog();
        // This advances the main looper's clock by 40 seconds, far enough to run the pending
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(stuck.isShowing());
        // the timeout forgets the show whose hide never came, so the next pair closes its dialog
        ProgressD.ShowProgressDialog(screen);
        ProgressD.HideProgressDialog();
        assertNull(ProgressD.getmProgressDialog());

        // each dialog's "Loading" dots thread ends with it
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(AnimatedPreogressDialog.class.getName() + "$")));
    }
}
