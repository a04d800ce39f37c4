package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新增/编辑议题
 * 会议详情（办公室）进入：Data 为会议，议题直接挂在该会议下；
 * 议题申报进入：JOBID、MEETID，编辑时 isEdit=true，Data 为议题。
 */
@ContentView(R.layout.officeactivity_addissues)
public class AddIssuesActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_addissues_finish)
    private RelativeLayout rl_addissues_finish;
    @ViewInject(R.id.tv_addissues_submit)
    private TextView tv_addissues_submit;
    @ViewInject(R.id.et_addissues_name)
    private EditText et_addissues_name;//议题名称
    @ViewInject(R.id.et_addissues_attend)
    private EditText et_addissues_attend;//参会人员
    @ViewInject(R.id.et_addissues_reporter)
    private EditText et_addissues_reporter;//汇报人
    @ViewInject(R.id.et_addissues_nonvoting)
    private EditText et_addissues_nonvoting;//列席人员
    @ViewInject(R.id.et_addissues_content)
    private EditText et_addissues_content;//议题内容

    private String mJOBID;
    private String mMEETID;
    private String mHYDATE;
    private String mID;//编辑的议题ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        rl_addissues_finish.setOnClickListener(this);
        tv_addissues_submit.setOnClickListener(this);
    }

    private void initView() {
        mJOBID = getIntent().getStringExtra("JOBID");
        mMEETID = getIntent().getStringExtra("MEETID");
        Serializable data = getIntent().getSerializableExtra("Data");
        if (data instanceof WaitMeetingItemBean) {
            //办公室会议详情进入
            WaitMeetingItemBean meeting = (WaitMeetingItemBean) data;
            mMEETID = meeting.getID();
            mHYDATE = meeting.getHY_DATE();
        } else if (data instanceof IssuesApplyDetailsBean.IssuesApplyDetailsList
                && getIntent().getBooleanExtra("isEdit", false)) {
            //编辑议题
            IssuesApplyDetailsBean.IssuesApplyDetailsList issues = (IssuesApplyDetailsBean.IssuesApplyDetailsList) data;
            mID = issues.getID();
            et_addissues_name.setText(issues.getHY_YTMC());
            et_addissues_attend.setText(issues.getATTEND());
            et_addissues_reporter.setText(issues.getHY_REPORTER());
            et_addissues_nonvoting.setText(issues.getHY_NONVOTING());
            et_addissues_content.setText(issues.getHY_CONTENT());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addissues_finish:
                finish();
                break;
            case R.id.tv_addissues_submit:
                String name = et_addissues_name.getText().toString().trim();
                String attend = et_addissues_attend.getText().toString().trim();
                if (UILogicJudgeManager.checkIssues(this, name, attend)) {
                    networkSubmit(name, attend);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存议题 T_B_MEETINGRECORD
     */
    private void networkSubmit(String name, String attend) {
        DialogManager.showLoadingDialog(this, "正在提交，请稍等");
        FormBody.Builder builder = new FormBody.Builder()
                .add(TextUtils.isEmpty(mID) ? "add" : "save", "")
                .add("t", "T_B_MEETINGRECORD")
                .add("HY_YTMC", name)
                .add("ATTEND", attend)
                .add("HY_REPORTER", et_addissues_reporter.getText().toString().trim())
                .add("HY_NONVOTING", et_addissues_nonvoting.getText().toString().trim())
                .add("HY_CONTENT", et_addissues_content.getText().toString().trim());
        if (!TextUtils.isEmpty(mID)) {
            builder.add("ID", mID);
        } else {
            builder.add("CREATEUSER", CacheManager.getInstance(this).getJsonData("userId"));
            if (!TextUtils.isEmpty(mJOBID)) {
                builder.add("JOBID", mJOBID);
            } else {
                //办公室直接添加到会议的议题，无需申报审批
                builder.add("ZT", "ywc");
            }
            if (!TextUtils.isEmpty(mMEETID)) {
                builder.add("MEETID", mMEETID);
            }
            if (!TextUtils.isEmpty(mHYDATE)) {
                builder.add("HY_DATE", mHYDATE);
            }
        }
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL)
                .post(builder.build())
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogManager.closeLoadingDialog(AddIssuesActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(AddIssuesActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(AddIssuesActivity.this);
                try {
                    String result = response.body().string();
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    final boolean success = jsonObject.get("success").getAsBoolean();
                    final String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                //返回后上一页在 onResume 里重新加载
                                ToastUtil.showToast(AddIssuesActivity.this, "保存成功");
                                finish();
                            } else {
                                ToastUtil.showToast(AddIssuesActivity.this, TextUtils.isEmpty(msg) ? "保存失败" : msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
