/*
 * Shows the approval details of one issue application, identified by the JOBID intent extra.
 * initview reads the extras into the header views, attaches two adapters backed by lists this
 * class owns, and then calls network. network posts the job id and, on success, refills both lists
 * on the UI thread. Pending calls are kept in mCallList and cancelled in onStop, and onRestart
 * requests again only if no reply has been parsed yet. A static field exposes the live instance,
 * and the close button hands the job id back as a result when the screen was opened from the
 * message screen.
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
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.IssuesApplyAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:议题申报的审批详情
 */
@ContentView(R.layout.officeactivity_issuesapplydetails)
public class IssuesApplyDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_issuesapplydetails_finish)
    private RelativeLayout rl_issuesapplydetails_finish;
    @ViewInject(R.id.rl_issuesapplydetails_add)
    private RelativeLayout rl_issuesapplydetails_add;

    @ViewInject(R.id.tv_issuesapplydetails_room)
    private TextView tv_issuesapplydetails_room;

    @ViewInject(R.id.tv_issuesapplydetails_time)
    private TextView tv_issuesapplydetails_time;

    @ViewInject(R.id.tv_issuesapplydetails_status)
    private TextView tv_issuesapplydetails_status;

    @ViewInject(R.id.tv_issuesapplydetails_submit)
    private TextView tv_issuesapplydetails_submit;

    @ViewInject(R.id.tv_issuesapplydetails_step)
    private TextView tv_issuesapplydetails_step;

    @ViewInject(R.id.mylv_issuesapplydetails_list)
    private MyListView mylv_issuesapplydetails_list;

    @ViewInject(R.id.mylv_issuesapplydetails_approvallist)
    private MyListView mylv_issuesapplydetails_approvallist;


    /**
     * Shows mIssuesApplyDetailsLists. It is created in initview before network runs, because the
     * success callback notifies it.
     */
    private IssuesApplyAdapter mIssuesApplyAdapter;
    /**
     * Backing list for the issue adapter. It is cleared and refilled only on the UI thread, and
     * item clicks index into it by position.
     */
    private List<IssuesApplyDetailsBean.IssuesApplyDetailsList> mIssuesApplyDetailsLists = new ArrayList<>();
    /**
     * The last parsed reply. It is null before the first parse and after a parse failure, and
     * onRestart and the submit click both check it.
     */
    private IssuesApplyDetailsBean mIssuesApplyDetailsBean;

    private CurrencyDetailsTimeLineAdapter mCurrencyDetailsTimeLineAdapter;
    /**
     * Backing list for the approval timeline adapter, refilled from getSpList on each successful
     * load.
     */
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();

    /**
     * Every call network enqueues is appended here so that onStop can cancel it.
     */
    private List<Call> mCallList;
    /**
     * The job id from the intent extra. It is an empty string when there is no intent, and it is
     * sent with each request and returned as message_id.
     */
    private String JOBID;
    //判断是否从消息页面跳转来的
    private boolean fromMessage;
    /**
     * Points at the most recently created instance. It is set in onCreate and cleared in
     * onDestroy when it still points at the instance being destroyed.
     */
    public static IssuesApplyDetailsActivity mIssuesApplyDetailsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The static reference is set before initview, so it already points at this instance while
        // the first request runs.
        mIssuesApplyDetailsActivity = this;
        if(getIntent()!=null) {
            // A missing extra defaults to false, so no result is set on close.
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment",false);
        }else{
            fromMessage = false;
        }
        initview();
        initData();

    }

    private void initData() {
    }

    private void initview() {
        mCallList = new ArrayList<>();
        // These defaults apply when there is no intent: status and step show empty text and the
        // submit button is hidden.
        boolean isShowGroup= false;
        String SQZT = "";
        String stepname = "";
        Intent intent = getIntent();
        if (intent!=null) {
            JOBID = intent.getStringExtra("JOBID");
            SQZT = intent.getStringExtra("SQZT");
            stepname = intent.getStringExtra("Stepname");
            String tasktime = intent.getStringExtra("taskTime");
            String departname = intent.getStringExtra("departName");
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            // A missing time or department extra is shown as empty text until the server reply
            // overwrites both fields.
            tv_issuesapplydetails_time.setText(TextUtils.isEmpty(tasktime) ? "" : tasktime);
            tv_issuesapplydetails_room.setText(TextUtils.isEmpty(departname) ? "" : departname);
        } else {
            JOBID = "";
        }

        // The submit button is shown only when the caller passes isShowGroup as true.
        if(isShowGroup){
            tv_issuesapplydetails_submit.setVisibility(View.VISIBLE);
        } else {
            tv_issuesapplydetails_submit.setVisibility(View.GONE);
        }
        tv_issuesapplydetails_status.setText(SQZT);
        tv_issuesapplydetails_step.setText(stepname);

        rl_issuesapplydetails_finish.setOnClickListener(this);
        rl_issuesapplydetails_add.setOnClickListener(this);
        tv_issuesapplydetails_submit.setOnClickListener(this);

        // Both lists are made non-focusable before their adapters are attached.
        mylv_issuesapplydetails_list.setFocusable(false);
        mIssuesApplyAdapter = new IssuesApplyAdapter(this,mIssuesApplyDetailsLists);
        mylv_issuesapplydetails_list.setAdapter(mIssuesApplyAdapter);

        mylv_issuesapplydetails_approvallist.setFocusable(false);
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter(IssuesApplyDetailsActivity.this,mCurrencyDetailsItemBeans);
        mylv_issuesapplydetails_approvallist.setAdapter(mCurrencyDetailsTimeLineAdapter);

        // Opens the detail screen for the tapped entry. The cast requires the entry type to
        // implement Serializable, or putExtra throws ClassCastException.
        mylv_issuesapplydetails_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IssuesApplyDetailsActivity.this,IssuesDetailsActivity.class);
                intent.putExtra("Details", (Serializable) mIssuesApplyDetailsLists.get(position));
                startActivity(intent);
            }
        });

        // The request starts last because its success path notifies both adapters created above.
        network();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // When the screen came from the message screen, the job id is set as the result before
            // finish so the caller receives it.
            case R.id.rl_issuesapplydetails_finish:
                //判断是否从消息容器跳转过来的
                if(fromMessage){
                    Intent intent = new Intent();
                    intent.putExtra("message_id", this.JOBID);
                    this.setResult(RESULT_OK, intent);
                }

                this.finish();
                break;
            case R.id.rl_issuesapplydetails_add:

                // The add button opens ApplyDetailsActivity with isCreate set to true.
                Intent mintent = new Intent(this, ApplyDetailsActivity.class);
                mintent.putExtra("isCreate", true);
                startActivity(mintent);
                break;
            case R.id.tv_issuesapplydetails_submit:
                // Submitting needs a parsed reply, because the task id comes from its data; before
                // that the click is ignored.
                if (mIssuesApplyDetailsBean == null || mIssuesApplyDetailsBean.getData() == null) {
                    break;
                }
                Intent intent1 = new Intent(this, ApprovalOpinionActivity.class);
                intent1.putExtra("JOBID", JOBID);

                intent1.putExtra("ID", mIssuesApplyDetailsBean.getData().getTaskid());
                // Passes this class's simple name as the Page extra to the opinion screen.
                intent1.putExtra("Page", "IssuesApplyDetailsActivity");
                startActivity(intent1);
                break;
        }
    }


    /**
     * 在Activity停止时将网络访问取消
     */
    @Override
    protected void onStop() {
        // Each stored call is cancelled. A cancelled call reaches onFailure, where the cancelled
        // flag suppresses the error toast.
        if (mCallList != null && mCallList.size()> 0) {
            for (Call call: mCallList){
                if (call != null){
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests again only when nothing was parsed. For example, if onStop cancelled the first
        // load, coming back retries it, while any parsed reply, even one with isSuccess false,
        // blocks a reload.
        if (mIssuesApplyDetailsBean == null) {
            network();
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only while it still points here, so a newer instance
        // created earlier keeps its reference.
        if (mIssuesApplyDetailsActivity == this) {
            mIssuesApplyDetailsActivity = null;
        }
        super.onDestroy();
    }

    /**
     *基本内容的网络
     */
    private void network() {
        // Opens a loading dialog that each callback path closes again.
        DialogManager.showLoadingDialog(IssuesApplyDetailsActivity.this,"正在查询，请稍等");
        // Posts a form with the key ytspxq set to an empty value and jobid set to the current
        // JOBID, sent to AppConfig.CONTROLLER_URL.
        RequestBody requestBody = new FormBody.Builder()
                .add("ytspxq","")
                .add("jobid",""+JOBID)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL)
                .post(requestBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cancelled state is read on the worker thread. A failure caused by the onStop
                // cancel still closes the dialog but shows no toast.
                final boolean canceled = call.isCanceled();
                IssuesApplyDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!canceled) {
                            ToastUtil.showToast(IssuesApplyDetailsActivity.this,"服务器异常");
                        }
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Closed before reading the body, so every response path dismisses the dialog.
                    DialogManager.closeLoadingDialog(IssuesApplyDetailsActivity.this);
                    String responseData = response.body().string();
                    if (!TextUtils.isEmpty(responseData)){
                        // getbasejson also assigns the field. On a parse error it sets the field
                        // to null and returns null.
                        mIssuesApplyDetailsBean = getbasejson(responseData);
                        // A parsed reply whose isSuccess is false updates nothing and shows no
                        // message.
                        if (mIssuesApplyDetailsBean != null){
                            if (mIssuesApplyDetailsBean.isSuccess()){
                                // View and list updates are posted together to the UI thread, so
                                // each adapter is notified right after its list changes.
                                IssuesApplyDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success, getData is dereferenced without a null
                                        // check, so a successful reply must carry data.
                                        tv_issuesapplydetails_time.setText(mIssuesApplyDetailsBean.getData().getCREATETIME());
                                        tv_issuesapplydetails_room.setText(mIssuesApplyDetailsBean.getData().getDEPARTNAME());
                                        // Clearing before addAll makes a repeat load replace the
                                        // rows instead of appending to them.
                                        mIssuesApplyDetailsLists.clear();
                                        mIssuesApplyDetailsLists.addAll(mIssuesApplyDetailsBean.getData().getYtList());
                                        mIssuesApplyAdapter.notifyDataSetChanged();
                                        mCurrencyDetailsItemBeans.clear();
                                        mCurrencyDetailsItemBeans.addAll(mIssuesApplyDetailsBean.getData().getSpList());
                                        mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }else {
                            // A null bean here means Gson failed to parse the body.
                            IssuesApplyDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(IssuesApplyDetailsActivity.this,"服务器异常");
                                }
                            });
                        }
                    }else {
                        // An empty body gets its own toast, separate from the parse-failure toast.
                        IssuesApplyDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(IssuesApplyDetailsActivity.this,"服务器无数据");
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Errors from reading or parsing the body are reported through the
                    // BaseActivity toast helper, unless the call was cancelled.
                    if (!call.isCanceled()) {
                        toast("服务器异常");
                    }
                }
            }
        });
        //将网络访问并入队列中
        mCallList.add(call);
    }

    /**
     * 解析数据
     * @param strJson   源数据
     */
    private IssuesApplyDetailsBean getbasejson(String strJson){
        // Stores into mIssuesApplyDetailsBean as a side effect. When fromJson throws, the field
        // is set to null and null is returned.
        Gson gson = new Gson();
        try {
            // Malformed JSON makes Gson throw, and the catch below turns that into a null result.
            mIssuesApplyDetailsBean = gson.fromJson(strJson, IssuesApplyDetailsBean.class);
        }catch (Exception e){
            e.printStackTrace();
            mIssuesApplyDetailsBean = null;
        }
        return mIssuesApplyDetailsBean;
    }
}
