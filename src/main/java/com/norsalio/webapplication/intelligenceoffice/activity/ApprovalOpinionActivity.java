/*
 * Collects an approval comment, submits it to the server, and closes the calling detail screens
 * when the server reports success. onCreate binds the views and reads the intent extras: task id,
 * caller, step ids, status and page. For the issue-application page it also loads earlier comments
 * into a timeline list. Tapping the submit text checks the comment and stores it in a shared
 * field, then picks a path: a direct submit for most callers, a choice dialog for business trips,
 * or, with no caller, a next-step lookup that goes on to a status submit or an issue comment.
 * Every request is enqueued on OkHttp, recorded in mCallList and cancelled in onDestroy, and its
 * callbacks post UI work back with runOnUiThread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ApprovalOpinionTimeLineAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalOpinionBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalOpinionTimeLineBean;
import com.norsalio.webapplication.intelligenceoffice.bean.NextStepBean2;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.OptionDialog;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * 审批意见
 */
@ContentView(R.layout.officeactivity_apprvalopinion)
public class ApprovalOpinionActivity extends BaseActivity implements View.OnClickListener, OptionDialog.OnItemSelectListener {

    /**
     * The view fields are bound by xUtils when x.view().inject runs in onCreate and are null
     * before that, so initView must only run after the inject call.
     */
    @ViewInject(R.id.rl_apprvalopinion_finish)
    private RelativeLayout rl_apprvalopinion_finish;
    @ViewInject(R.id.tv_apprvalopinion_opinion)
    private TextView tv_apprvalopinion_opinion;
    @ViewInject(R.id.et_apprvalopinion_opinion)
    private EditText et_apprvalopinion_opinion;
    @ViewInject(R.id.mylv_apprvalopiniion_list)
    private MyListView mylv_apprvalopiniion_list;
    /**
     * Task id from the "ID" extra; it is appended to the next-step URL and sent as taskid or
     * instid by the later forms.
     */
    private String lcid;
    /**
     * Parsed result of the latest submit response, written by getjson and read back by the submit
     * callbacks that called it.
     */
    private ApprovalOpinionBean mApprovalOpinionBean;
    /**
     * Trimmed comment text, set in onClick before any request is built, so every submit method
     * sends a value that has already passed checkApprovalOpinion.
     */
    private String str_apprvalopinion_opinion;
    /**
     * "Status" extra; the value "tg" labels the button 同意 (agree) and any other value 拒绝 (reject),
     * and it is sent unchanged as sp_status.
     */
    private String mStatus;
    /**
     * Filled from the getNextStepId response, of which only element 0 is ever read.
     */
    private List<NextStepBean2> mList; //下一步Id列表
    /**
     * Name of the calling screen; it picks the branch in onClick, and a null or empty value sends
     * the tap through getNextStepId instead.
     */
    private String from;
    /**
     * When this equals "IssuesApplyDetailsActivity" the screen loads the comment timeline and,
     * after the next-step lookup, takes the issue comment path instead of the status submit.
     */
    private String mPage;
    /**
     * Read only for the issue-application page and sent only by networkForProgress.
     */
    private String jobid;
    /**
     * Backing list shared with the timeline adapter; it is only changed inside a runnable on the
     * main thread, right before notifyDataSetChanged.
     */
    private List<ApprovalOpinionTimeLineBean.ApprovalOpinionTimeLineData> mApprovalOpinionTimeLineDatas = new ArrayList<>();
    private ApprovalOpinionTimeLineBean mApprovalOpinionTimeLineBean;
    private ApprovalOpinionTimeLineAdapter mApprovalOpinionTimeLineAdapter;
    /**
     * Parsed result of the issue-flow requests, written by getissuesjson and kept across calls.
     */
    private BaseBean mBaseBean;
    /**
     * Copy-on-write because calls are added from OkHttp callback threads as well as the main
     * thread, while onDestroy iterates the list; a plain ArrayList could throw
     * ConcurrentModificationException there.
     */
    private List<Call> mCallList;
    /**
     * Defaults to "" in initView when the extra is missing.
     */
    private String spId; //传步骤ID
    private String nextId;    //下一步ID
    /**
     * The order inject, initView, initData, initEvent matters: the views exist only after
     * injection, and the listeners are attached after the labels are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout named in @ContentView and the @ViewInject fields; every later view
        // access depends on this call.
        x.view().inject(this);
        initView();
        initData();
        initEvent();
    }

    /**
     * Reads the extras, labels the submit text from the status, starts the timeline load for the
     * issue page and attaches the adapter to the list.
     */
    private void initView() {
        mList = new ArrayList<>();//下一步Id列表
        mCallList = new CopyOnWriteArrayList<>();

        lcid = getIntent().getStringExtra("ID");
        from = getIntent().getStringExtra("from");
        spId = getIntent().getStringExtra("SPID");
        // Missing step ids become "" so the form bodies built later always receive a string for id
        // and nextstepid.
        if (TextUtils.isEmpty(spId)) {
            spId = "";
        }
        nextId = getIntent().getStringExtra("NEXTID");
        if (TextUtils.isEmpty(nextId)) {
            nextId = "";
        }
        mPage = getIntent().getStringExtra("Page");
        mStatus = getIntent().getStringExtra("Status");
        // Both branches set the same colour; only the label differs between agree and reject.
        if ("tg".equals(mStatus)) {
            tv_apprvalopinion_opinion.setText("同意");
            tv_apprvalopinion_opinion.setBackgroundColor(getResources().getColor(R.color.dot_bule));
        } else {
            tv_apprvalopinion_opinion.setText("拒绝");
            tv_apprvalopinion_opinion.setBackgroundColor(getResources().getColor(R.color.dot_bule));
        }

        // For the issue-application page the label set above is replaced by 保存审批意见 (save approval
        // comment), and the earlier comments are requested.
        if (!TextUtils.isEmpty(mPage) && mPage.equals("IssuesApplyDetailsActivity")) {
            jobid = getIntent().getStringExtra("JOBID");
            tv_apprvalopinion_opinion.setText("保存审批意见");
            tv_apprvalopinion_opinion.setBackgroundColor(getResources().getColor(R.color.dot_bule));
            // The request is enqueued before the adapter is created at the end of this method;
            // this works because the callback touches the adapter only inside a runnable posted to
            // the main thread, which cannot run until onCreate has returned.
            networkForProgress();
        }

        mylv_apprvalopiniion_list.setFocusable(false);
        mApprovalOpinionTimeLineAdapter = new ApprovalOpinionTimeLineAdapter(this, mApprovalOpinionTimeLineDatas);
        mylv_apprvalopiniion_list.setAdapter(mApprovalOpinionTimeLineAdapter);
    }

    /**
     * Both clickable views route to onClick, which tells them apart by view id.
     */
    private void initEvent() {
        rl_apprvalopinion_finish.setOnClickListener(this);
        tv_apprvalopinion_opinion.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing returns RESULT_CANCELED so the caller can tell a cancel from the RESULT_OK
            // set by networkSubmit and networkSaveComment.
            case R.id.rl_apprvalopinion_finish: {
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.tv_apprvalopinion_opinion: {
                // Read at tap time and shared through this field by every submit method.
                str_apprvalopinion_opinion = et_apprvalopinion_opinion.getText().toString().trim();
                //审批意见不能为空
                if (!UILogicJudgeManager.checkApprovalOpinion(this, str_apprvalopinion_opinion)) {
                    break;
                }
                // With a caller set, each listed caller except the business trip one posts
                // networkSubmit with the step ids from the intent; the business trip caller opens
                // OptionDialog, whose choice arrives in onItemSelect; any other caller value does
                // nothing on tap.
                if (!TextUtils.isEmpty(from)) {
                    switch (from) {
                        case "WorkFoodDetailsActivity": {
                            networkSubmit(spId, nextId);
                            break;
                        }
                        case "MeetingRoomDetailsActivity": {
                            networkSubmit(spId, nextId);
                            break;
                        }
                        case "SealApplyDetailsActivity": {
                            networkSubmit(spId, nextId);
                            break;
                        }
                        case "PersonalBorrowDetailsActivity": {
                            networkSubmit(spId, nextId);
                            break;
                        }
                        case "BusinessTripDetailsActivity": {
                            // A new dialog is built on each tap with this activity as listener, so
                            // the selection reaches onItemSelect with the comment already stored
                            // in the field.
                            OptionDialog optionDialog = new OptionDialog(this);
                            optionDialog.setOnItemSelectListener(this);
                            optionDialog.show();
                            break;
                        }
                        case "UseCarDetailsActivity": {
                            networkSubmit(spId, nextId);
                            break;
                        }

                    }
                } else {
                    // With no caller, the step ids are not taken from the intent; they are fetched
                    // from the server first and the submit follows from that response.
                    getNextStepId();
                }
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels each recorded call so no callback keeps working for this screen after it is gone;
     * cancelling a call that has already finished has no effect.
     */
    @Override
    protected void onDestroy() {
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList
                    ) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        super.onDestroy();

    }

    /**
     * 获取下一步节点
     */
    private void getNextStepId() {
        // Plain GET: the task id is appended directly to NEXT_STEP_ID_URL.
        String url = AppConfig.NEXT_STEP_ID_URL + lcid;
        Request request = new Request.Builder().url(url).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            // OkHttp runs this callback on a background thread, so the toast is posted to the main
            // thread.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A missing "success" or "data" key, or a body that is not a JSON object, throws
                // inside this try and is only printed; the user sees no message in that case.
                try {
                    String result = response.body().string();
                    JsonParser parser = new JsonParser();
                    final JsonObject object = (JsonObject) parser.parse(result);
                    boolean success = object.get("success").getAsBoolean();
                    if (success) {
                        JsonArray jsonArray = object.get("data").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // Each array element is mapped by Gson to a NextStepBean2 and appended
                            // to mList.
                            for (JsonElement t : jsonArray) {
                                NextStepBean2 nextStepBean2 = new Gson().fromJson(t, NextStepBean2.class);
                                mList.add(nextStepBean2);
                            }
                        }
                        // Only the first entry's SPID and NEXTID are used; for example, with two
                        // steps returned the second is ignored, and with an empty array nothing is
                        // submitted and no message appears.
                        if (mList.size() > 0) {
                            String spid = mList.get(0).getSPID();
                            String nextid = mList.get(0).getNEXTID();
                            if (TextUtils.isEmpty(spid)) {
                                spid = "";
                            }
                            if (TextUtils.isEmpty(nextid)) {
                                nextid = "";
                            }
                            // 议题页面保存审批意见并发送
                            if (!"IssuesApplyDetailsActivity".equals(mPage)) {
                                // These submit calls run on the OkHttp callback thread; they only
                                // build and enqueue another request, and their add to mCallList
                                // happens on this thread too.
                                networkForSubmitStatus(spid, nextid);
                            } else {
                                networkForSubmitIssues(nextid);
                            }

                        }
                    } else {
                        // A missing "msg" key throws here and is caught below, so no toast is
                        // shown in that case.
                        final String msg = object.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, msg);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The call is recorded after enqueue so onDestroy can cancel it whether or not it has
        // finished.
        mCallList.add(call);
    }

    /**
     * Posts a form with the SaveComment flag and table t_b_comment to CONTROLLER_URL, carrying the
     * step id, status, comment and next step. It is reached from getNextStepId on non-issue pages
     * and from dialog choice 1. On success it sets three refresh flags, finishes each open detail
     * screen held in a static field, then finishes itself without setting a result code.
     */
    private void networkForSubmitStatus(String spId, String nextId) {
        RequestBody body = new FormBody.Builder()
                .add("SaveComment", "")
                .add("id", spId)
                .add("t", "t_b_comment")
                .add("sp_status", mStatus)
                .add("sp_msg", str_apprvalopinion_opinion)
                .add("timeFields", "sp_time")
                .add("nextstepid", nextId)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getjson both stores the bean in the field and returns it, returning null
                        // when the text is not valid for ApprovalOpinionBean.
                        mApprovalOpinionBean = getjson(result);
                        if (mApprovalOpinionBean != null && mApprovalOpinionBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Three boolean flags are written true in the shared cache
                                    // before any screen is closed.
                                    CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("ishomerefresh", true);
                                    CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("isdsprefresh", true);
                                    CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("istgrefresh", true);
                                    // Each detail screen is reached through its static field and
                                    // checked for null first, since only the screens that are open
                                    // at the time have a reference to finish.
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
                                    finish();
                                }
                            });

                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * 审批同意、拒绝
     */

    private void networkSubmit(String spId1, String nextId1) {
        RequestBody body = new FormBody.Builder()
                .add("id", spId1)
                .add("sp_status", mStatus)
                .add("sp_msg", str_apprvalopinion_opinion)
                .add("nextstepid", nextId1)
                .add("timeFields", "sp_time")
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL_8)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mApprovalOpinionBean = getjson(result);
                        // A null bean, meaning the body could not be parsed, ends the callback
                        // without a message.
                        if (mApprovalOpinionBean != null) {
                            if (mApprovalOpinionBean.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("ishomerefresh", true);
                                        CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("isdsprefresh", true);
                                        CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("istgrefresh", true);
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
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ApprovalOpinionActivity.this, "操作失败");
                                    }
                                });
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * Reached only from dialog choice 2 with the nextId field: it posts delid, instid (the task
     * id) and sflx "true" to DATATABLE_URL_54. On success the response's "data" string becomes the
     * id that networkSaveComment sends, so the comment is then saved against that id rather than
     * against spId.
     */
    private void networkDelstep(final String nextId) {
        RequestBody body = new FormBody.Builder()
                .add("delid", nextId)
                .add("instid", lcid)
                .add("sflx", "true")
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_54)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonParser parser;
                    JsonObject object;
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        parser = new JsonParser();
                        object = (JsonObject) parser.parse(result);
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            String id = object.get("data").getAsString();
                            // Runs on the OkHttp thread; networkSaveComment only enqueues its
                            // request, so no UI work happens here.
                            networkSaveComment(id);
                        } else {
                            // Falls back to 操作失败 when the server message is empty; a missing "msg"
                            // key throws instead and is caught below.
                            final String tip = TextUtils.isEmpty(object.get("msg").getAsString()) ? "操作失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApprovalOpinionActivity.this, tip);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * Posts the same fields as networkSubmit to CONTROLLER_URL_8, but the id comes from the
     * networkDelstep response and nextstepid is taken from the nextId field. On success only the
     * business trip detail screen is finished, along with this one, which returns RESULT_OK.
     */
    private void networkSaveComment(String id) {
        RequestBody body = new FormBody.Builder()
                .add("id", id)
                .add("sp_status", mStatus)
                .add("sp_msg", str_apprvalopinion_opinion)
                .add("nextstepid", nextId)
                .add("timeFields", "sp_time")
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL_8)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mApprovalOpinionBean = getjson(result);
                        if (mApprovalOpinionBean != null) {
                            if (mApprovalOpinionBean.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("ishomerefresh", true);
                                        CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("isdsprefresh", true);
                                        CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("istgrefresh", true);
                                        if (BusinessTripDetailsActivity.mBusinessTripDetailsActivity != null) {
                                            BusinessTripDetailsActivity.mBusinessTripDetailsActivity.finish();
                                        }

                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ApprovalOpinionActivity.this, "操作失败");
                                    }
                                });
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);

    }

    /**
     * Second step of the issue path, called only from the networkForSubmitIssues success handler:
     * it posts the send flag with the task id to FLOW_URL. On success it shows 保存成功 (saved), sets
     * the refresh flags and finishes both issue screens and this one.
     */
    private void networkSend() {
        RequestBody body = new FormBody.Builder()
                .add("send", "")
                .add("taskid", lcid)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.FLOW_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getissuesjson keeps the previous mBaseBean when parsing fails, so this
                        // check may see the bean left over from networkForSubmitIssues.
                        mBaseBean = getissuesjson(result);
                        if (mBaseBean != null && mBaseBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApprovalOpinionActivity.this, "保存成功");
                                    CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("ishomerefresh", true);
                                    CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("isdsprefresh", true);
                                    CacheManager.getInstance(ApprovalOpinionActivity.this).putBoolean("istgrefresh", true);
                                    if (IssuesDetailsActivity.issuesDetailsActivity != null) {
                                        IssuesDetailsActivity.issuesDetailsActivity.finish();
                                    }
                                    if (IssuesApplyDetailsActivity.mIssuesApplyDetailsActivity != null) {
                                        IssuesApplyDetailsActivity.mIssuesApplyDetailsActivity.finish();
                                    }
                                    finish();
                                }
                            });

                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);

    }

    /**
     * 启动流程
     */
    private void networkForSubmitIssues(String nextStepId) {
        RequestBody body = new FormBody.Builder()
                .add("addComment", "")
                .add("comment", str_apprvalopinion_opinion)
                .add("user", CacheManager.getInstance(this).getJsonData("nickName"))
                .add("time", "sp_time")
                .add("taskid", lcid)
                .add("nextstepid", nextStepId)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.FLOW_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, getString(R.string.request_failed));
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
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The send request starts only after the comment was
                                        // accepted, so the two requests reach the server in this
                                        // order.
                                        networkSend();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // String concatenation turns a null message into the text
                                        // "null" in the toast.
                                        ToastUtil.showToast(ApprovalOpinionActivity.this, "" + mBaseBean.getMsg());
                                    }
                                });

                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * Posts the comments flag with the task id and job id to FLOW_URL; on a successful response
     * with data, the returned entries are appended to the timeline list.
     */
    private void networkForProgress() {
        RequestBody body = new FormBody.Builder()
                .add("comments", "")
                .add("taskid", lcid)
                .add("jobid", jobid)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.FLOW_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalOpinionActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mApprovalOpinionTimeLineBean = getprogressjson(result);
                        // All three conditions are checked before posting, so the runnable never
                        // calls getData on a null bean and never adds a null list.
                        if (mApprovalOpinionTimeLineBean != null && mApprovalOpinionTimeLineBean.isSuccess() && mApprovalOpinionTimeLineBean.getData() != null) {
                            // addAll and the notify both run on the UI thread, so the list never
                            // changes behind the adapter's back.
                            final ApprovalOpinionTimeLineBean progressBean = mApprovalOpinionTimeLineBean;
                            // The local copy keeps this runnable on the bean from this response,
                            // even if the field is reassigned before the runnable runs.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends rather than replaces; the list starts empty and
                                    // initView calls this request only once, so each entry appears
                                    // once.
                                    mApprovalOpinionTimeLineDatas.addAll(progressBean.getData());
                                    mApprovalOpinionTimeLineAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApprovalOpinionActivity.this, "服务器无数据");
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * On a parse failure this sets the field to null and returns null, so a caller never sees the
     * bean from an earlier response.
     */
    private ApprovalOpinionTimeLineBean getprogressjson(String result) {
        Gson gson = new Gson();
        try {
            // The result is written to the field as well as returned, so the onResponse caller and
            // the field always hold the same bean.
            mApprovalOpinionTimeLineBean = gson.fromJson(result, ApprovalOpinionTimeLineBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mApprovalOpinionTimeLineBean = null;
        }
        return mApprovalOpinionTimeLineBean;
    }

    /**
     * Same rule as getprogressjson: the field is written and returned, and a failed parse sets it
     * to null and returns null.
     */
    private ApprovalOpinionBean getjson(String s) {
        Gson gson = new Gson();
        try {
            mApprovalOpinionBean = gson.fromJson(s, ApprovalOpinionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mApprovalOpinionBean = null;
        }
        return mApprovalOpinionBean;
    }

    /**
     * Unlike getjson, a failed parse returns the previous mBaseBean.
     */
    private BaseBean getissuesjson(String s) {
        Gson gson = new Gson();
        try {
            mBaseBean = gson.fromJson(s, BaseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no earlier parse has succeeded, a failed parse returns null here.
        return mBaseBean;

    }

    @Override
    public void onItemSelect(int position) {
        switch (position) {
            // Position 1 submits the status with the step ids from the intent; position 2 first
            // deletes the next step and then saves the comment; any other position does nothing.
            case 1:
                networkForSubmitStatus(spId, nextId);
                break;
            case 2:
                networkDelstep(nextId);
                break;
        }
    }
}
