/*
 * Keeps one shared progress dialog for the whole app in static fields, with a counter so
 * overlapping tasks share it. Each ShowProgressDialog adds one to showCount and each
 * HideProgressDialog subtracts one; the dialog closes only when the count drops below 1. For
 * example: show, show gives 2, the first hide gives 1 and the dialog stays, the second hide gives
 * 0 and it closes. Creation is posted to the activity's UI thread. A 40-second timeout closes a
 * dialog left open and resets the count.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Activity;
import android.os.Handler;

import app.com.lunchbox.R;

public class ProgressD {

    private static AnimatedPreogressDialog mProgressDialog;
    /**
     * In milliseconds: 40000 ms is 40 seconds.
     */
    private static final int MaxTime = 40000;
    private static int showCount=0;
    private static Handler timeout;

    public static void ShowProgress(Activity nContext) {

        ShowProgressDialog(nContext, R.string.loaging);

    }


    public static void ShowProgressDialog(Activity nContext) {

        ShowProgressDialog(nContext, R.string.loaging);

    }

    /**
     * The count goes up on every call, but a new dialog is built only when none is showing and an
     * activity is given.
     */
    public static void ShowProgressDialog(final Activity nContext, final int messageRes) {
        showCount++;
        if ((mProgressDialog == null || !mProgressDialog.isShowing()) && nContext != null) {
            nContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mProgressDialog = new AnimatedPreogressDialog(nContext);
                        mProgressDialog.setMessage(nContext.getResources().getString(messageRes));
                        // Not cancelable, so the back key cannot close it; only HideProgressDialog
                        // or the timeout can.
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Safety timeout: close the dialog if it is still showing after MaxTime, and forget
            // the shows whose hide never came. A hide that closes the dialog cancels it.
            timeout = new Handler();
            timeout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        try {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            showCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }, MaxTime);
        }
    }

    public static void HideProgressDialog() {
        // The count goes down on every call, even when no dialog exists.
        showCount--;
        try {
            if (mProgressDialog != null && showCount<1 ) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                // Cancels the pending timeout, so it cannot later reset showCount after a new
                // show.
                timeout.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null whenever no dialog has been created or after it has been hidden or timed out.
     */
    public static AnimatedPreogressDialog getmProgressDialog() {
        return mProgressDialog;
    }

    public static void stopProgressDialog() {
        HideProgressDialog();
    }


}
