/*
 * Stand-in for the Facebook Android SDK class com.facebook.AccessTokenTracker, written for this
 * project. Like the SDK's, a new tracker starts tracking at once.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        // There is no SDK initialization check here, unlike the SDK's constructor, which throws
        // when the SDK is not initialized.
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        synchronized (trackers) {
            if (!trackers.contains(this)) {
                trackers.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (trackers) {
            trackers.remove(this);
        }
    }

    /**
     * Posts the change to the main looper for the trackers active now; one that stops tracking
     * before the post runs is skipped.
     */
    static void currentAccessTokenChanged(final AccessToken oldAccessToken, final AccessToken currentAccessToken) {
        final List<AccessTokenTracker> active;
        synchronized (trackers) {
            active = new ArrayList<AccessTokenTracker>(trackers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AccessTokenTracker tracker : active) {
                    boolean tracking;
                    synchronized (trackers) {
                        tracking = trackers.contains(tracker);
                    }
                    if (tracking) {
                        tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
                    }
                }
            }
        });
    }
}
