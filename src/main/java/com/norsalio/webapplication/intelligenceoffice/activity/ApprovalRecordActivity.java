/*
 * Shows the list of approvals copied to the current user. onCreate injects the views, sets a
 * LinearLayoutManager and an ApprovalRecordAdapter built over mApprovalRecordItemBeans, then calls
 * networkList, which posts a single form request with start fixed at 0. The OkHttp callback reads
 * the body on its worker thread and posts the string to the main looper. There it is parsed and
 * either reported by toast or copied into the shared list before the adapter is notified.
 * onDestroy cancels the one stored call.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ApprovalRecordAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ApprovalRecordBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * File描述：我抄送的(审批记录)界面, 列出申请中写明了我的审批 (approvalController.do?csList)
 */
@ContentView(R.layout.officeactivity_approvalrecord)
public class ApprovalRecordActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_approvalrecord_finish)
    private RelativeLayout rl_approvalrecord_finish; //返回
    @ViewInject(R.id.rv_approvalrecord_list)
    private RecyclerView rv_approvalrecord_list;

    /**
     * The adapter is built over this same list object, so it is refilled in place and never
     * reassigned. It is only changed inside runnables posted to the main looper.
     */
    private List<ApprovalRecordBean.ApprovalRecordItemBean> mApprovalRecordItemBeans = new ArrayList<>();
    private ApprovalRecordAdapter mApprovalRecordAdapter;
    /**
     * Bound to the main looper because OkHttp calls back on a worker thread, and toasts and
     * adapter updates must run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can cancel the request if the screen closes while it is still in flight.
     */
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        rl_approvalrecord_finish.setOnClickListener(this);
        rv_approvalrecord_list.setLayoutManager(new LinearLayoutManager(this));
        mApprovalRecordAdapter = new ApprovalRecordAdapter(this, R.layout.item_officecurrencyapproval, mApprovalRecordItemBeans);
        rv_approvalrecord_list.setAdapter(mApprovalRecordAdapter);
        networkList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_approvalrecord_finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The call is cancelled before super.onDestroy.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 请求抄送给我的审批
     */
    private void networkList() {
        RequestBody body = new FormBody.Builder()
                .add("start", "0")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL + "csList")
                .post(body)
                .build();
        mCall = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ApprovalRecordActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread because string() does blocking I/O.
                // Only the finished string is handed to the main thread.
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApprovalRecordBean bean = null;
                        // Malformed JSON throws here and leaves bean null. The next check then
                        // reports it the same way as an empty body.
                        try {
                            bean = new Gson().fromJson(result, ApprovalRecordBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The checks run in order: an empty or unparsable reply, then success
                        // false (the server msg, or a fixed fallback when msg is empty), then a
                        // null or empty data list. In all three cases the rows already shown stay
                        // untouched. Only a successful reply with data replaces them.
                        if (TextUtils.isEmpty(result) || bean == null) {
                            ToastUtil.showToast(ApprovalRecordActivity.this, "数据异常");
                        } else if (!bean.isSuccess()) {
                            ToastUtil.showToast(ApprovalRecordActivity.this, TextUtils.isEmpty(bean.getMsg()) ? "请求失败" : bean.getMsg());
                        } else if (bean.getData() == null || bean.getData().size() == 0) {
                            ToastUtil.showToast(ApprovalRecordActivity.this, "没有数据");
                        } else {
                            // Clearing before addAll makes a reload replace rows rather than
                            // append them: 3 rows followed by a reply of 5 leaves 5, not 8.
                            mApprovalRecordItemBeans.clear();
                            mApprovalRecordItemBeans.addAll(bean.getData());
                            mApprovalRecordAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }
}
