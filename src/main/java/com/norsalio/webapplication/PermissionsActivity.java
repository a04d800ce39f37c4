/*
 * Asks for runtime permissions on behalf of another activity and reports the outcome as its
 * result. Callers start it through the static startActivityForResult with their own request code.
 * It finishes at once with RESULT_OK when nothing needs asking. Otherwise it shows the system
 * request and returns RESULT_OK only when every permission was granted, else RESULT_CANCELED.
 */
package com.norsalio.webapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.norsalio.webapplication.app.PermissionManagement;

/**
 * 权限申请界面：全部通过返回RESULT_OK，否则返回RESULT_CANCELED
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Internal code for the system request; the caller's code is used only for the result returned
     * to the caller.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated while the earlier request was still
        // showing. Its answer still arrives in onRequestPermissionsResult, so it is not asked
        // again.
        if (savedInstanceState != null) {
            return;//正在申请中（界面重建）
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A null or empty list counts as granted, as does a list that is already fully granted.
        if (permissions == null || permissions.length == 0 || allGranted(permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An interrupted request yields an empty grantResults, which maps to RESULT_CANCELED.
            if (grantResults.length > 0 && PermissionManagement.hasAllPermissionsGranted(grantResults)) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
            overridePendingTransition(0, R.anim.dialog_exit);
        }
    }
}
