/*
 * Shows one work plan item passed in by intent and lets the user close it, edit it or delete it.
 * On start, the "date" and "DATA" extras are read and the item's fields, including a readable
 * reminder label from getTipTime, are written into the injected views. Edit forwards the same
 * extras to CreateWorkPlanActivity with isedit set. Delete posts a form to
 * AppConfig.CREATEWORKPLAN_URL through the shared OkHttp client and reads the reply on a
 * background thread. The reply is then parsed into a BaseBean on the UI thread, and a success
 * reply shows a toast and closes the screen.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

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
 * 工作安排详情
 */
@ContentView(R.layout.officeactivity_workplandetails)
public class WorkPlanDetalsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the result of the latest delete request; getjson writes it and the response handler
     * reads isSuccess from it.
     */
    private BaseBean mBaseBean;
    /**
     * Holds the most recently created instance; assigned in onCreate and cleared in onDestroy.
     */
    public static WorkPlanDetalsActivity mWorkPlanDetalsActivity = null;
    @ViewInject(R.id.rl_workplandetails_finish)
    private RelativeLayout rl_workplandetails_finish;
    @ViewInject(R.id.tv_workplandetails_title)
    private TextView tv_workplandetails_title;
    @ViewInject(R.id.tv_workplandetails_time)
    private TextView tv_workplandetails_time;
    @ViewInject(R.id.tv_workplandetails_tiptime)
    private TextView tv_workplandetails_tiptime;
    @ViewInject(R.id.tv_workplandetails_shixiang)
    private TextView tv_workplandetails_shixiang;
    @ViewInject(R.id.tv_workplandetails_edit)
    private TextView tv_workplandetails_edit;
    @ViewInject(R.id.tv_workplandetails_delete)
    private TextView tv_workplandetails_delete;

    /**
     * Comes from the "DATA" extra. It may be null, in which case initView leaves the layout's
     * default texts in place. Edit and delete read it later.
     */
    private WorkPlanListItemBean mWorkPlanListItemBean;
    /**
     * Comes from the "date" extra. It is placed before the memo time in the time line and handed
     * on unchanged to the edit screen.
     */
    String date="";
    boolean isedit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout from @ContentView and fills every @ViewInject field, so it
        // must run before initView and initEvent touch those views.
        x.view().inject(this);
        mWorkPlanDetalsActivity=this;
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that has
        // already replaced it is not wiped out.
        if (mWorkPlanDetalsActivity == this) {
            mWorkPlanDetalsActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        date = getIntent().getStringExtra("date");
         mWorkPlanListItemBean = (WorkPlanListItemBean) getIntent().getSerializableExtra("DATA");
        if(mWorkPlanListItemBean!=null){
            tv_workplandetails_title.setText(mWorkPlanListItemBean.getTITLE());
            // Joins the date and the memo time with four spaces; for example, date "D" and
            // MEMOTIME "T" give "D    T".
            String temp=date+"    "+mWorkPlanListItemBean.getMEMOTIME();
            tv_workplandetails_time.setText(temp);
            tv_workplandetails_tiptime.setText(getTipTime( mWorkPlanListItemBean.getEARLYWARNTIME()));
            tv_workplandetails_shixiang.setText(mWorkPlanListItemBean.getCONTENT());
        }


    }

    private void initData() {

    }

    private void initEvent() {
        rl_workplandetails_finish.setOnClickListener(this);
        tv_workplandetails_delete.setOnClickListener(this);
        tv_workplandetails_edit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, which matches one of the three views registered in
        // initEvent.
        switch (v.getId()) {
            case R.id.rl_workplandetails_finish:
                WorkPlanDetalsActivity.this.finish();
                break;
            case R.id.tv_workplandetails_delete:
                //删除
                networkList();
                break;
                case R.id.tv_workplandetails_edit:
                // Passes the same date and item on with isedit true. This screen stays open
                // underneath the editor.
                Intent intent=new Intent(WorkPlanDetalsActivity.this, CreateWorkPlanActivity.class);
                intent.putExtra("date",date);
                intent.putExtra("DATA", mWorkPlanListItemBean);
                intent.putExtra("isedit",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 接收提前时间
     * @param str
     * @return
     */
    private String getTipTime(String str){
        String tipstr = "";
        // Turns a minute count into a label: "-1" means no reminder, and "10", "30", "60", "180"
        // and "1440" mean ten minutes, half an hour, one hour, three hours and one day ahead. Any
        // other value, such as "15", matches no case and returns an empty string.
        switch (str){
            case "-1":
                tipstr="不提醒";
                break;
            case "10":
                tipstr="提前十分钟";
                break;
            case "30":
                tipstr="提前半小时";
                break;
            case "60":
                tipstr="提前一小时";
                break;
            case "180":
                tipstr="提前三小时";
                break;
            case "1440":
                tipstr="提前一天";
                break;
        }
        return tipstr;
    }

    private void networkList() {
        // Sends the fields "delete" (empty), "t" and "id". Adding "" to the ID turns it into a
        // string whatever type getID returns.
        RequestBody body = new FormBody.Builder()
                .add("delete", "")
                .add("t", "B_BG_MEMO")
                .add("id", mWorkPlanListItemBean.getID()+"")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.CREATEWORKPLAN_URL)
                .post(body)
                .build();

        // The call is queued and runs asynchronously, so both callbacks arrive off the main thread
        // and must post any UI work through runOnUiThread.
        OkHttpUtils
                .getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkPlanDetalsActivity.this, "服务器异常");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        // 返回内容在子线程读取, 主线程不能读网络
                        String body = "";
                        try {
                            // If reading the body throws, body stays empty, and the UI-thread code
                            // below then shows the no-data toast.
                            body = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The inner Runnable can only capture a final variable, so the body is
                        // copied here.
                        final String result = body;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any exception while parsing is printed and reported to the
                                    // user as a server error.
                                    if(!TextUtils.isEmpty(result)){
                                        mBaseBean = getjson(result);
                                        // A reply that parses but reports no success shows nothing
                                        // and leaves the screen open.
                                        if (mBaseBean.isSuccess()) {
                                            ToastUtil.showToast(WorkPlanDetalsActivity.this, "删除成功");
                                            finish();
                                        }
                                    }else{
                                        ToastUtil.showToast(WorkPlanDetalsActivity.this, "服务器无数据");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(WorkPlanDetalsActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Also stores the parsed bean in mBaseBean; the caller assigns the same object again.
     */
    private BaseBean getjson(String str) {
        Gson gson = new Gson();
        mBaseBean = gson.fromJson(str, BaseBean.class);
        return mBaseBean;
    }

}
