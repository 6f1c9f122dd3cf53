/*
 * Holds one activity and one permission name. hasPermission checks the current grant,
 * requestPermission opens the system dialog, and isPermissionGranted reads the answer the activity
 * receives.
 */
package com.norrinia.conversation.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for one runtime permission for an activity.
 */
public class PermissionHelper {
    private final Activity activity;
    private final String permission;

    public PermissionHelper(Activity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with this request code.
     */
    public void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * True when every permission of the answer was granted.
     */
    public boolean isPermissionGranted(String[] permissions, int[] grantResults) {
        // Android hands back empty arrays when a request is interrupted, so that counts as not
        // granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // The permissions array is not consulted; every result must be granted, whichever
        // permission it belongs to.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
