/*
 * Shows the details of one issue application. Its identifiers and status come from the launching
 * Intent, and each onResume posts a detail query whose item list feeds IssuesNotCommitAdapter.
 * When the isCreate extra is set, a workflow job is started first, and its task and job IDs
 * replace the Intent values before the list is queried again. Row taps and the add button open
 * AddIssuesActivity. Delete and submit post to the server; a delete then queries again, and a
 * successful submit finishes the screen. Every OkHttp request is enqueued, kept in mCallList so
 * onStop can cancel it, and answers on a background thread, so view updates go through
 * runOnUiThread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.IssuesNotCommitAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyCreateBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.LeaderIssuesItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.interfaces.OnItemClickListener;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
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

@ContentView(R.layout.officeactivity_applydetails)
public class ApplyDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_applydetails_finish)
    private RelativeLayout rl_applydetails_finish;

    @ViewInject(R.id.rl_applydetails_add)
    private RelativeLayout rl_applydetails_add;

    @ViewInject(R.id.mylv_applydetails_list)
    private MyListView mylv_applydetails_list;

    @ViewInject(R.id.tv_applydetails_status)
    private TextView tv_applydetails_status;
    @ViewInject(R.id.tv_applydetails_step)
    private TextView tv_applydetails_step;

    @ViewInject(R.id.tv_applydetails_submit)
    private TextView tv_applydetails_submit;

    @ViewInject(R.id.tv_applydetails_time)
    private TextView tv_applydetails_time;
    @ViewInject(R.id.tv_applydetails_room)
    private TextView tv_applydetails_room;

    /**
     * Stepname and SQZT are read from the Intent and shown as text; after a workflow is created,
     * the step label is replaced from the create response.
     */
    private String Stepname;
    private String SQZT;  //申请状态
    /**
     * JOBID comes from the Intent or from the create response, is sent as jobid in the detail
     * query, and is returned as message_id when fromMessage is set.
     */
    private String JOBID;
    /**
     * TASKID is filled only by a successful detail query or a successful workflow creation, and is
     * the taskid that submit sends.
     */
    private String TASKID;
    /**
     * HYID is sent as meetid when the workflow starts, and each successful detail query replaces
     * it with the server's MEETID.
     */
    private String HYID;
    /**
     * isShowGroup sets only the submit button's first visibility; every successful detail query
     * later sets it from the item count.
     */
    private boolean isShowGroup;
    private boolean isCreate;

    /**
     * mIssuesApplyDetailsBean holds the last parsed detail response and is written on OkHttp's
     * thread; the add button and row taps read its JOBID and MEETID, and it stays null until the
     * first parse succeeds.
     */
    private IssuesApplyDetailsBean mIssuesApplyDetailsBean;
    private IssuesApplyCreateBean mIssuesApplyCreateBean;
    /**
     * The adapter is given this same list instance, so positions from the adapter and the ListView
     * index into it directly; it is changed only on the UI thread.
     */
    private List<IssuesApplyDetailsBean.IssuesApplyDetailsList> mIssuesApplyDetailsLists = new ArrayList<>();
    private IssuesNotCommitAdapter mIssuesNotCommitAdapter;
    /**
     * mBaseBean is shared by the submit and delete callbacks; getjson leaves it unchanged when
     * parsing fails.
     */
    private BaseBean mBaseBean;
    /**
     * Each enqueued call is appended here after enqueue, and onStop cancels every entry.
     */
    private List<Call> mCallList;
    /**
     * When true, each path that finishes first sets RESULT_OK with message_id set to JOBID.
     */
    private boolean fromMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initview, because initview calls methods on the injected
        // views.
        x.view().inject(this);
        //接收消息中心跳转过来的事件
        if (getIntent() != null) {
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        } else {
            fromMessage = false;
        }
        // initview can start the workflow request, so mCallList must already exist; it is created
        // at the top of initview.
        initview();
        initdata();
    }

    private void initdata() {

    }

    private void initview() {
        mCallList = new CopyOnWriteArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // A serialized item bean takes precedence; the four separate string extras are read
            // only when that bean is absent.
            LeaderIssuesItemBean.LeaderIssuesItemData bean = (LeaderIssuesItemBean.LeaderIssuesItemData) intent.getSerializableExtra("LeaderIssuesItemData");
            isCreate = intent.getBooleanExtra("isCreate",false);
            if (bean != null) {
                JOBID = bean.getJobid();
                HYID = bean.getMEETID();
                SQZT = bean.getSQZT();
                Stepname = bean.getStepname();
            } else {
                JOBID = intent.getStringExtra("JOBID");
                HYID = intent.getStringExtra("mHYID");
                SQZT = intent.getStringExtra("SQZT");
                Stepname = intent.getStringExtra("Stepname");
            }
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
        }
        if (isShowGroup) {
            tv_applydetails_submit.setVisibility(View.VISIBLE);
        } else {
            tv_applydetails_submit.setVisibility(View.GONE);
        }
        // A missing extra shows as the text null because of the string concatenation.
        tv_applydetails_status.setText("" + SQZT);
        tv_applydetails_step.setText("" + Stepname);
        rl_applydetails_finish.setOnClickListener(this);
        rl_applydetails_add.setOnClickListener(this);
        tv_applydetails_submit.setOnClickListener(this);
        mylv_applydetails_list.setFocusable(false);
        // The adapter's delete callback gives a position into mIssuesApplyDetailsLists, and that
        // item's ID is sent for deletion; row taps are handled by the ListView listener below, not
        // by onItemClick here.
        mIssuesNotCommitAdapter = new IssuesNotCommitAdapter(this, mIssuesApplyDetailsLists, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int posit) {

            }

            @Override
            public void onDeleteClick(int posit) {
                networkDeleteIssues(mIssuesApplyDetailsLists.get(posit).getID());
            }
        });

        mylv_applydetails_list.setAdapter(mIssuesNotCommitAdapter);
        // Opens AddIssuesActivity in edit mode with the tapped item, plus JOBID and MEETID from
        // the last parsed detail response.
        mylv_applydetails_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //进入议题编辑界面
                Intent intent = new Intent(ApplyDetailsActivity.this, AddIssuesActivity.class);
                intent.putExtra("JOBID", mIssuesApplyDetailsBean.getData().getJOBID());
                intent.putExtra("MEETID", mIssuesApplyDetailsBean.getData().getMEETID());
                intent.putExtra("isEdit", true);
                intent.putExtra("Data", mIssuesApplyDetailsLists.get(i));
                startActivity(intent);
            }
        });

        // The workflow request is enqueued here, before onResume runs its own query with the
        // Intent's JOBID; on success, networksaveComment queries again with the new JOBID.
        if (isCreate){
            networksaveComment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, so returning from AddIssuesActivity shows added or
        // edited items.
        network();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_applydetails_finish:
                if (fromMessage){
                    Intent backIntent = new Intent();
                    backIntent.putExtra("message_id",JOBID);
                    setResult(RESULT_OK,backIntent);
                }
                finish();
                break;
            case R.id.rl_applydetails_add:
                // Until a detail response has been parsed, the add button does nothing, because
                // there is no JOBID or MEETID to pass on.
                if (mIssuesApplyDetailsBean == null || mIssuesApplyDetailsBean.getData() == null) {
                    break;
                }
                //进入新增议题界面
                Intent intent = new Intent(this, AddIssuesActivity.class);
                intent.putExtra("JOBID", mIssuesApplyDetailsBean.getData().getJOBID());
                intent.putExtra("MEETID", mIssuesApplyDetailsBean.getData().getMEETID());
                //申报议题进入时带着会议 (会议时间)
                intent.putExtra("Data", getIntent().getSerializableExtra("Data"));
                startActivity(intent);
                break;
            case R.id.tv_applydetails_submit:
                networkSaveSend();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 取消所有未完成的请求
     */
    @Override
    protected void onStop() {
        // Cancelling a call that is still running makes OkHttp deliver it to onFailure, so a
        // request stopped here can still show its failure toast; onResume queries again on return.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    /**
     * 查询议题申请详情
     */
    private void network() {
        // The dialog is opened here, and each callback branch closes it, whether the request
        // succeeds or fails.
        DialogManager.showLoadingDialog(this, "正在查询，请稍等");
        // The request has an empty ytspxq field with the job ID beside it; a null JOBID is sent as
        // the text null.
        RequestBody body = new FormBody.Builder()
                .add("ytspxq", "")
                .add("jobid", "" + JOBID)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL)
                .post(body)
                .build();
        // enqueue returns at once, and OkHttp calls back on its own thread, which is why each view
        // change below is wrapped in runOnUiThread.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApplyDetailsActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DialogManager.closeLoadingDialog(ApplyDetailsActivity.this);
                    // Reads the whole body as a string; an IOException here is only printed, so no
                    // toast is shown.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getbasejson also writes the field on success; if parsing throws, it
                        // returns null. The runnable reads this response's own bean, not the field.
                        final IssuesApplyDetailsBean bean = getbasejson(result);
                        // A parse failure or an unsuccessful response shows nothing, and the list
                        // keeps its old items.
                        if (bean != null && bean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //时间
                                    tv_applydetails_time.setText(bean.getData().getCREATETIME());
                                    tv_applydetails_room.setText(bean.getData().getDEPARTNAME());
                                    // TASKID and HYID are refreshed from the server, so a later
                                    // submit sends the task named in the latest response.
                                    TASKID = bean.getData().getTaskid();
                                    HYID = bean.getData().getMEETID();
                                    // Clearing and refilling the shared list, then notifying the
                                    // adapter, all happens on the UI thread, so the adapter never
                                    // sees a half-updated list.
                                    mIssuesApplyDetailsLists.clear();
                                    mIssuesApplyDetailsLists.addAll(bean.getData().getYtList());
                                    mIssuesNotCommitAdapter.notifyDataSetChanged();
                                    // The server's item count decides the submit button,
                                    // overriding isShowGroup: with 0 items it is hidden, with 1 or
                                    // more it is shown.
                                    if (bean.getData().getYtList().size()!=0) {
                                        tv_applydetails_submit.setVisibility(View.VISIBLE);
                                    }else {
                                        tv_applydetails_submit.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApplyDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        });
        mCallList.add(call);
    }

    /**
     * 返回解析
     */
    private IssuesApplyDetailsBean getbasejson(String strs) {
        // Any exception from Gson returns null, but the field keeps its previous value because the
        // assignment never completes.
        Gson gson = new Gson();
        try {
            mIssuesApplyDetailsBean = gson.fromJson(strs, IssuesApplyDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mIssuesApplyDetailsBean;
    }

    /**
     * 保存-提交  当议题增加 流程在走的时候
     */
    private void networkSaveSend() {
        // Posts an empty send field and TASKID to the flow endpoint; TASKID is null until a detail
        // query or workflow creation succeeds.
        RequestBody body = new FormBody.Builder()
                .add("send", "")
                .add("taskid", "" + TASKID)
                .build();
        Request request = new Request.Builder()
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
                        ToastUtil.showToast(ApplyDetailsActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DialogManager.closeLoadingDialog(ApplyDetailsActivity.this);
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // If getjson returns null because no parse has ever succeeded, isSuccess
                        // throws a NullPointerException; the catch block below handles it with a
                        // toast.
                        mBaseBean = getjson(result);
                        if (mBaseBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApplyDetailsActivity.this, "提交成功");
                                    CacheManager.getInstance(ApplyDetailsActivity.this).putBoolean("ishomerefresh", true);
                                    CacheManager.getInstance(ApplyDetailsActivity.this).putBoolean("isdsprefresh", true);
                                    CacheManager.getInstance(ApplyDetailsActivity.this).putBoolean("istgrefresh", true);
                                    // The result is set before finish so that the calling screen
                                    // receives message_id.
                                    if (fromMessage){
                                        Intent backIntent = new Intent();
                                        backIntent.putExtra("message_id",JOBID);
                                        setResult(RESULT_OK,backIntent);
                                    }
                                    finish();
                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The message is read from the shared field when the runnable
                                    // runs on the UI thread.
                                    ToastUtil.showToast(ApplyDetailsActivity.this, mBaseBean.getMsg());
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApplyDetailsActivity.this, "提交至服务器失败,请稍后再试...");

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");

                }
            }
        });
        mCallList.add(call);
    }

    /**
     * 删除议题
     */
    private void networkDeleteIssues(String id) {
        // Posts an empty save field with the table name, the record ID and a zt value of ysc to
        // the data-table endpoint.
        DialogManager.showLoadingDialog(this, "请稍后......");
        RequestBody body = new FormBody.Builder()
                .add("save", "")
                .add("t", "T_B_MEETINGRECORD")
                .add("ID", "" + id)
                .add("zt", "ysc")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApplyDetailsActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DialogManager.closeLoadingDialog(ApplyDetailsActivity.this);
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mBaseBean = getjson(result);
                        if (mBaseBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApplyDetailsActivity.this, "删除成功");
                                    // A successful delete re-runs the detail query, so the list
                                    // and the submit button's visibility reflect the removed item.
                                    network();
                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApplyDetailsActivity.this, mBaseBean.getMsg());
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApplyDetailsActivity.this, "提交至服务器失败,请稍后再试...");

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");

                }
            }
        });
        mCallList.add(call);
    }

    /**
     * 申请议题时创建保存流程   因为申请议题时会创建一条议题申请数据  所以我们创建流程
     */
    private void networksaveComment() {
        // Posts startJob with a fixed jobkey, bSign true, HYID as meetid, and the org and user IDs
        // read from CacheManager.
        RequestBody body = new FormBody.Builder()
                .add("startJob", "")
                .add("jobkey", "OA_YTSQ")    //议题申请
                .add("bSign", "true")
                .add("meetid", ""+HYID)
                .add("orgid", "" + CacheManager.getInstance(this).getJsonData("ORG_ID"))
                .add("startuser", "" + CacheManager.getInstance(this).getJsonData("userId"))
                .build();
        Request request = new Request.Builder()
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
                        ToastUtil.showToast(ApplyDetailsActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DialogManager.closeLoadingDialog(ApplyDetailsActivity.this);
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getCreatejson has no catch, so malformed JSON throws into the catch
                        // (Exception) below, which shows a toast.
                        mIssuesApplyCreateBean = getCreatejson(result);
                        if (mIssuesApplyCreateBean.isSuccess()) {
                            // TASKID and JOBID are assigned on the callback thread before
                            // network() is called, so the follow-up query asks for the new job.
                            TASKID = mIssuesApplyCreateBean.getData().getTaskid();
                            JOBID = mIssuesApplyCreateBean.getData().getJobid();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApplyDetailsActivity.this, "议题申请成功，请点击右上角填写议题。");
                                    tv_applydetails_step.setText(mIssuesApplyCreateBean.getData().getStepname());
                                    tv_applydetails_status.setText("待提交");

                                }
                            });
                            network();
                        } else {
                            // A creation that is refused or returns an empty body closes the
                            // screen after a toast, returning message_id when fromMessage is set.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ApplyDetailsActivity.this, mIssuesApplyCreateBean.getMsg());
                                    if (fromMessage){
                                        Intent backIntent = new Intent();
                                        backIntent.putExtra("message_id",JOBID);
                                        setResult(RESULT_OK,backIntent);
                                    }
                                    finish();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApplyDetailsActivity.this, "提交至服务器失败,请稍后再试...");
                                if (fromMessage){
                                    Intent backIntent = new Intent();
                                    backIntent.putExtra("message_id",JOBID);
                                    setResult(RESULT_OK,backIntent);
                                }
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");

                }
            }
        });
        mCallList.add(call);
    }

    /**
     * Parse errors are not caught here and propagate to the caller's catch block.
     */
    private IssuesApplyCreateBean getCreatejson(String strs) {
        Gson gson = new Gson();
        mIssuesApplyCreateBean = gson.fromJson(strs, IssuesApplyCreateBean.class);
        return mIssuesApplyCreateBean;
    }

    /**
     * On a parse failure, the previous mBaseBean is returned; it may belong to an earlier request
     * or be null.
     */
    private BaseBean getjson(String strs) {
        Gson gson = new Gson();
        try {
            mBaseBean = gson.fromJson(strs, BaseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBaseBean;
    }
}
