/*
 * Declares a callback for lists of granted and denied permissions, and a static dispatcher that
 * turns a raw permission result into those two lists. Each receiver that implements the callback
 * gets each non-empty list.
 */
package app.com.lunchbox.utils.premissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    /**
     * Extends the platform result callback, so implementers also receive the raw
     * onRequestPermissionsResult.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Splits the result into granted and denied permissions and reports both to every receiver that
     * implements PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Pairs entries by index, so grantResults must be at least as long as permissions. For
        // example, [CAMERA, STORAGE] with [GRANTED, DENIED] gives granted [CAMERA] and denied
        // [STORAGE].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        for (Object receiver : receivers) {
            // Receivers that do not implement PermissionCallbacks are skipped.
            if (receiver instanceof PermissionCallbacks) {
                // Empty lists are not reported, so an empty result array calls neither method.
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
