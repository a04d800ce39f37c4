/*
 * Read-only detail screen for one work record passed in the "Data" extra; the key is
 * case-sensitive, unlike the "DATA" key the work plan screens use. initData copies the bean's
 * fields into the injected text views and cuts the submit time down to its first ten characters.
 * The only interaction is the back area, which finishes the activity.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 工作纪要详情
 */
@ContentView(R.layout.officeactivity_workrecorddetails)
public class WorkRecordDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_workrecorddetails_finish)
    private RelativeLayout rl_workrecorddetails_finish;
    @ViewInject(R.id.tv_workrecorddetails_title)
    private TextView tv_workrecorddetails_title;
    @ViewInject(R.id.tv_workrecorddetails_time)
    private TextView tv_workrecorddetails_time;
    @ViewInject(R.id.tv_workrecorddetails_ldhd)
    private TextView tv_workrecorddetails_ldhd;
    @ViewInject(R.id.tv_workrecorddetails_ksdt)
    private TextView tv_workrecorddetails_ksdt;
    @ViewInject(R.id.tv_workrecorddetails_bfdw)
    private TextView tv_workrecorddetails_bfdw;
    @ViewInject(R.id.tv_workrecorddetails_xzzygz)
    private TextView tv_workrecorddetails_xzzygz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData and initEvent, because both use @ViewInject fields
        // that stay null until then.
        x.view().inject(this);
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        rl_workrecorddetails_finish.setOnClickListener(this);
    }

    private void initView() {

    }

    private void initData() {
        if (getIntent() != null) {
            // The getIntent check only guards the intent itself; the bean is read straight from
            // the "Data" extra.
            WorkDynamicsRecordItemBean mWorkDynamicsRecordItemBean = (WorkDynamicsRecordItemBean) getIntent().getSerializableExtra("Data");
            tv_workrecorddetails_title.setText(mWorkDynamicsRecordItemBean.getDQQS());
            String temp = mWorkDynamicsRecordItemBean.getTJSJ();
            String strtemp = "";
            if (!TextUtils.isEmpty(temp)) {
                // Any value of ten characters or more keeps only its first ten; for example, a
                // 19-character timestamp becomes its first 10 characters, while an 8-character
                // value is shown whole. An empty or null value leaves the field blank.
                if (temp.length() > 9) {
                    strtemp = temp.substring(0, 10);
                } else {
                    strtemp = temp;
                }
            }
            tv_workrecorddetails_time.setText(strtemp);
            tv_workrecorddetails_ldhd.setText(mWorkDynamicsRecordItemBean.getLDHD());
            tv_workrecorddetails_bfdw.setText(mWorkDynamicsRecordItemBean.getBWFD());
            tv_workrecorddetails_ksdt.setText(mWorkDynamicsRecordItemBean.getBZDT());
            tv_workrecorddetails_xzzygz.setText(mWorkDynamicsRecordItemBean.getXZJH());
            boolean isedit = getIntent().getBooleanExtra("memberOfBGS", false);
            boolean isdelete = getIntent().getBooleanExtra("ksz", false);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the back area is registered in initEvent, so only that id reaches this switch.
        switch (v.getId()) {
            case R.id.rl_workrecorddetails_finish:
                WorkRecordDetailsActivity.this.finish();
                break;

            default:
                break;
        }
    }
}
