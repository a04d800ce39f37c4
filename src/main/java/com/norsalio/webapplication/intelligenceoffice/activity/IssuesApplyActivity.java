/*
 * Shows an issue application screen and can post a form request through the shared OkHttp client.
 * On create, xUtils injects the views, initview creates mCallList, and the click listeners are
 * wired. Each enqueued Call is added to mCallList so that onStop can cancel any request still in
 * flight. OkHttp delivers its callbacks on a worker thread, so toasts and the failure-path dialog
 * close are posted back with runOnUiThread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:议题申报界面
 */
@ContentView(R.layout.officeactivity_issuesapply)
public class IssuesApplyActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_issuesapply_finish)
    private RelativeLayout rl_issuesapply_finish;

    @ViewInject(R.id.tv_issuesapply_status)
    private TextView tv_issuesapply_status;

    @ViewInject(R.id.tv_issuesapply_time)
    private TextView tv_issuesapply_time;

    @ViewInject(R.id.tv_issuesapply_room)
    private TextView tv_issuesapply_room;

    @ViewInject(R.id.rl_issuesapply_add)
    private RelativeLayout rl_issuesapply_add;

    @ViewInject(R.id.tv_issuesapply_submit)
    private TextView tv_issuesapply_submit;

    @ViewInject(R.id.mylv_issuesapply_list)
    private MyListView mylv_issuesapply_list;

    /**
     * Holds every Call created by networkSubmit so onStop can cancel them. It is created in
     * initview, and entries are never removed, so it grows by one per request.
     */
    private List<Call> mCallList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the @ContentView layout. It must run before initEvent,
        // which calls setOnClickListener on those fields and would hit null views otherwise.
        x.view().inject(this);
        // initview runs first because it creates mCallList, which any request added later depends
        // on.
        initview();
        initData();
        initEvent();
    }

    private void initEvent() {
        rl_issuesapply_finish.setOnClickListener(this);
        tv_issuesapply_submit.setOnClickListener(this);
        rl_issuesapply_add.setOnClickListener(this);
    }

    private void initData() {
    }

    private void initview() {
        mCallList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close button simply finishes the screen; no result is set.
            case R.id.rl_issuesapply_finish:
                finish();
                break;
        }
    }


    /**
     * 在Activity停止时将网络访问取消
     */
    @Override
    protected void onStop() {
        // Cancels each stored call so a callback cannot try to update a screen that is no longer
        // visible. A pending call that is cancelled reaches onFailure.
        if (mCallList != null && mCallList.size()> 0) {
            for (Call call: mCallList){
                if (call != null){
                    call.cancel();
                }
            }
        }
        // The calls are cancelled before the superclass stop handling runs.
        super.onStop();
    }

    /**
     * 提交的网络访问
     */
    private void networkSubmit() {
        // Opens a loading dialog that each callback path closes again, either after a failure or
        // before the body is read.
        DialogManager.showLoadingDialog(IssuesApplyActivity.this,"正在提交，请稍等");
        // Posts a form whose only field is the key add with an empty value, sent to
        // AppConfig.DATATABLE_URL.
        RequestBody requestBody = new FormBody.Builder()
                .add("add","")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL)
                .post(requestBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // Runs the request asynchronously; the activity keeps only the Call handle, stored below.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure arrives off the main thread, so the toast and the dialog close are
                // posted to the UI thread.
                IssuesApplyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(IssuesApplyActivity.this,"服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The dialog is closed before the body is read, so it goes away even if
                    // reading the body throws.
                    DialogManager.closeLoadingDialog(IssuesApplyActivity.this);
                    // Reads the whole body into memory. An IOException here is caught below and
                    // only logged.
                    String responseData = response.body().string();
                    if (!TextUtils.isEmpty(responseData)){

                    }else {
                        // An empty body is reported with a toast posted to the UI thread.
                        IssuesApplyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(IssuesApplyActivity.this,"服务器无数据");
                            }
                        });
                    }
                }catch (Exception e){
                    // Any exception in this callback is only logged and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
        //将网络访问并入队列中
        mCallList.add(call);
    }
}
