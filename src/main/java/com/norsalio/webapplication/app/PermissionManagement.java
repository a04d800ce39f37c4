/*
 * Reports whether a grant-result array means full success: null or empty counts as not granted,
 * otherwise every entry must equal PERMISSION_GRANTED.
 */
package com.norsalio.webapplication.app;

import android.content.pm.PackageManager;

/**
 * 运行时权限工具
 */
public class PermissionManagement {

    /**
     * 申请的权限是否全部通过
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
