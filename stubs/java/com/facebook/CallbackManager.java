/*
 * Stand-in for the Facebook Android SDK interface com.facebook.CallbackManager, written for this
 * project.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // No Facebook login activity runs here, so no result is ever its own.
                    return false;
                }
            };
        }
    }
}
