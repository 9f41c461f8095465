/*
 * Holds only the SnapListener callback, which receives a snapped position.
 */
package app.com.lunchbox.ui.helpers;

public class GravitySnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }
}
