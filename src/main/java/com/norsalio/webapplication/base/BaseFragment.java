/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife, and wrap it in a
 * StatusLayoutManager that switches between content, network-error and data-error layouts.
 * onCreateView runs in a fixed order: inflate getLayoutRes(), bind, build the status manager with
 * the subclass's retry listener, call initView then initData, and return the manager's root
 * instead of the inflated view. Bindings are released in onDestroy.
 */
package com.norsalio.webapplication.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsalio.webapplication.widget.statuslayoutmanager.StatusLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：加载布局、绑定控件、状态布局（加载中/网络异常/数据异常）
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected Context appContext;
    protected StatusLayoutManager statusLayoutManager;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured at attach, so these fields stay null before onAttach.
        mActivity = getActivity();
        mContext = context;
        appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // addRetryListener is called before initView, so it cannot rely on state set up there.
        statusLayoutManager = new StatusLayoutManager.Builder(view)
                .setOnRetryListener(addRetryListener())
                .build();
        initView();
        initData();
        return statusLayoutManager.getRootLayout();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    public void initView() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 重试监听（网络异常、数据异常时点击重试）
     */
    protected StatusLayoutManager.OnRetryListener addRetryListener() {
        return null;
    }

    /**
     * 是否已获得全部权限
     */
    public boolean isPermissionGranted(String[] permissions) {
        // An empty array returns true. mContext comes from onAttach, so call this only while the
        // fragment is attached.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 隐藏加载中，显示内容
     */
    public void hideLoading() {
        // The status methods do nothing before onCreateView has built the manager.
        if (statusLayoutManager != null) {
            statusLayoutManager.showSuccessLayout();
        }
    }

    /**
     * 网络异常
     */
    public void showNetworkError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showNetWorkErrorLayout();
        }
    }

    /**
     * 数据异常（404、500等）
     */
    public void showErrorData() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //子类在onDestroy中还会用到绑定的控件，所以在这里解绑
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
