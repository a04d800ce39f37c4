/*
 * Collects a staff-borrowing request and sends it as two chained requests. onCreate wires the
 * clicks and hands the department list to DepartmentLoader. Pickers write the chosen department
 * and the start and end times into their TextViews. On submit, both times are padded to seconds
 * into str_starttime and str_endtime and validated through UILogicJudgeManager. networkSubmit then
 * saves the record, and networksaveComment posts the returned ID to start the approval. The
 * loading dialog stays open across both requests until showFailure or the final success runnable
 * closes it. All calls are kept in mCallList so onDestroy can cancel them.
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
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.PersonalBorrowBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DepartmentLoader;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.CustomPopWindow;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DateAndTimePickerPopWin;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;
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
 * File描述：人员借用申请界面
 */
@ContentView(R.layout.officeactivity_personalborrow)
public class PersonalBorrowActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_personalborrow_finish)
    private RelativeLayout rl_personalborrow_finish; //返回
    @ViewInject(R.id.ll_personalborrow_ks)
    private LinearLayout ll_personalborrow_ks; //科室
    @ViewInject(R.id.tv_personalborrow_ks)
    private TextView tv_personalborrow_ks;
    @ViewInject(R.id.et_personalborrow_fzr)
    private EditText et_personalborrow_fzr; //负责人
    @ViewInject(R.id.et_personalborrow_num)
    private EditText et_personalborrow_num; //拟借人员数量
    @ViewInject(R.id.ll_personalborrow_starttime)
    private LinearLayout ll_personalborrow_starttime; //开始借用时间
    @ViewInject(R.id.tv_personalborrow_starttime)
    private TextView tv_personalborrow_starttime;
    @ViewInject(R.id.ll_personalborrow_endtime)
    private LinearLayout ll_personalborrow_endtime; //结束借用时间
    @ViewInject(R.id.tv_personalborrow_endtime)
    private TextView tv_personalborrow_endtime;
    @ViewInject(R.id.et_personalborrow_cause)
    private EditText et_personalborrow_cause; //借用事由
    @ViewInject(R.id.et_personalborrow_basic)
    private EditText et_personalborrow_basic; //基本情况
    @ViewInject(R.id.tv_personalborrow_submit)
    private TextView tv_personalborrow_submit; //提交

    /*科室列表*/
    private List<String> mDepartmentList = new ArrayList<>();
    /**
     * A CopyOnWriteArrayList because networksaveComment adds its call from a worker thread while
     * onDestroy iterates on the main thread.
     */
    private List<Call> mCallList = new CopyOnWriteArrayList<>();
    /**
     * Both fields are set in onClick right before networkSubmit reads them. They always hold the
     * padded values of the latest submit attempt, so validation and the request body use identical
     * strings.
     */
    private String str_starttime, str_endtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        rl_personalborrow_finish.setOnClickListener(this);
        ll_personalborrow_ks.setOnClickListener(this);
        ll_personalborrow_starttime.setOnClickListener(this);
        ll_personalborrow_endtime.setOnClickListener(this);
        tv_personalborrow_submit.setOnClickListener(this);
        // DepartmentLoader receives the department list, the department TextView and mCallList.
        // Any call it registers there is cancelled in onDestroy.
        DepartmentLoader.load(this, mDepartmentList, tv_personalborrow_ks, mCallList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personalborrow_finish:
                finish();
                break;
            case R.id.ll_personalborrow_ks:
                showWheel(mDepartmentList, "请选择科室", tv_personalborrow_ks);
                break;
            case R.id.ll_personalborrow_starttime:
                // The start and end fields share one picker method, and each call writes only the
                // TextView it is given.
                showDateTimePop(tv_personalborrow_starttime);
                break;
            case R.id.ll_personalborrow_endtime:
                showDateTimePop(tv_personalborrow_endtime);
                break;
            case R.id.tv_personalborrow_submit:
                // 时间补齐秒, 按 yyyy-MM-dd HH:mm:ss 校验和提交
                str_starttime = withSeconds(tv_personalborrow_starttime.getText().toString().trim());
                str_endtime = withSeconds(tv_personalborrow_endtime.getText().toString().trim());
                // The padded strings, not the raw TextView text, are the values validated here and
                // later sent as STARTDATE and ENDDATE.
                if (UILogicJudgeManager.checPersonalBorrow(this, tv_personalborrow_ks.getText().toString().trim(),
                        et_personalborrow_fzr.getText().toString().trim(), et_personalborrow_num.getText().toString().trim(),
                        str_starttime, str_endtime, et_personalborrow_cause.getText().toString().trim(),
                        et_personalborrow_basic.getText().toString().trim())) {
                    networkSubmit();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each stored call not already cancelled is cancelled before super.onDestroy, including
        // the submit calls and any calls DepartmentLoader added.
        for (Call call : mCallList) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        super.onDestroy();
    }

    private String withSeconds(String time) {
        // A yyyy-MM-dd HH:mm value has 16 characters and gains :00, becoming the 19-character
        // yyyy-MM-dd HH:mm:ss form. An empty string or any other length is returned unchanged.
        return time.length() == 16 ? time + ":00" : time;
    }

    /**
     * 滚轮选择, 选中的文字写入textView
     */
    private void showWheel(final List<String> items, String title, final TextView textView) {
        SystemUtil.hideSoftInput(this);
        // indexOf gives -1 while the field holds text not in the list, such as nothing picked yet,
        // and Math.max turns that into 0. A previous pick starts the wheel at its own index.
        int pos = Math.max(0, items.indexOf(textView.getText().toString()));
        CustomPopWindow customPopWindow = new CustomPopWindow(this, new CustomPopWindow.OnPopWindowDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        customPopWindow.showPopupWindow(items, title, new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The field changes every time scrolling stops, with no separate confirm.
                textView.setText(items.get(wheel.getCurrentItem()));
            }
        }, pos, textView);
    }

    /**
     * 日期时间选择
     */
    private void showDateTimePop(final TextView textView) {
        SystemUtil.hideSoftInput(this);
        String datetime = textView.getText().toString();
        // An empty field opens the picker on the current date and time. Otherwise the field's text
        // is passed back so the picker reopens on the last pick.
        if (TextUtils.isEmpty(datetime)) {
            datetime = DateUtils.getDateTime("yyyy-MM-dd HH:mm:ss");
        }
        DateAndTimePickerPopWin pickerPopWin = new DateAndTimePickerPopWin.Builder(this,
                new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
            @Override
            public void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                // dateDesc is stored whole. withSeconds pads it only at submit, and only when it
                // has the 16-character minute form.
                textView.setText(dateDesc);
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16)
                .viewTextSize(25).colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990).maxYear(2550)
                .dateChose(datetime)
                .showTime(true)
                .build();
        pickerPopWin.showPopWin(this);
    }

    /**
     * 保存人员借用申请, 拿到ID后启动审批
     */
    private void networkSubmit() {
        // This check runs before the dialog opens, so the early return leaves nothing to close.
        final String userid = CacheManager.getInstance(this).getJsonData("userId");
        if (TextUtils.isEmpty(userid)) {
            ToastUtil.showToast(this, "获取userid失败");
            return;
        }
        DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");
        // Besides the form fields, the body carries a fixed add key with an empty value and a
        // fixed t value. TBDATE is today's date, and CREATE_DATE is the device time down to
        // seconds.
        RequestBody body = new FormBody.Builder()
                .add("add", "")
                .add("t", "T_B_BORROW_PEOPLE")
                .add("DAPARTMENT", tv_personalborrow_ks.getText().toString().trim())
                .add("FZR", et_personalborrow_fzr.getText().toString().trim())
                .add("BORROW_NUM", et_personalborrow_num.getText().toString().trim())
                .add("STARTDATE", str_starttime)
                .add("ENDDATE", str_endtime)
                .add("BORROW_CAUSE", et_personalborrow_cause.getText().toString().trim())
                .add("BORROW_BASIC", et_personalborrow_basic.getText().toString().trim())
                .add("TBDATE", DateUtils.getDateTime("yyyy-MM-dd"))
                .add("CREATE_BY", userid)
                .add("CREATE_DATE", DateUtils.getDateTime("yyyy-MM-dd HH:mm:ss"))
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_43).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String msg = "提交至服务器失败,请稍后再试...";
                try {
                    String result = response.body().string();
                    // If fromJson returns null or throws, the calls that follow throw as well. The
                    // catch then leaves the default message for showFailure.
                    if (!TextUtils.isEmpty(result)) {
                        PersonalBorrowBean bean = new Gson().fromJson(result, PersonalBorrowBean.class);
                        // A successful reply with null data counts as a failure, showing the
                        // server msg or the fixed fallback. On success the dialog is left open for
                        // networksaveComment.
                        if (bean.isSuccess() && bean.getData() != null) {
                            // 新记录的ID作为lcid启动人员借用审批
                            networksaveComment(bean.getData().getID());
                            return;
                        }
                        msg = TextUtils.isEmpty(bean.getMsg()) ? "提交失败" : bean.getMsg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFailure(msg);
            }
        });
        mCallList.add(call);
    }

    /**
     * 启动人员借用审批流程
     */
    private void networksaveComment(String id) {
        // Only lcid is sent, to CONTROLLER_URL_3. This method runs from networkSubmit's
        // worker-thread callback.
        RequestBody body = new FormBody.Builder()
                .add("lcid", id)
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_3).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // showFailure posts to the UI thread itself, so the worker-thread callback can
                // call it directly.
                showFailure(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String msg = "提交至服务器失败,请稍后再试...";
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        // Only a successful reply closes the dialog, shows the confirmation and
                        // finishes the screen. The return skips showFailure.
                        if (baseBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogManager.closeLoadingDialog(PersonalBorrowActivity.this);
                                    ToastUtil.showToast(PersonalBorrowActivity.this, "提交成功");
                                    finish();
                                }
                            });
                            return;
                        }
                        // A null or empty msg falls back to the fixed text. Parse errors land in
                        // the catch with the default message.
                        msg = TextUtils.isEmpty(baseBean.getMsg()) ? "提交失败" : baseBean.getMsg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFailure(msg);
            }
        });
        // This add runs on a worker thread, which mCallList's type allows while onDestroy
        // iterates.
        mCallList.add(call);
    }

    /**
     * Common end for failed paths in both submit steps. It posts to the UI thread, closes the
     * loading dialog and shows msg.
     */
    private void showFailure(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.closeLoadingDialog(PersonalBorrowActivity.this);
                ToastUtil.showToast(PersonalBorrowActivity.this, msg);
            }
        });
    }
}
