/*
 * Menu screen for article requisition that opens the requisition list, the record list or the
 * pending-return list. While alive, it publishes itself through a static handle so the submission
 * screen can close it after a successful request.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 物品领用
 */
@ContentView(R.layout.officeactivity_articleuse)
public class OfficeArticleUseActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_articleuse_finish)
    private RelativeLayout rl_articleuse_finish;    //返回上一级
    @ViewInject(R.id.ll_articleuse_articleuse)
    private LinearLayout ll_articleuse_articleuse;  //物品领用
    @ViewInject(R.id.ll_articleuse_record)
    private LinearLayout ll_articleuse_record;  //物品领用记录
    @ViewInject(R.id.ll_articleuse_return)
    private LinearLayout ll_articleuse_return;
    /**
     * Static handle set in onCreate and cleared in onDestroy. OfficeArticleUseAccountsActivity uses
     * it to finish this screen after a successful submission.
     */
    public static OfficeArticleUseActivity getinsetense=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is assigned on every creation, so it always refers to the newest instance.
        getinsetense=this;
        x.view().inject(this);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only when it still refers to this instance, so finishing an older copy
        // does not drop a newer one's handle.
        if (getinsetense == this) {
            getinsetense = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        rl_articleuse_finish.setOnClickListener(this);
        ll_articleuse_articleuse.setOnClickListener(this);
        ll_articleuse_record.setOnClickListener(this);
        ll_articleuse_return.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {

    }

    @Override
    public void onClick(View v) {
        // Each entry opens exactly one target screen. Back simply finishes, with no result
        // returned.
        switch (v.getId()){
            case R.id.rl_articleuse_finish: //返回上一级
                finish();
                break;
            case R.id.ll_articleuse_articleuse: //物品领用
                J2Activity(OfficeArticleUseListActivity.class);
                break;
            case R.id.ll_articleuse_record: //记录
                J2Activity(UseListActivity.class);
                break;
            case R.id.ll_articleuse_return: //待返还
                // This case opens the pending-return list, which identifies the field that has no
                // inline comment.
                J2Activity(WaitReturnActivity.class);
                break;

        }
    }
}
