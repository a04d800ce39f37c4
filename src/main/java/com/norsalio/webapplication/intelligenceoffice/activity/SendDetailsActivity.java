/*
 * Detail screen with back, agree and refuse buttons for one item whose id arrives in the "ID"
 * extra. Both decision buttons open ApprovalOpinionActivity with that id, a fixed Page value and a
 * Status of "tg" for agree or "btg" for refuse, without waiting for a result.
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

/**
 * Function: 发文
 */

@ContentView(R.layout.officeactivity_senddetails)
public class SendDetailsActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.rl_receiptdetails_finish)
    private RelativeLayout rl_receiptdetails_finish;
    @ViewInject(R.id.tv_supervisedetals_agree)//同意
    private TextView tv_supervisedetals_agree;
    @ViewInject(R.id.tv_supervisedetals_refuse)//拒绝
    private TextView tv_supervisedetals_refuse;
    /**
     * Item id from the launching intent; null when the caller passes no "ID" extra, and then
     * forwarded as null.
     */
    private String lcid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initEvent, which sets listeners on the injected views.
        x.view().inject(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        rl_receiptdetails_finish.setOnClickListener(this);
        tv_supervisedetals_agree.setOnClickListener(this);
        tv_supervisedetals_refuse.setOnClickListener(this);
    }


    private void initView() {
        // Read once in onCreate, before any click can use it.
        lcid = getIntent().getStringExtra("ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_receiptdetails_finish:
                finish();
                break;

            case R.id.tv_supervisedetals_agree://同意

                // The agree and refuse branches differ only in the Status extra they send.
                Intent approvalopinionagreeintent = new Intent(this, ApprovalOpinionActivity.class);
                approvalopinionagreeintent.putExtra("ID", lcid);
                // Page is the same fixed text for both decisions.
                approvalopinionagreeintent.putExtra("Page", "SealApplyDetailsActivity");
                approvalopinionagreeintent.putExtra("Status", "tg");
                startActivity(approvalopinionagreeintent);
                break;
            case R.id.tv_supervisedetals_refuse://拒绝

                Intent approvalopinionrefuseintent = new Intent(this, ApprovalOpinionActivity.class);
                approvalopinionrefuseintent.putExtra("ID", lcid);
                approvalopinionrefuseintent.putExtra("Page", "SealApplyDetailsActivity");
                approvalopinionrefuseintent.putExtra("Status", "btg");
                startActivity(approvalopinionrefuseintent);
                break;
            default:
                break;
        }

    }
}
