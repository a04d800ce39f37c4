/*
 * Base fragment that inflates the layout named by the subclass, then calls initView and initData
 * in that order and returns the root view. It also shares a Gson instance and a helper for
 * starting an activity.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

/**
 * 智能办公所有 fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView before initView runs, so subclasses can find their views in it.
     */
    protected View mRootView;
    /**
     * Created with each fragment instance, so subclasses can parse JSON without building their
     * own.
     */
    protected Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here; the fragment manager adds the returned
        // view itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // 先初始化控件，再加载数据
        initView();
        // Runs after initView, so data loading can write into views that are already found.
        initData();
        return mRootView;
    }

    /**
     * 布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 跳转页面
     */
    protected void J2Activity(Class<?> cls) {
        // Started from the host activity, so it should be called only while the fragment is
        // attached.
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }
}
