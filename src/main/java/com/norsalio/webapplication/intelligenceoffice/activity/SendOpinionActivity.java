/*
 * Collects an approval opinion for the flow whose id comes in the "ID" extra, and submits it in
 * one of two modes chosen by the "Page" extra. In approval mode the opinion goes with the "Status"
 * extra to AppConfig.CONTROLLER_URL. A successful reply sets three cache flags, finishes whichever
 * detail pages are held in static fields, and closes this page. In the issues mode the page first
 * loads the task's existing comments into the timeline list. A submit in that mode posts the
 * comment to AppConfig.FLOW_URL and, only if that succeeds, calls networkSend to advance the task.
 * OkHttp callbacks run off the UI thread, so view and list changes are posted with runOnUiThread,
 * while parsed replies land in bean fields that the parse helpers also write.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ApprovalOpinionTimeLineAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalOpinionBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalOpinionTimeLineBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.config.FileKeys;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 审批意见页面
 */
@ContentView(R.layout.officeactivity_send_opinion)
public class SendOpinionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_apprvalopinion_finish)
    private RelativeLayout rl_apprvalopinion_finish;

    /**
     * Its trimmed text is read only when the submit view is clicked, not while typing.
     */
    @ViewInject(R.id.et_apprvalopinion_opinion)
    private EditText et_apprvalopinion_opinion;

    /**
     * Works as the submit button, and its label shows the mode: 同意 for status "tg", 拒绝 for any
     * other status, or 保存发文意见 in the issues mode.
     */
    @ViewInject(R.id.tv_apprvalopinion_opinion)
    private TextView tv_apprvalopinion_opinion;

    @ViewInject(R.id.mylv_apprvalopiniion_list)
    private MyListView mylv_apprvalopiniion_list;

    /**
     * Sent as id or taskid in every request; an empty value makes initView close the page.
     */
    private String lcid;//流程id

    /**
     * Posted unchanged as sp_status; only the exact value "tg" selects the 同意 label.
     */
    private String mStatus;//判断状态

    private String str_apprvalopinion_opinion;//提交的意见

    /**
     * Only the status submission is held here, so onDestroy can cancel only that request.
     */
    private Call call;

    private ApprovalOpinionBean mApprovalOpinionBean;

    private ApprovalOpinionTimeLineBean mApprovalOpinionTimeLineBean;

    /**
     * This one list instance is shared with the adapter, and networkForProgress refills it in
     * place, so it must not be reassigned.
     */
    private List<ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData> mApprovalOpinionTimeLineDatas = new ArrayList<>();

    private ApprovalOpinionTimeLineAdapter mApprovalOpinionTimeLineAdapter;

    /**
     * Compared with the literal "IssuesApplyDetailsActivity" in initView and onClick, and with
     * FileKeys.IssuesApplyDetailsActivity in initData, to choose the mode.
     */
    private String mPage;//用于判页面跳转

    /**
     * Read from the JOBID extra only in the issues mode; initData needs it non-empty before it
     * loads the timeline.
     */
    private String jobid;

    /**
     * Written by getissuesjson for both the comment reply and the send reply, so it holds
     * whichever was parsed last.
     */
    private BaseBean mBaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initView, which reads and configures the injected views.
        x.view().inject(this);
        initView();
        // initData relies on mPage and jobid that initView has just set, so this order matters.
        initData();
        initEvent();
    }

    private void initView() {
        lcid = getIntent().getStringExtra("ID");
        mPage = getIntent().getStringExtra("Page");
        mStatus = getIntent().getStringExtra("Status");
        if (TextUtils.isEmpty(lcid)) {
            // finish only schedules closing. onCreate still runs initData and initEvent, but jobid
            // stays null, so no timeline request starts.
            finish();
        } else {
            if ("tg".equals(mStatus)) {
                tv_apprvalopinion_opinion.setText("同意");
                tv_apprvalopinion_opinion.setBackgroundColor(getResources().getColor(R.color.dot_bule));
            } else {
                tv_apprvalopinion_opinion.setText("拒绝");
                tv_apprvalopinion_opinion.setBackgroundColor(getResources().getColor(R.color.dot_bule));
            }
            // Replaces the label chosen above; only this mode reads the JOBID extra.
            if (mPage.equals("IssuesApplyDetailsActivity")) {
                jobid = getIntent().getStringExtra("JOBID");
                tv_apprvalopinion_opinion.setText("保存发文意见");
                tv_apprvalopinion_opinion.setBackgroundColor(getResources().getColor(R.color.dot_bule));
            }
            mylv_apprvalopiniion_list.setFocusable(false);
            // The adapter keeps a reference to mApprovalOpinionTimeLineDatas, which is filled
            // later by networkForProgress.
            mApprovalOpinionTimeLineAdapter = new ApprovalOpinionTimeLineAdapter(this, mApprovalOpinionTimeLineDatas);
            mylv_apprvalopiniion_list.setAdapter(mApprovalOpinionTimeLineAdapter);
        }
    }

    private void initEvent() {
        rl_apprvalopinion_finish.setOnClickListener(this);
        tv_apprvalopinion_opinion.setOnClickListener(this);
    }

    private void initData() {
        // 发文意见：显示该流程已有的意见
        if (FileKeys.IssuesApplyDetailsActivity.equals(mPage) && !TextUtils.isEmpty(jobid)) {
            // Starts the asynchronous timeline load; the list stays empty until the reply is
            // posted back.
            networkForProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_apprvalopinion_finish:
                finish();
                break;
            case R.id.tv_apprvalopinion_opinion:
                // An empty opinion is not rejected; after trim it is sent as an empty string.
                str_apprvalopinion_opinion = et_apprvalopinion_opinion.getText().toString().trim();
                // Any Page value other than the literal takes the approval path.
                if (!mPage.equals("IssuesApplyDetailsActivity")) {
                    networkForSubmitStatus();
                } else {
                    networkForSubmitIssues();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled call reports through onFailure, so closing the page mid-request also shows
        // the server-error toast. Switching to another app leaves the submission running.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * 提交同意和拒绝状体
     */
    private void networkForSubmitStatus() {

        // SaveComment is posted with an empty value, and sp_status carries the Status extra as
        // given, e.g. "tg".
        RequestBody formBody = new FormBody.Builder()
                .add("SaveComment", "")
                .add("t", "t_b_comment")
                .add("id", lcid)
                .add("sp_status", mStatus)
                .add("sp_msg", str_apprvalopinion_opinion)
                .add("timeFields", "sp_time")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL)
                .post(formBody)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SendOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any exception here, including one from reading the body, is printed and shown as
                // the server-error toast.
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getjson also stores the bean. A null result from unparsable JSON shows
                        // the server-error toast. A parsed reply whose isSuccess is false does
                        // nothing and leaves the page open.
                        mApprovalOpinionBean = getjson(result);
                        if (mApprovalOpinionBean != null) {
                            if (mApprovalOpinionBean.isSuccess()) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Runs on the UI thread; the three flags are set to true
                                        // before any page is closed.
                                        CacheManager.getInstance(SendOpinionActivity.this).putBoolean("ishomerefresh", true);
                                        CacheManager.getInstance(SendOpinionActivity.this).putBoolean("isdsprefresh", true);
                                        CacheManager.getInstance(SendOpinionActivity.this).putBoolean("istgrefresh", true);
                                        // Each detail activity exposes itself through a static
                                        // field. Any that is set is finished, so closing this page
                                        // does not return to it.
                                        if (BusinessTripDetailsActivity.mBusinessTripDetailsActivity != null) {
                                            BusinessTripDetailsActivity.mBusinessTripDetailsActivity.finish();
                                        }
                                        if (SealApplyDetailsActivity.mSealApplyDetailsActivity != null) {
                                            SealApplyDetailsActivity.mSealApplyDetailsActivity.finish();
                                        }
                                        if (PersonalBorrowDetailsActivity.mPersonalBorrowDetailsActivity != null) {
                                            PersonalBorrowDetailsActivity.mPersonalBorrowDetailsActivity.finish();
                                        }
                                        if (UseCarDetailsActivity.mUseCarDetailsActivity != null) {
                                            UseCarDetailsActivity.mUseCarDetailsActivity.finish();
                                        }
                                        if (MeetingRoomDetailsActivity.meetingRoomDetailsActivity != null) {
                                            MeetingRoomDetailsActivity.meetingRoomDetailsActivity.finish();
                                        }
                                        if (WorkFoodDetailsActivity.mWorkFoodDetailsActivity != null) {
                                            WorkFoodDetailsActivity.mWorkFoodDetailsActivity.finish();
                                        }
                                        // Finished last, after the cache writes and the other
                                        // pages.
                                        SendOpinionActivity.this.finish();
                                    }
                                });
                            }
                        } else {
                            toast("服务器异常");
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendOpinionActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");
                }
            }
        });
    }

    /**
     * 提交启动流程
     */
    private void networkSend() {
        // Advances the task after its comment is saved; it is called only from
        // networkForSubmitIssues on a successful reply.
        RequestBody formBody = new FormBody.Builder()
                .add("send", "")
                .add("taskid", lcid)// 任务的id
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.FLOW_URL)
                .post(formBody)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SendOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // As in the status submit, a reply with isSuccess false is ignored without
                        // a message.
                        mBaseBean = getissuesjson(result);
                        if (mBaseBean != null) {
                            if (mBaseBean.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(SendOpinionActivity.this, "保存成功");
                                        CacheManager.getInstance(SendOpinionActivity.this).putBoolean("ishomerefresh", true);
                                        CacheManager.getInstance(SendOpinionActivity.this).putBoolean("isdsprefresh", true);
                                        CacheManager.getInstance(SendOpinionActivity.this).putBoolean("istgrefresh", true);
                                        // Finishes both issue detail pages if they are registered
                                        // in their static fields.
                                        if (IssuesDetailsActivity.issuesDetailsActivity != null) {
                                            IssuesDetailsActivity.issuesDetailsActivity.finish();
                                        }
                                        if (IssuesApplyDetailsActivity.mIssuesApplyDetailsActivity != null) {
                                            IssuesApplyDetailsActivity.mIssuesApplyDetailsActivity.finish();
                                        }
                                        // The result is set before finish, so the caller's
                                        // onActivityResult receives RESULT_OK.
                                        setResult(RESULT_OK);
                                        SendOpinionActivity.this.finish();
                                    }
                                });
                            }
                        } else {
                            toast("服务器异常");
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendOpinionActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");
                }
            }
        });
    }

    /**
     * 提交保存意见
     */
    private void networkForSubmitIssues() {
        // user comes from the cached "nickName" value, and time is the literal text "sp_time".
        RequestBody formBody = new FormBody.Builder()
                .add("addComment", "")
                .add("comment", str_apprvalopinion_opinion)// 评论
                .add("user", CacheManager.getInstance(this).getJsonData("nickName"))// 发送表单的用户名
                .add("time", "sp_time")
                .add("taskid", lcid)// 任务的id
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.FLOW_URL)
                .post(formBody)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SendOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mBaseBean = getissuesjson(result);
                        if (mBaseBean != null) {
                            if (mBaseBean.isSuccess()) {
                                // The second request starts only here, so a failed comment save
                                // never sends the task on.
                                networkSend();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Concatenating with "" means a null message is shown as
                                        // the text "null" rather than throwing.
                                        ToastUtil.showToast(SendOpinionActivity.this, mBaseBean.getMsg() + "");
                                    }
                                });
                            }
                        } else {
                            toast("服务器异常");
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendOpinionActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");
                }
            }
        });
    }

    /**
     * 获取时间轴数据
     */
    private void networkForProgress() {
        // jobid is present here because initData calls this only when jobid is non-empty.
        RequestBody formBody = new FormBody.Builder()
                .add("comments", "")
                .add("taskid", lcid)// 任务的id
                .add("jobid", jobid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.FLOW_URL)
                .post(formBody)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SendOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The list is replaced on the UI thread after parsing, so an empty, failed or
                // unparsable reply leaves the timeline empty.
                final List<ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData> datas = new ArrayList<>();
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mApprovalOpinionTimeLineBean = getprogressjson(result);
                        if (mApprovalOpinionTimeLineBean != null) {
                            if (mApprovalOpinionTimeLineBean.isSuccess()) {
                                // If getData returns null, addAll throws, the catch prints it, and
                                // the finally still posts an empty list.
                                datas.addAll(mApprovalOpinionTimeLineBean.getData());
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendOpinionActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The shared list is cleared and refilled on the UI thread, then the
                            // adapter is told to redraw.
                            mApprovalOpinionTimeLineDatas.clear();
                            mApprovalOpinionTimeLineDatas.addAll(datas);
                            mApprovalOpinionTimeLineAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 解析时间轴JSON
     */
    private ApprovalOpinionTimeLineBean getprogressjson(String str) {
        // A new Gson is built on each call; the result is also kept in
        // mApprovalOpinionTimeLineBean.
        Gson gson = new Gson();
        try {
            // On a parse error the field is set to null and null is returned.
            mApprovalOpinionTimeLineBean = gson.fromJson(str, ApprovalOpinionTimeLineBean.class);
        } catch (Exception e) {
            mApprovalOpinionTimeLineBean = null;
        }
        return mApprovalOpinionTimeLineBean;
    }

    /**
     * Parses the reply of networkForSubmitStatus; a result of null tells the caller to show the
     * server-error toast.
     */
    private ApprovalOpinionBean getjson(String str) {
        Gson gson = new Gson();
        try {
            // Like getprogressjson, a parse error clears the field and returns null.
            mApprovalOpinionBean = gson.fromJson(str, ApprovalOpinionBean.class);
        } catch (Exception e) {
            mApprovalOpinionBean = null;
        }
        return mApprovalOpinionBean;
    }

    private BaseBean getissuesjson(String str) {
        Gson gson = new Gson();
        try {
            // A parse error clears the field and returns null, as networkSend and
            // networkForSubmitIssues share it.
            mBaseBean = gson.fromJson(str, BaseBean.class);
        } catch (Exception e) {
            mBaseBean = null;
        }
        return mBaseBean;
    }
}
