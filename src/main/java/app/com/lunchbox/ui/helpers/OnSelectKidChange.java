/*
 * Callback with no arguments, registered with KidManager to hear that the selected kid changed.
 */
package app.com.lunchbox.ui.helpers;

public interface OnSelectKidChange {
    void onKidChange();
}
