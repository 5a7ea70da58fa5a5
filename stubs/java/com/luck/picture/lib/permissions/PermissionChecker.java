// Stand-in for PictureSelector's PermissionChecker (not served here): asks the system for the
// permissions through the activity, whose onRequestPermissionsResult gets the answer.
package com.luck.picture.lib.permissions;

import android.app.Activity;

public class PermissionChecker {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
