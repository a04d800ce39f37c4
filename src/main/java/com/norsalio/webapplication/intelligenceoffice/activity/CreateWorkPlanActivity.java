/*
 * Creates or edits one schedule entry and posts it to the server. initView reads the "date",
 * "isedit" and "DATA" extras and prefills the form. The pickers write their choices into the text
 * views. On submit, getUI copies every field into the str_ fields and validates them. Then one
 * networkList overload runs: five arguments send an "add" form, six send a "save" form with the
 * entry ID. Each overload parses the reply with getjson, and on success sets RESULT_OK and
 * finishes, so the caller sees whether anything was saved.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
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
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkPlanListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DatePickerPopWin;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.TimePickerPopWin;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.TipTimePopWin;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 创建日程界面
 */
@ContentView(R.layout.officeactivity_createworkplan)
public class CreateWorkPlanActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_createworkplan_finish)
    private RelativeLayout rl_createworkplan_finish;
    @ViewInject(R.id.tv_createworkplan_submit)
    private TextView tv_createworkplan_submit;// 完成

    @ViewInject(R.id.tv_createworkplan_title)
    private TextView tv_createworkplan_title;
    @ViewInject(R.id.ll_createworkplan_starttime)
    private LinearLayout ll_createworkplan_starttime;
    @ViewInject(R.id.tv_createworkplan_starttime)
    private TextView tv_createworkplan_starttime;
    @ViewInject(R.id.ll_createworkplan_endtime)
    private LinearLayout ll_createworkplan_endtime;
    @ViewInject(R.id.tv_createworkplan_endtime)
    private TextView tv_createworkplan_endtime;
    @ViewInject(R.id.ll_createworkplan_tiptime)
    private LinearLayout ll_createworkplan_tiptime;
    @ViewInject(R.id.tv_createworkplan_tiptime)
    private TextView tv_createworkplan_tiptime;
    @ViewInject(R.id.et_createworkplan_name)
    private EditText et_createworkplan_name;
    @ViewInject(R.id.et_createworkplan_content)
    private EditText et_createworkplan_content;

    /**
     * Reply from the most recent submit. getjson writes it from the OkHttp callback thread, not
     * the UI thread.
     */
    private BaseBean mBaseBean;
    /**
     * When present, this entry fills the form in initView, and in edit mode its ID is the key sent
     * with the save request.
     */
    private WorkPlanListItemBean mWorkPlanListItemBean;// 从其它当中传递过来的

    /**
     * These five values are overwritten by getUI on every submit and passed unchanged to
     * networkList, so their empty initial values never reach a request.
     */
    private String str_createworkplan_name = "";
    private String str_createworkplan_starttime = "";
    private String str_createworkplan_endtime = "";
    private String str_createworkplan_tiptime = "";
    private String str_createworkplan_content = "";

    /**
     * Day part from the "date" extra; getUI puts it in front of both clock times to build full
     * start and end timestamps.
     */
    String date = "";// 日期值
    /**
     * Set from the "isedit" extra. It selects the title text, which start and end values prefill
     * the form, and which networkList overload the submit button calls.
     */
    private boolean isedit = false;// 是否修改日程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注入所有fiedview
        x.view().inject(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        //---初始化数据---//
        date = getIntent().getStringExtra("date");
        isedit = getIntent().getBooleanExtra("isedit", false);
        mWorkPlanListItemBean = (WorkPlanListItemBean) getIntent().getSerializableExtra("DATA");
        if (mWorkPlanListItemBean != null) {
            et_createworkplan_name.setText(mWorkPlanListItemBean.getTITLE());
            // MEMOTIME holds both times joined by a dash: "09:00-10:30" splits into "09:00" and
            // "10:30". Any other number of pieces leaves the two time views as they were.
            String[] timearr = mWorkPlanListItemBean.getMEMOTIME().split("-");
            if (timearr.length == 2) {
                tv_createworkplan_starttime.setText("" + timearr[0]);
                tv_createworkplan_endtime.setText("" + timearr[1]);
            }
            // The stored minute count is turned back into its picker label so that getTipforTime
            // can read it again on submit; a value not in the table shows as empty text.
            tv_createworkplan_tiptime.setText(getTimeforTip(mWorkPlanListItemBean.getEARLYWARNTIME()));
            et_createworkplan_content.setText(mWorkPlanListItemBean.getCONTENT());
        }

        // In edit mode the separate STARTTIME and ENDTIME fields replace the times just taken from
        // MEMOTIME. The "" + prefix turns a null into the text "null" rather than throwing.
        if (isedit) {
            if (mWorkPlanListItemBean != null) {
                String starttime = mWorkPlanListItemBean.getSTARTTIME();
                String endtime = mWorkPlanListItemBean.getENDTIME();
                tv_createworkplan_starttime.setText("" + starttime);
                tv_createworkplan_endtime.setText("" + endtime);
            }
        }
    }

    private void initData() {
        //---给UI赋值---//
        if (isedit) {
            tv_createworkplan_title.setText("修改");
        } else {
            tv_createworkplan_title.setText("新建");
        }
    }

    private void initEvent() {
        rl_createworkplan_finish.setOnClickListener(this);
        ll_createworkplan_starttime.setOnClickListener(this);
        ll_createworkplan_endtime.setOnClickListener(this);
        ll_createworkplan_tiptime.setOnClickListener(this);
        tv_createworkplan_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All five listeners registered in initEvent arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.rl_createworkplan_finish:
                // Closing reports RESULT_CANCELED, so the caller can tell that nothing was saved.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.ll_createworkplan_starttime:
                // The keyboard is hidden before the popup opens, the same way for all three
                // pickers.
                SystemUtil.hideSoftInput(CreateWorkPlanActivity.this);// 关闭软键盘
                showtimepop(tv_createworkplan_starttime);
                break;
            case R.id.ll_createworkplan_endtime:
                SystemUtil.hideSoftInput(CreateWorkPlanActivity.this);// 关闭软键盘
                showtimepop(tv_createworkplan_endtime);
                break;
            case R.id.ll_createworkplan_tiptime:
                SystemUtil.hideSoftInput(CreateWorkPlanActivity.this);// 关闭软键盘
                showtiptimepop(tv_createworkplan_tiptime);
                break;
            case R.id.tv_createworkplan_submit:

                // getUI both refreshes the str_ fields and validates them, so a request goes out
                // only after a passing check. The edit branch reads the entry's ID, so isedit must
                // only come with a "DATA" entry.
                if (getUI()) {
                    if (isedit) {
                        networkList(mWorkPlanListItemBean.getID(), str_createworkplan_name, str_createworkplan_starttime, str_createworkplan_endtime, str_createworkplan_tiptime, str_createworkplan_content);
                    } else {
                        networkList(str_createworkplan_name, str_createworkplan_starttime, str_createworkplan_endtime, str_createworkplan_tiptime, str_createworkplan_content);
                    }
                }
                break;
        }
    }

    /**
     * 检查
     *
     * @return
     */
    private boolean getUI() {
        // Reads every form field into the str_ fields, then returns whatever UILogicJudgeManager
        // decides about them; those fields are what networkList sends.
        str_createworkplan_name = et_createworkplan_name.getText().toString().trim();
        // With date D and picker text 09:30, this gives "D 09:30:00", a full date-time with
        // seconds fixed at zero.
        str_createworkplan_starttime = date + " " + tv_createworkplan_starttime.getText().toString().trim() + ":00";// 字符串拼装：日期 + 时间 + 秒
        str_createworkplan_endtime = date + " " + tv_createworkplan_endtime.getText().toString().trim() + ":00";
        // The label is not trimmed before the lookup, so only an exact match with one of
        // getTipforTime's cases yields a minute count; anything else becomes "".
        str_createworkplan_tiptime = getTipforTime(tv_createworkplan_tiptime.getText().toString());
        str_createworkplan_content = et_createworkplan_content.getText().toString().trim();
        return UILogicJudgeManager.checkCreateWorkPlan(this, str_createworkplan_name, str_createworkplan_starttime, str_createworkplan_endtime, str_createworkplan_tiptime, str_createworkplan_content);
    }

    /**
     * 转换提前时间
     *
     * @param tipText
     * @return
     */
    private String getTipforTime(String tipText) {
        // Maps each of the six reminder labels to a lead time in minutes, such as 60 for one hour
        // and 1440 (24 × 60) for one day, with -1 meaning no reminder; any other text returns "".
        String tipstr = "";
        switch (tipText) {
            case "提前十分钟":
                tipstr = "10";
                break;
            case "提前半小时":
                tipstr = "30";
                break;
            case "提前一小时":
                tipstr = "60";
                break;
            case "提前三小时":
                tipstr = "180";
                break;
            case "提前一天":
                tipstr = "1440";
                break;
            case "不提醒":
                tipstr = "-1";
                break;
        }
        return tipstr;
    }

    /**
     * 转换提前时间
     *
     * @return
     */
    private String getTimeforTip(String tipMinutes) {
        // Inverse of getTipforTime over the same six values. Both switches must list the same
        // pairs, or an edited entry's reminder will not survive a load and save.
        String tipstr = "";
        switch (tipMinutes) {
            case "10":
                tipstr = "提前十分钟";
                break;
            case "30":
                tipstr = "提前半小时";
                break;
            case "60":
                tipstr = "提前一小时";
                break;
            case "180":
                tipstr = "提前三小时";
                break;
            case "1440":
                tipstr = "提前一天";
                break;
            case "-1":
                tipstr = "不提醒";
                break;
        }
        return tipstr;
    }

    /**
     * 显示提醒时间选择
     *
     * @param textView
     */
    private void showtiptimepop(final TextView textView) {
        // The label from this picker goes straight into the view. getTipforTime only knows its six
        // labels, so any other text from the picker is submitted as an empty reminder.
        TipTimePopWin pickerPopWin = new TipTimePopWin.Builder(CreateWorkPlanActivity.this, new TipTimePopWin.OnTipTimeListener() {

            @Override
            public void onTipTimeCompleted(String dateDesc) {
                textView.setText(dateDesc);
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .build();
        pickerPopWin.showPopWin(CreateWorkPlanActivity.this);
    }

    /**
     * 显示日期
     *
     * @param textView
     */
    private void showdatepop(final TextView textView) {
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(CreateWorkPlanActivity.this, new DatePickerPopWin.OnDatePickedListener() {

            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                textView.setText(dateDesc);
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(DateUtils.getDateTime("yyyy-MM-dd")) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(CreateWorkPlanActivity.this);
    }

    /**
     * 显示时间
     *
     * @param textView
     */
    private void showtimepop(final TextView textView) {
        // The picked time text is shown as is; getUI later appends ":00" seconds to whatever this
        // puts in the view.
        TimePickerPopWin timePickerPopWin = new TimePickerPopWin.Builder(CreateWorkPlanActivity.this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int hour, int minute, String AM_PM, String time) {
                textView.setText(time);
            }
        })
                .textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .build();

        timePickerPopWin.showPopWin(CreateWorkPlanActivity.this);
    }


    /**
     * 新建接口
     */
    private void networkList(final String title, final String starttime, final String endtime, final String earlywarntime, final String content) {
        // The request is built on a new thread. enqueue returns at once, and OkHttp calls the
        // Callback on its own thread, so every view or toast change below is posted through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
                // This form differs from the edit overload only in the leading "add" field and the
                // missing ID; both post to the same CREATEWORKPLAN_URL.
                RequestBody body = new FormBody.Builder().add("add", "")//
                        .add("t", "B_BG_MEMO")// 表名
                        .add("TITLE", title)// 标题
                        .add("STARTTIME", starttime)// 开始时间
                        .add("ENDTIME", endtime)// 结束时间
                        .add("CONTENT", content)// 内容
                        .add("CREATEUSERID", "" + CacheManager.getInstance(CreateWorkPlanActivity.this).getJsonData("userId"))
                        .add("USERID", "" + CacheManager.getInstance(CreateWorkPlanActivity.this).getJsonData("userId"))
                        .add("EARLYWARNTIME", earlywarntime)// 提前多少时间提醒
                        .build();
                Request request = new Request.Builder()//
                        .url(AppConfig.CREATEWORKPLAN_URL)//
                        .post(body)//
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(CreateWorkPlanActivity.this, "服务器异常");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body is read once into a string. An empty reply shows the
                            // no-data toast, and a parsed reply whose isSuccess is true ends the
                            // screen with RESULT_OK.
                            String result = response.body().string();
                            if (!TextUtils.isEmpty(result)) {
                                mBaseBean = getjson(result);
                                if (mBaseBean.isSuccess()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(CreateWorkPlanActivity.this, "提交成功");
                                            setResult(Activity.RESULT_OK);// 标识成功
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(CreateWorkPlanActivity.this, "服务器无数据");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Errors while reading the body or parsing the JSON are logged,
                            // and the user is shown a server error message.
                            e.printStackTrace();
                            toast("服务器异常");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 修改接口
     */
    private void networkList(final String id, final String title, final String starttime, final String endtime, final String earlywarntime, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
                // Same fields as the create form, but led by "save" and carrying the edited
                // entry's ID.
                RequestBody body = new FormBody.Builder().add("save", "")//
                        .add("t", "B_BG_MEMO")// 表名
                        .add("ID", id)// 标识
                        .add("TITLE", title)// 标题
                        .add("STARTTIME", starttime)// 开始时间
                        .add("ENDTIME", endtime)// 结束时间
                        .add("CONTENT", content)// 内容
                        .add("CREATEUSERID", "" + CacheManager.getInstance(CreateWorkPlanActivity.this).getJsonData("userId"))
                        .add("USERID", "" + CacheManager.getInstance(CreateWorkPlanActivity.this).getJsonData("userId"))
                        .add("EARLYWARNTIME", earlywarntime)// 提前多少时间提醒
                        .build();
                Request request = new Request.Builder()//
                        .url(AppConfig.CREATEWORKPLAN_URL)//
                        .post(body)//
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(CreateWorkPlanActivity.this, "服务器异常");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String result = response.body().string();
                            if (!TextUtils.isEmpty(result)) {
                                mBaseBean = getjson(result);
                                if (mBaseBean.isSuccess()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(CreateWorkPlanActivity.this, "提交成功");
                                            // Before this screen closes, the detail screen is
                                            // closed through its static instance when one is set.
                                            if (WorkPlanDetalsActivity.mWorkPlanDetalsActivity != null) {
                                                WorkPlanDetalsActivity.mWorkPlanDetalsActivity.finish();
                                            }
                                            setResult(Activity.RESULT_OK);// 标识成功
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(CreateWorkPlanActivity.this, "服务器无数据");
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
        }).start();
    }

    /**
     * 解析返回数据
     */
    private BaseBean getjson(String json) {
        // Parses the reply into a BaseBean, stores it in mBaseBean and also returns it. Malformed
        // JSON throws from Gson and ends up in the caller's catch block.
        Gson gson = new Gson();
        mBaseBean = gson.fromJson(json, BaseBean.class);
        return mBaseBean;
    }
}
