/*
 * Wraps a content view in a FrameLayout and switches between it and lazily built loading,
 * network-error, error and empty overlays. Building through the Builder moves the content view
 * into the new root at once; if the view had a parent, the root takes its old slot and layout
 * params. Each overlay is made on first request, added on top of the content and kept for reuse.
 * show then makes the chosen view visible and hides the content and every overlay created so far.
 * Retry buttons on the three error-type overlays call the Builder's listener.
 */
package com.norsalio.webapplication.widget.statuslayoutmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态切换：加载中 / 内容 / 网络错误 / 加载失败 / 暂无数据。
 * 用法：
 * <pre>
 * StatusLayoutManager manager = new StatusLayoutManager.Builder(contentView)
 *         .setOnRetryListener(listener)
 *         .build();
 * return manager.getRootLayout(); // contentView 没有父布局时，把它作为 fragment 的根布局返回
 * </pre>
 * 状态布局用代码生成，不需要布局文件。
 */
public class StatusLayoutManager {

    /**
     * 点击“重试”的回调
     */
    public interface OnRetryListener {
        void onRetry(View v);
    }

    private final Context context;
    private final View contentView;
    private final FrameLayout rootLayout;
    private final OnRetryListener onRetryListener;

    /**
     * These stay null until first requested; show skips the null ones.
     */
    private View loadingLayout;
    private View netWorkErrorLayout;
    private View errorLayout;
    private View emptyDataLayout;

    private StatusLayoutManager(Builder builder) {
        this.contentView = builder.contentView;
        this.onRetryListener = builder.onRetryListener;
        // contentView must be non-null; its context is used for the root and for every overlay
        // created later.
        this.context = contentView.getContext();
        rootLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            // 有父布局：用 rootLayout 替换 contentView 原来的位置
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);
            parent.addView(rootLayout, index, params);
        } else {
            // Without a parent, match-parent params let the caller return the root as a fragment's
            // view.
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added first, so the content sits below every overlay that createStatusLayout adds later.
        rootLayout.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 包含内容和各状态布局的根布局
     */
    public View getRootLayout() {
        // Callers need this root when the content had no parent; otherwise the root is already in
        // the view tree.
        return rootLayout;
    }

    /**
     * 加载中
     */
    public void showLoadingLayout() {
        if (loadingLayout == null) {
            loadingLayout = createStatusLayout("加载中...", true, false);
        }
        show(loadingLayout);
    }

    /**
     * 显示内容
     */
    public void showSuccessLayout() {
        // Overlays are never removed, only hidden, so switching back and forth reuses the same
        // views.
        show(contentView);
    }

    /**
     * 网络错误
     */
    public void showNetWorkErrorLayout() {
        if (netWorkErrorLayout == null) {
            netWorkErrorLayout = createStatusLayout("网络错误", false, true);
        }
        show(netWorkErrorLayout);
    }

    /**
     * 加载失败
     */
    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = createStatusLayout("加载失败", false, true);
        }
        show(errorLayout);
    }

    /**
     * 暂无数据
     */
    public void showEmptyDataLayout() {
        if (emptyDataLayout == null) {
            emptyDataLayout = createStatusLayout("暂无数据", false, true);
        }
        show(emptyDataLayout);
    }

    /**
     * 只显示 target；内容布局隐藏时用 INVISIBLE，保留它的大小（WebView 仍可在后台加载）
     */
    private void show(View target) {
        // For example, showErrorLayout after showLoadingLayout leaves the content INVISIBLE,
        // loading GONE and error VISIBLE, while overlays never created stay null and are skipped.
        contentView.setVisibility(target == contentView ? View.VISIBLE : View.INVISIBLE);
        View[] statusLayouts = {loadingLayout, netWorkErrorLayout, errorLayout, emptyDataLayout};
        for (View v : statusLayouts) {
            if (v != null) {
                v.setVisibility(v == target ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Builds a white, centered vertical overlay with an optional spinner, a gray 16sp label and an
     * optional retry button, then adds it to the root above all earlier children.
     */
    private View createStatusLayout(String text, boolean showProgress, boolean showRetry) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // 拦截点击，不让下面的内容响应
        layout.setClickable(true);
        if (showProgress) {
            ProgressBar progressBar = new ProgressBar(context);
            layout.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels; at density 2.0 that gives 24px of padding on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        layout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (showRetry) {
            Button retry = new Button(context);
            retry.setText("重试");
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, the retry button does nothing.
                    if (onRetryListener != null) {
                        onRetryListener.onRetry(v);
                    }
                }
            });
            layout.addView(retry, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        rootLayout.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Collects the content view and the optional retry listener; nothing is changed in the view
     * tree until build.
     */
    public static class Builder {
        private final View contentView;
        private OnRetryListener onRetryListener;

        /**
         * @param contentView 正常显示的内容布局
         */
        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setOnRetryListener(OnRetryListener onRetryListener) {
            this.onRetryListener = onRetryListener;
            return this;
        }

        public StatusLayoutManager build() {
            // Each call constructs a new manager, which moves the content view into a new root.
            return new StatusLayoutManager(this);
        }
    }
}
