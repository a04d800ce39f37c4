/*
 * A host activity that implements BackHandledInterface is captured in onCreate, and each onStart
 * tells it that this fragment now handles the back key, which subclasses answer through
 * onBackPressed.
 */
package com.norsalio.webapplication.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 处理返回键的Fragment：显示时把自己设为宿主Activity的返回键处理者
 */
public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;

    /**
     * @return true 表示已处理返回键
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement the interface leaves the field null, and the fragment
        // never registers.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            // This runs on every start, so the fragment started last is the one registered.
            mBackHandledInterface.setSelectedFragment(this);
        }
    }
}
