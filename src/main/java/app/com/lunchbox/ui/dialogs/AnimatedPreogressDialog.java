/*
 * Progress dialog that shows an animated GIF and an optional message. setMessage only stores the
 * text, and initMessage reads it once in onCreate, so the message must be set before the dialog is
 * first shown. If the message contains "Loading", a background thread keeps rewriting it with a
 * cycling number of dots. onStop interrupts that thread, which ends its loop.
 */
package app.com.lunchbox.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.R;

import com.bumptech.glide.Glide;

public class AnimatedPreogressDialog extends AlertDialog {
    private CharSequence message;
    private TextView textView;
    private Thread splashTimer;

    /**
     * Protected, so only subclasses or classes in this package can create the dialog.
     */
    protected AnimatedPreogressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        // A tap outside the dialog cannot dismiss it.
        this.setCanceledOnTouchOutside(false);
        initMessage();
        initProgress();
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dots thread ends with the dialog.
        if (splashTimer != null) {
            splashTimer.interrupt();
        }
    }

    private void setText(CharSequence text) {


    }

    private void initProgress() {
        ImageView AnimView = (ImageView) findViewById(R.id.animImg);
        Glide.with(LunchBox.app).load(R.drawable.animal).asGif().crossFade().into(AnimView);
    }

    private void initMessage() {
        textView = (TextView) findViewById(R.id.message);
        if (message != null && message.length() > 0) {
            textView.setText(message);
        }


        // The check is case-sensitive. A message without "Loading" is shown once as set, and no
        // thread is started.
        if (message != null && message.toString().contains("Loading")) {
            // This thread loops until interrupted; onStop interrupts it when the dialog is
            // dismissed.
            splashTimer = new Thread() {
                @Override
                public void run() {
                    // Counts milliseconds in 100 ms ticks. Values 0 to 400 show one dot and 500 to
                    // 900 show two. At 1000 it shows three, resets to 0 and pauses an extra 500
                    // ms. The += 100 below then runs, so later cycles start at 100 and show one
                    // dot for four ticks instead of five.
                    int splashTime = 0;
                    try {
                        while (true) {
                            sleep(100);
                            if (splashTime < 500) {
                                // Each update is posted to the view because views may only be
                                // changed on the UI thread, not on this background thread.
                                textView.post(new Runnable() {
                                    public void run() {

                                        textView.setText("Loading .");
                                    }
                                });
                            } else if (splashTime >= 500 && splashTime < 1000) {
                                textView.post(new Runnable() {
                                    public void run() {
                                        textView.setText("Loading ..");
                                    }
                                });
                            } else if (splashTime >= 1000) {
                                textView.post(new Runnable() {
                                    public void run() {
                                        textView.setText("Loading ...");
                                    }
                                });
                                splashTime = 0;
                                sleep(500);
                            }
                            splashTime += 100;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            splashTimer.start();

        }


    }
}
