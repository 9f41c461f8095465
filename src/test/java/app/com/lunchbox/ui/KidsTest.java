/*
 * Covers the kids list and the add/edit kid screen: deleting, opening edit or add, creating a
 * first or a later kid, editing, required fields and the request for a new kindergarten. Kids are
 * made either through addKid or by filling AddKidActivity's name, kindergarten popup and optional
 * picture, and results are read from KidManager or the server. pickKindergarten opens the
 * kindergarten popup and selects an entry by its text; names joins the list's visible kid names.
 */
package app.com.lunchbox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.AddKidActivity;
import app.com.lunchbox.ui.activities.KidsActivity;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.dialogs.AddKindergarden;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KidsTest extends LunchBoxTest {

    @Test
    public void kidsListDeletesAndOpensEditAndAdd() throws Exception {
        signIn();
        Kid sara = addKid("Sara");
        addKid("Omar");
        KidsActivity screen = launch(KidsActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.kidsList);
        waitFor(() -> names(list).equals("Sara,Omar"));
        // Omar is selected so that deleting him forces the selection back to the remaining kid,
        // Sara.
        KidManager.get(LunchBox.app).setSelectedKid(1);
        row(list, "Omar").findViewById(R.id.delete).performClick();
        waitFor(() -> names(list).equals("Sara"));
        assertEquals(sara.getId(), KidManager.getSelectedKid().getId());

        row(list, "Sara").findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddKidActivity.class.getName(), edit.getComponent().getClassName());
        // Edit mode is signalled by the Edit extra together with the kid as a serializable KID
        // extra; the add button sends no Edit extra at all.
        assertTrue(edit.getBooleanExtra("Edit", false));
        assertEquals(sara.getId(), ((Kid) edit.getSerializableExtra("KID")).getId());
        screen.findViewById(R.id.addKid).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddKidActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("Edit"));
    }

    @Test
    public void firstKidWithAPictureGoesOnToTheMainScreen() throws Exception {
        signIn();
        AddKidActivity screen = launch(AddKidActivity.class);
        ((EditText) screen.findViewById(R.id.name)).setText("Lina");
        pickKindergarten(screen, "Little Stars Kindergarten");
        screen.findViewById(R.id.kidImg).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // An 8 by 8 PNG is registered under a content URI and returned as the pick result, so the
        // screen loads it as the kid's picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        Uri uri = Uri.parse("content://app.test/lina.png");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ImageView kidImg = (ImageView) screen.findViewById(R.id.kidImg);
        // Glide clears the view when the load starts and shows the picture once decoded
        waitFor(() -> kidImg.getDrawable() != null);
        // The picture is already showing when save is pressed, and the saved kid below has an
        // image.
        screen.findViewById(R.id.save).performClick();
        waitFor(screen::isFinishing);

        // Only the first kid leads on to MainActivity; the later-kid test below expects no started
        // activity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Kid kid = KidManager.getKids().get(0);
        assertEquals("Lina", kid.getName());
        // The server holds Little Stars Kindergarten under id 2.
        assertEquals("2", kid.getKindergarten_id());
        assertNotNull(kid.getImage());
    }

    @Test
    public void laterKidWithoutAPictureAndItsEdit() throws Exception {
        signIn();
        addKid("Sara");
        AddKidActivity screen = launch(AddKidActivity.class);
        ((EditText) screen.findViewById(R.id.name)).setText("Omar");
        pickKindergarten(screen, "Green Valley Kindergarten");
        screen.findViewById(R.id.save).performClick();
        waitFor(screen::isFinishing);
        // With a kid already present, saving just finishes the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Kid omar = KidManager.getKids().get(1);
        assertEquals("Omar", omar.getName());
        assertNull(omar.getImage());

        Intent intent = new Intent(LunchBox.app, AddKidActivity.class).putExtra("Edit", true).putExtra("KID", omar);
        // The edit screen is opened as KidsActivity opens it, with Edit set and the kid passed in.
        AddKidActivity edit = launch(Robolectric.buildActivity(AddKidActivity.class, intent));
        EditText name = (EditText) edit.findViewById(R.id.name);
        assertEquals("Omar", name.getText().toString());
        assertEquals("Green Valley Kindergarten", ((TextView) edit.findViewById(R.id.kindergarten)).getText().toString());
        name.setText("Omar Ali");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        assertNull(shadowOf(edit).getNextStartedActivity());
        // Still two kids: saving in edit mode changes Omar instead of adding one, and keeps his
        // kindergarten id 3.
        assertEquals(2, KidManager.getKids().size());
        assertEquals("Omar Ali", KidManager.getKids().get(1).getName());
        assertEquals("3", KidManager.getKids().get(1).getKindergarten_id());
    }

    @Test
    public void nameAndKindergartenAreRequired() throws Exception {
        signIn();
        AddKidActivity screen = launch(AddKidActivity.class);
        EditText name = (EditText) screen.findViewById(R.id.name);
        TextView kindergarten = (TextView) screen.findViewById(R.id.kindergarten);
        String required = screen.getString(R.string.required);
        screen.findViewById(R.id.save).performClick();
        assertEquals(required, name.getError().toString());
        // Validation stops at the first missing field: with both empty, only the name is flagged.
        assertNull(kindergarten.getError());
        name.setText("Lina");
        screen.findViewById(R.id.save).performClick();
        assertEquals(required, kindergarten.getError().toString());
        // Gives any request the refused save might have sent time to land before the server is
        // checked for kids.
        Thread.sleep(300);
        idle();
        assertFalse(screen.isFinishing());
        assertTrue(body(ApiUtil.getServices(LunchBox.app).getKids().execute()).isEmpty());
    }

    @Test
    public void requestingAKindergartenShowsTheServersAnswer() throws Exception {
        signIn();
        AddKidActivity screen = launch(AddKidActivity.class);
        screen.findViewById(R.id.addKinder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddKindergarden && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.name)).setText("Blue Sky");
        ((EditText) dialog.findViewById(R.id.address)).setText("12 Palm Street");
        // Saving closes the dialog once the server has answered.
        dialog.findViewById(R.id.save).performClick();
        waitFor(() -> !dialog.isShowing());
        // The toast uses a custom view; its text view carries the message built from the requested
        // name.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Thank you, we received your request to add Blue Sky", text.getText().toString());
    }

    private static void pickKindergarten(AddKidActivity screen, String name) throws Exception {
        screen.findViewById(R.id.kindergarten).performClick();
        PopupWindow popup = shadowOf(LunchBox.app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_popup);
        // Waits for the popup's three kindergartens to load before selecting.
        waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // Clicks the entry whose text matches; if none matches, nothing is clicked and the
                // popup check below fails.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertFalse(popup.isShowing());
        assertEquals(name, ((TextView) screen.findViewById(R.id.kindergarten)).getText().toString());
    }

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads children in layout order, which covers only the rows currently attached to the
            // RecyclerView.
            names.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.nameTextView)).getText());
        }
        return names.toString();
    }
}
