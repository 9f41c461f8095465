/*
 * One no-argument callback, run once friends have been loaded; it receives no data.
 */
package app.com.lunchbox.facebook;

public interface FriendsLoadedCallback {
        void afterFriendsLoaded();
}
