/*
 * Starts the ApiServer through server(), launches WelcomeActivity, and prints each visible,
 * non-empty text in its view tree. It then draws the decor view into an ARGB bitmap and saves that
 * bitmap as a PNG, so the printed text and the picture show the same launched screen.
 */
package app.com.lunchbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.lunchbox.ui.activities.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stub server, then the manifest's launcher screen in Robolectric; prints
 * what it shows and writes target/welcome.png. Excluded from the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends LunchBoxTest {

    @Test
    public void start() throws Exception {
        System.out.println("API server replacement on port " + server().getPort());
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        View root = welcome.getWindow().getDecorView();
        System.out.println("WelcomeActivity shows:");
        print(root);
        // The bitmap takes the decor view's laid-out size; launch has already run setup and idled
        // the looper, so the width and height are the measured ones.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/welcome.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so children of a
        // hidden or gone parent never print, even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text prints under their own simple
        // class name; views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
