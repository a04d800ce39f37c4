/*
 * Shows one popup window at a time, anchored below a view, through a single static instance. The
 * shorter showPopupWindow overloads fill in defaults (wrap-content size, zero offsets, no dismiss
 * listener) and all end in the eight-argument form. That form dismisses any popup still showing,
 * creates a focusable one, and records the anchor's id in vId. closePopupWindow dismisses the
 * tracked popup unless the activity is finishing.
 */
package com.norsalio.webapplication.intelligenceoffice.manager;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;

public class PopupWindowManager {

    public static final int REQUEST_CODE_TAKEPHOTO = 1;
    public static final int REQUEST_CODE_ALBUM = 2;
    private static PopupWindowManager popupWindowManager = new PopupWindowManager();
    private PopupWindow popupWindow;

    private PopupWindowManager() {
    }

    public static PopupWindowManager getInstance() {
        return popupWindowManager;
    }

    // 展示对话框
    public void showPopupWindow(Activity activity,
                                View content, View viewAnchor) {
        showPopupWindow(activity,
                content, viewAnchor, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, null);
    }

    // 展示对话框
    public void showPopupWindow(Activity activity,
                                View content, View viewAnchor, int width, int height,
                                PopupWindow.OnDismissListener dismissListener) {
        showPopupWindow(activity,
                content, viewAnchor, width, height, 0, 0, dismissListener);
    }

    // 展示对话框
    public void showPopupWindow(Activity activity,
                                View content, View viewAnchor, int width, int height, int xoff, int yoff,
                                PopupWindow.OnDismissListener dismissListener) {

        // Only a showing popup is dismissed; one already hidden is simply replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Passing true makes the popup focusable, so it receives key events.
        popupWindow = new PopupWindow(content, width, height, true);
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        //没有背景的给与默认的样式
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup is anchored below the bottom-left corner of viewAnchor, shifted by xoff and yoff.
        popupWindow.showAsDropDown(viewAnchor, xoff, yoff);
        // A view without an id gives View.NO_ID here.
        vId = viewAnchor.getId();
    }

    public void showPopupWindow(Activity activity,
                                View content, View viewAnchor, int width, int height, int xoff, int yoff) {
        showPopupWindow(activity, content, viewAnchor, width, height, xoff, yoff, null);

    }

    public void closePopupWindow(final Activity activity) {
        // Nothing happens if no popup is tracked, it is hidden, or the activity is finishing; the
        // field is cleared only when dismissed here.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.dismiss();
            popupWindow=null;
        }
    }

    private int vId;

    /**
     * Click listener bound to its own popup and activity, not the manager's tracked one; a click
     * dismisses that popup only while it shows and the activity is not finishing.
     */
    class ClosePopupWindow implements View.OnClickListener {
        private PopupWindow popupWindow;
        private BaseActivity activity;

        public ClosePopupWindow(PopupWindow popupWindow, BaseActivity activity) {
            this.popupWindow = popupWindow;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
                popupWindow.dismiss();
            }
        }
    }
}
