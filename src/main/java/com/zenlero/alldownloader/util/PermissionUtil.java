/*
 * Runtime-permission helpers that act only above API 22, where permissions are requested at
 * runtime. Below that, permissions are granted at install, so hasPermission returns true,
 * requestPermissions does nothing and shouldShowRational returns false.
 */
package com.zenlero.alldownloader.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    public static boolean useRunTimePermissions() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    public static boolean hasPermission(Context context, String permission) {
        if (useRunTimePermissions()) {
            // checkSelfPermission exists only from API 23, which the useRunTimePermissions guard
            // ensures.
            int permissionCheck = context.checkSelfPermission(permission);
            return permissionCheck == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissionNames, int PERMISSIONS_REQUEST_CODE) {
        if (useRunTimePermissions()) {
            activity.requestPermissions(permissionNames, PERMISSIONS_REQUEST_CODE);
        }
    }

    public static boolean shouldShowRational(Activity activity, String permissionName) {
        if (useRunTimePermissions()) {
            return activity.shouldShowRequestPermissionRationale(permissionName);
        }
        return false;
    }
}
