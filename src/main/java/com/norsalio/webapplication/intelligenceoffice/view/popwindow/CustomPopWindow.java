/*
 * Shows a bottom-anchored popup with a title, a five-row wheel picker over a string list and
 * OK/cancel buttons, while dimming the activity behind it with a semi-transparent cover. The
 * two-argument constructor stores the Activity and a dismiss listener. Each showPopupWindow call
 * builds a new popup, fills the wheel, writes the starting item into the given TextView and adds
 * the cover to the decor view. Scroll events reach the caller only through the listener it passes
 * in; both buttons merely close the popup. On every dismissal the cover is removed and the dismiss
 * listener is called.
 */
package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.WheelAdapter;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;

import java.util.List;

/**
 * 自定义窗口--滚轮选择
 */

public class CustomPopWindow {

    private PopupWindow pWindow;
    private View contentView;
    private Button wheel_btn_ok, wheel_btn_cancel;
    private Context context;
    private WheelView wheeloView;

    /**
     * Leaves activity and the dismiss listener null; showPopupWindow reads both, so this
     * constructor is not enough for showing the popup.
     */
    public CustomPopWindow() {
    }

    public CustomPopWindow(Context context, OnPopWindowDismissListener mOnPopWindowDismissListener) {
        this.context = context;
        // The cast requires an Activity, whose window and decor view hold the cover and anchor the
        // popup.
        activity = (Activity) context;
        this.mOnPopWindowDismissListener = mOnPopWindowDismissListener;
    }

    private OnPopWindowDismissListener mOnPopWindowDismissListener;
    private ViewGroup mRoot;
    private FrameLayout mCover;
    private TextView mTitle;
    private Activity activity;
    public void showPopupWindow(List<String> items, String title,
                                final OnWheelScrollListener onWheelScrollListener, int pos,
                                final TextView textView) {
        // A null or empty list shows nothing and leaves every field unchanged.
        if (null != items && items.size() > 0) {
            contentView = View.inflate(activity, R.layout.popup_wheel, null);
            mTitle = (TextView) contentView.findViewById(R.id.wheel_title);
            // A fresh PopupWindow is built on every call; MATCH_PARENT makes it span the full
            // width.
            pWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pWindow.setFocusable(true);
            wheel_btn_ok = (Button) contentView.findViewById(R.id.wheel_btn_ok);
            wheel_btn_cancel = (Button) contentView.findViewById(R.id.wheel_btn_cancel);
            wheel_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pWindow.dismiss();
                }
            });

            // Outside touches together with a background drawable and focus let taps outside the
            // popup or the back key dismiss it, which also runs the dismiss listener below.
            pWindow.setOutsideTouchable(true);
            pWindow.setBackgroundDrawable(new BitmapDrawable());
            pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 关闭时移除半透明遮罩
                    if (mRoot != null && mRoot.indexOfChild(mCover) != -1)
                        mRoot.removeView(mCover);
                    // Called without a null check, so the two-argument constructor must receive a
                    // non-null listener.
                    mOnPopWindowDismissListener.onDismiss();

                }
            });

            pWindow.setAnimationStyle(R.style.PopupAniamtionStyle);
            wheeloView = (WheelView) contentView.findViewById(R.id.page);
            wheeloView.setVisibleItems(5);
            wheeloView.setWheelBackground(R.drawable.wheel_bg_holo);
            wheeloView.setWheelForeground(R.drawable.wheel_val_holo);
            wheeloView.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
            // The caller's scroll listener is the only way changes on the wheel reach the caller.
            wheeloView.addScrollingListener(onWheelScrollListener);

            wheel_btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The guard makes OK do nothing when the popup is already closed.
                    if (pWindow != null && pWindow.isShowing()) {
                        pWindow.dismiss();
                    }

                }
            });

            mTitle.setText(title);
            wheeloView.setViewAdapter(new WheelAdapter(activity, R.layout.wheel_item, R.id.wheel_txt_item,
                    items));
            // pos must be a valid index: it is also read with items.get, which throws for values
            // outside 0..size-1; with 3 items, pos 3 throws.
            wheeloView.setCurrentItem(pos);

            String selectedText = items.get(pos);
            // textView shows the starting item at once, before any scrolling happens.
            textView.setText(selectedText);

            // The decor view is looked up once and reused by later calls.
            if (mRoot == null)
                mRoot = (ViewGroup) activity.getWindow().getDecorView();

            if (mCover == null) {
                mCover = new FrameLayout(activity);
                // Alpha 163 of 255 gives a black cover about 64% opaque.
                mCover.setBackgroundColor(Color.argb(163, 0, 0, 0));
            }

            // A cover still attached from an earlier show is removed first, because adding a view
            // that already has a parent throws IllegalStateException.
            if (mRoot != null && mRoot.indexOfChild(mCover) != -1)
                mRoot.removeView(mCover);

            // The cover spans the whole decor view.
            mRoot.addView(mCover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Anchored to the bottom of the decor view with no offset, so the popup sits along the
            // bottom edge above the cover.
            pWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * popWindow关闭回调监听器
     */
    public interface OnPopWindowDismissListener {
        void onDismiss();
    }

}
