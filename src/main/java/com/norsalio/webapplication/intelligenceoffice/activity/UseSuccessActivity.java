/*
 * Confirmation screen shown after an item-use request, offering to start another request, view the
 * user's use list or leave. All four controls route through onClick, and initView and initData do
 * nothing.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_usesuccess)
public class UseSuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_usesuccess_finish)
    private RelativeLayout rl_usesuccess_finish;

    @ViewInject(R.id.tv_usesuccess_nextuse)
    private TextView tv_usesuccess_nextuse;

    @ViewInject(R.id.tv_usesuccess_looklist)
    private TextView tv_usesuccess_looklist;

    @ViewInject(R.id.tv_usesuccess_returnhome)
    private TextView tv_usesuccess_returnhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {

    }

    private void initData() {

    }

    private void initEvent() {
        rl_usesuccess_finish.setOnClickListener(this);
        tv_usesuccess_nextuse.setOnClickListener(this);
        tv_usesuccess_looklist.setOnClickListener(this);
        tv_usesuccess_returnhome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_usesuccess_finish:
                finish();
                break;
            case R.id.tv_usesuccess_nextuse:
                //再次进入物品领用页面
                Intent intent = new Intent(this, OfficeArticleUseActivity.class);
                startActivity(intent);

                //再次进入物品领用列表页面
                Intent listicicent = new Intent(this, OfficeArticleUseListActivity.class);
                startActivity(listicicent);
                finish();
                break;
            case R.id.tv_usesuccess_looklist:
                // Unlike the other actions this keeps the screen open, so pressing back on the
                // list returns here.
                Intent uselistintent = new Intent(this, UseListActivity.class);
                startActivity(uselistintent);
                break;
            case R.id.tv_usesuccess_returnhome:
                // Closes the screen the same way the top-left back control does.
                finish();
                break;
            default:
                break;
        }
    }



}
