/*
 * Colors the status bar. From Lollipop the window paints the bar itself. On KitKat the bar is made
 * translucent and a tagged, colored View of status-bar height is added to the decor view. Older
 * versions are left unchanged.
 */
package com.norsalio.webapplication.widget.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarCompat {

    /**
     * Lets later calls find the colored view, so repeated calls recolor one view instead of
     * stacking more.
     */
    private static final String TAG_STATUS_BAR_VIEW = "status_bar_compat_view";

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and the system-bar-background flag set, because
            // setStatusBarColor only shows when the window draws the bar background itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4：状态栏透明，在其下方放一个同高的着色 View
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            // Reuses the view from an earlier call, so only the color changes when this is called
            // again.
            View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
            if (statusBarView == null) {
                statusBarView = new View(activity);
                statusBarView.setTag(TAG_STATUS_BAR_VIEW);
                decorView.addView(statusBarView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            }
            statusBarView.setBackgroundColor(statusColor);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                // fitsSystemWindows on the first content child adds padding for the translucent
                // bar, so the content starts below the colored view.
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimension is not found the height is 0, which gives an invisible,
        // zero-height view.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
