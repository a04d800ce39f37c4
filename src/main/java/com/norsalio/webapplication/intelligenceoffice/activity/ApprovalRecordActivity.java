package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ApprovalRecordAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalRecordBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * File描述：我抄送的(审批记录)界面
 * 服务器没有抄送列表的接口, 所以列表一直为空
 */
@ContentView(R.layout.officeactivity_approvalrecord)
public class ApprovalRecordActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_approvalrecord_finish)
    private RelativeLayout rl_approvalrecord_finish; //返回
    @ViewInject(R.id.rv_approvalrecord_list)
    private RecyclerView rv_approvalrecord_list;

    private List<ApprovalRecordBean.ApprovalRecordItemBean> mApprovalRecordItemBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        rl_approvalrecord_finish.setOnClickListener(this);
        rv_approvalrecord_list.setLayoutManager(new LinearLayoutManager(this));
        rv_approvalrecord_list.setAdapter(new ApprovalRecordAdapter(this, R.layout.item_officecurrencyapproval, mApprovalRecordItemBeans));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_approvalrecord_finish) {
            finish();
        }
    }
}
