/*
 * Collects a meeting's name, time and address, validates them, and posts them as a form to the
 * data-table endpoint. xUtils injects the views through @ContentView and @ViewInject, and onClick
 * routes taps to closing, the date-time picker, or submit. getUI copies the trimmed field texts
 * into member strings that networkSubmit then sends. On a successful reply, two refresh flags are
 * written to the cache and the screen closes. Every enqueued call is kept in mCallList so onStop
 * can cancel it.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CreateMeetingBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DateAndTimePickerPopWin;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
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

@ContentView(R.layout.officeactivity_createmeeting)
public class CreateMeetingActivity extends BaseActivity implements View.OnClickListener{
    private CreateMeetingBean mCreateMeetingBean;

    /**
     * Holds each submit call so onStop can cancel pending requests; each submit adds one entry.
     */
    private List<Call> mCallList;
    @ViewInject(R.id.rl_createmeeting_finish)
    private RelativeLayout rl_createmeeting_finish;
    @ViewInject(R.id.et_meeting_meetingname)
    private EditText et_meeting_meetingname;
    @ViewInject(R.id.tv_meeting_meetingtime)
    private TextView tv_meeting_meetingtime;
    @ViewInject(R.id.et_meeting_meetingaddress)
    private EditText et_meeting_meetingaddress;
    @ViewInject(R.id.tv_meeting_submit)
    private TextView tv_meeting_submit;
    @ViewInject(R.id.ll_meeting_meetingtime)
    private LinearLayout ll_meeting_meetingtime;
    /**
     * Trimmed form values captured by getUI; networkSubmit reads them, so getUI must run first.
     */
    private String str_meeting_meetingname;
    private String str_meeting_meetingtime;
    private String str_meeting_meetingaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initview();
        initEvent();
    }

    private void initEvent() {
        rl_createmeeting_finish.setOnClickListener(this);
        ll_meeting_meetingtime.setOnClickListener(this);
        tv_meeting_submit.setOnClickListener(this);
    }

    private void initview() {
        mCallList = new ArrayList<>();
    }

    @Override
    protected void onStop() {
        // Cancels every tracked call before the activity stops; null entries are skipped.
        if(mCallList!= null && mCallList.size()>0){
            for(Call call : mCallList){
                if(call != null){
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_createmeeting_finish:
                finish();
                break;
            case R.id.ll_meeting_meetingtime:
                // Hides the soft keyboard first so it does not cover the picker popup.
                SystemUtil.hideSoftInput(this);
                showdatetimepop(tv_meeting_meetingtime);
                break;
            case R.id.tv_meeting_submit:
                //判断界面合法性
                if(getUI()){
                    //网络操作
                    networkSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取界面数据
     * @return
     */
    private boolean getUI() {

        str_meeting_meetingname = et_meeting_meetingname.getText().toString().trim();
        str_meeting_meetingtime = tv_meeting_meetingtime.getText().toString().trim();
        str_meeting_meetingaddress = et_meeting_meetingaddress.getText().toString().trim();

        // The submit tap calls networkSubmit only when UILogicJudgeManager.checkCreateMeeting
        // returns true for these three values.
        return UILogicJudgeManager.checkCreateMeeting(CreateMeetingActivity.this,str_meeting_meetingname,str_meeting_meetingtime, str_meeting_meetingaddress);
    }

    private void showdatetimepop(final TextView textView){
        DateAndTimePickerPopWin pickerPopWin = new DateAndTimePickerPopWin.Builder(this,
                new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
                    @Override
                    public void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String pickedDateDesc) {
                        // The picked description replaces the time view's text, which getUI later
                        // reads as the meeting time.
                        textView.setText(pickedDateDesc);
                    }
                }).
                textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990)
                .maxYear(2550)
                .dateChose(DateUtils.getDateTime("yyyy-MM-dd"))
                .build();

        pickerPopWin.showPopWin(this);
    }

    /**
     * 提交界面数据
     */
    private void networkSubmit() {
        // Both callback paths close the loading dialog opened here.
        DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");

        // OkHttp's FormBody sends these pairs URL-encoded; HY_DATE has ":00" appended as a seconds
        // field after the text taken from the time view.
        RequestBody body = new FormBody.Builder()
                .add("add", "")
                .add("t","T_B_MEETING")
                .add("HY_NAME",str_meeting_meetingname)
                .add("HY_DATE",str_meeting_meetingtime+":00")
                .add("HY_SITE",str_meeting_meetingaddress)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // enqueue runs the request asynchronously and invokes the callbacks on an OkHttp worker
        // thread, which is why view and toast work is posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CreateMeetingActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.showToast(CreateMeetingActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DialogManager.closeLoadingDialog(CreateMeetingActivity.this);
                    // The response body can be read only once; this text serves both the emptiness
                    // check and the JSON parse.
                    String result = response.body().string();

                    if(!android.text.TextUtils.isEmpty(result)){
                        mCreateMeetingBean = getSubmitStatus(result);
                        // If parsing yields null, the exception is caught below and a server-error
                        // toast is shown. When isSuccess() is false, the screen stays open without a
                        // message.
                        if (mCreateMeetingBean.isSuccess()) {
                            CreateMeetingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both refresh flags are stored before finish, so they are
                                    // already set when this screen closes.
                                    CacheManager.getInstance(CreateMeetingActivity.this).putBoolean("isdsprefresh",true);
                                    CacheManager.getInstance(CreateMeetingActivity.this).putBoolean("istgrefresh",true);
                                    //提交成功之后刷新界面
                                    finish();
                                }
                            });

                        }
                    }else{
                        CreateMeetingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.showToast(CreateMeetingActivity.this, "服务器无数据");
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Failures while reading or parsing the body land here and show the
                    // server-error message through toast.
                    toast("服务器异常");
                }
            }
        });
        // The call is recorded after enqueue so onStop can cancel it while it is still pending.
        mCallList.add(call);
    }

    /**
     * 解析json 返回 bean 对象
     * @param json
     */
    private CreateMeetingBean getSubmitStatus(String json) {
        // Assigns and returns the field; a parse failure sets it to null and returns null.
        Gson gson = new Gson();
        try {
            mCreateMeetingBean = gson.fromJson(json, CreateMeetingBean.class);
        }catch (Exception e){
            e.printStackTrace();
            mCreateMeetingBean = null;
        }
        return mCreateMeetingBean;
    }
}
