/*
 * Collects a seal-use application and sends it as two chained requests. onCreate wires the clicks,
 * fills the handler field from the cached realName, hands the department list to DepartmentLoader
 * and starts three dictionary loads for mFileTypeList, mSealTypeList and mIsOutList. Wheel and
 * date pickers write each choice as plain text into its TextView. On submit, UILogicJudgeManager
 * checks the form, networkSubmit saves it, and the ID in the reply goes to networksaveComment to
 * start the approval flow. The loading dialog opened by networkSubmit is closed by the failure
 * callback, showFailure, or the final success runnable. Every Call is kept in mCallList for
 * cancellation in onDestroy.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.OfficeSealApplyBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.config.FileKeys;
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
 * File描述：用印申请界面
 */
@ContentView(R.layout.officeactivity_sealapply)
public class OfficeSealApplyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_sealapply_finish)
    private RelativeLayout rl_sealapply_finish; //返回
    @ViewInject(R.id.ll_sealapply_dept)
    private LinearLayout ll_sealapply_dept; //用印部门
    @ViewInject(R.id.tv_sealapply_dept)
    private TextView tv_sealapply_dept;
    @ViewInject(R.id.et_sealapply_sealman)
    private EditText et_sealapply_sealman; //经办人
    @ViewInject(R.id.ll_sealapply_date)
    private LinearLayout ll_sealapply_date; //日期
    @ViewInject(R.id.tv_sealapply_date)
    private TextView tv_sealapply_date;
    @ViewInject(R.id.et_sealapply_file)
    private EditText et_sealapply_file; //用印文件名称
    @ViewInject(R.id.et_sealapply_filenum)
    private EditText et_sealapply_filenum; //用印文件份数
    @ViewInject(R.id.ll_sealapply_filetype)
    private LinearLayout ll_sealapply_filetype; //文件类别
    @ViewInject(R.id.tv_sealapply_filetype)
    private TextView tv_sealapply_filetype;
    @ViewInject(R.id.ll_sealapply_sealtype)
    private LinearLayout ll_sealapply_sealtype; //印章类型
    @ViewInject(R.id.tv_sealapply_sealtype)
    private TextView tv_sealapply_sealtype;
    @ViewInject(R.id.ll_sealapply_isout)
    private LinearLayout ll_sealapply_isout; //是否外带
    @ViewInject(R.id.tv_sealapply_isout)
    private TextView tv_sealapply_isout;
    @ViewInject(R.id.et_sealapply_remark)
    private EditText et_sealapply_remark; //备注
    @ViewInject(R.id.tv_sealapply_submit)
    private TextView tv_sealapply_submit; //提交

    /*科室列表*/
    private List<String> mDepartmentList = new ArrayList<>();
    /*字典项: 文件类别, 印章类型, 是否外带*/
    private List<OfficeSealApplyBean.OfficeSealApplyType> mFileTypeList = new ArrayList<>();
    /**
     * Like mFileTypeList, these lists hold code/text pairs. The wheel shows each text, and codeOf
     * maps the chosen text back to the code sent to the server.
     */
    private List<OfficeSealApplyBean.OfficeSealApplyType> mSealTypeList = new ArrayList<>();
    private List<OfficeSealApplyBean.OfficeSealApplyType> mIsOutList = new ArrayList<>();
    /**
     * A CopyOnWriteArrayList is used because calls are added both on the main thread and from
     * OkHttp worker threads (networksaveComment runs inside a response callback), while onDestroy
     * iterates on the main thread. Iteration works on a snapshot, so a concurrent add cannot break
     * the loop.
     */
    private List<Call> mCallList = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        rl_sealapply_finish.setOnClickListener(this);
        ll_sealapply_dept.setOnClickListener(this);
        ll_sealapply_date.setOnClickListener(this);
        ll_sealapply_filetype.setOnClickListener(this);
        ll_sealapply_sealtype.setOnClickListener(this);
        ll_sealapply_isout.setOnClickListener(this);
        tv_sealapply_submit.setOnClickListener(this);
        // 经办人默认为当前用户
        et_sealapply_sealman.setText(CacheManager.getInstance(this).getJsonData("realName"));
        // DepartmentLoader receives the department list, the department TextView and mCallList.
        // Any call it registers in that list is cancelled with the others in onDestroy.
        DepartmentLoader.load(this, mDepartmentList, tv_sealapply_dept, mCallList);
        // The three dictionary loads run in parallel and may finish in any order. Until a load
        // completes, its list is still empty.
        networkGetCode(FileKeys.DICT_ITEM_4, mFileTypeList);
        networkGetCode(FileKeys.DICT_ITEM_2, mSealTypeList);
        networkGetCode(FileKeys.DICT_ITEM_3, mIsOutList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sealapply_finish:
                finish();
                break;
            case R.id.ll_sealapply_dept:
                showWheel(mDepartmentList, "请选择用印部门", tv_sealapply_dept);
                break;
            case R.id.ll_sealapply_date:
                showDatePop(tv_sealapply_date);
                break;
            case R.id.ll_sealapply_filetype:
                // The wheel gets a freshly built list of texts on every open, so entries that
                // arrived after onCreate appear the next time it is opened.
                showWheel(textsOf(mFileTypeList), "请选择文件类别", tv_sealapply_filetype);
                break;
            case R.id.ll_sealapply_sealtype:
                showWheel(textsOf(mSealTypeList), "请选择加盖何种印章", tv_sealapply_sealtype);
                break;
            case R.id.ll_sealapply_isout:
                showWheel(textsOf(mIsOutList), "请选择是否外带", tv_sealapply_isout);
                break;
            case R.id.tv_sealapply_submit:
                // Validation receives the trimmed displayed values; the dictionary fields are
                // checked by their text, not by code. tv_sealapply_isout is not among the checked
                // values, so an empty choice reaches networkSubmit and is sent as an empty SFWD.
                if (UILogicJudgeManager.checkSealApply(this, tv_sealapply_dept.getText().toString().trim(),
                        et_sealapply_sealman.getText().toString().trim(), tv_sealapply_date.getText().toString().trim(),
                        et_sealapply_file.getText().toString().trim(), et_sealapply_filenum.getText().toString().trim(),
                        tv_sealapply_filetype.getText().toString().trim(), tv_sealapply_sealtype.getText().toString().trim(),
                        et_sealapply_remark.getText().toString().trim())) {
                    networkSubmit();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each stored call that is not already cancelled is cancelled, before super.onDestroy.
        // This includes the dictionary loads, both submit steps and any calls DepartmentLoader
        // added.
        for (Call call : mCallList) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Keeps the source order, so the index chosen on a wheel matches the index of the entry in the
     * dictionary list.
     */
    private List<String> textsOf(List<OfficeSealApplyBean.OfficeSealApplyType> types) {
        List<String> texts = new ArrayList<>();
        for (OfficeSealApplyBean.OfficeSealApplyType type : types) {
            texts.add(type.getText());
        }
        return texts;
    }

    /**
     * 由显示的文字取字典代码, 没有选择时为""
     */
    private String codeOf(List<OfficeSealApplyBean.OfficeSealApplyType> types, TextView textView) {
        // This is a linear search by exact text match. If two entries share a text, the first one
        // wins. A text with no match, including any pick made before the list loaded, also yields
        // "".
        String text = textView.getText().toString();
        for (OfficeSealApplyBean.OfficeSealApplyType type : types) {
            if (text.equals(type.getText())) {
                return type.getCode();
            }
        }
        return "";
    }

    /**
     * 滚轮选择, 选中的文字写入textView
     */
    private void showWheel(final List<String> items, String title, final TextView textView) {
        SystemUtil.hideSoftInput(this);
        // indexOf returns -1 while the TextView holds text not in the list, such as an empty
        // field, and Math.max turns that into 0. A previous pick gives its own index instead, e.g.
        // the third item gives 2.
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
                // The TextView is updated each time scrolling stops, with no separate confirm.
                // Whatever item sits under the wheel at that moment becomes the choice.
                textView.setText(items.get(wheel.getCurrentItem()));
            }
        }, pos, textView);
    }

    /**
     * 日期选择, 只保留 yyyy-MM-dd
     */
    private void showDatePop(final TextView textView) {
        SystemUtil.hideSoftInput(this);
        String datetime = textView.getText().toString();
        // An empty field opens the picker on today's date. Otherwise the field's current text is
        // passed to dateChose, so the picker reopens on the last pick.
        if (TextUtils.isEmpty(datetime)) {
            datetime = DateUtils.getDateTime("yyyy-MM-dd");
        }
        DateAndTimePickerPopWin pickerPopWin = new DateAndTimePickerPopWin.Builder(this,
                new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
            @Override
            public void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                // Only the first 10 characters, the yyyy-MM-dd part, are kept. A 16-character
                // yyyy-MM-dd HH:mm description becomes 10 characters; a description of 10 or fewer
                // is kept whole.
                textView.setText(dateDesc.length() > 10 ? dateDesc.substring(0, 10) : dateDesc);
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16)
                .viewTextSize(25).colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990).maxYear(2550)
                .showDayMonthYear(true).showTime(false)
                .dateChose(datetime)
                .build();
        pickerPopWin.showPopWin(this);
    }

    /**
     * 获取字典项 (文件类别/印章类型/是否外带)
     */
    private void networkGetCode(String item, final List<OfficeSealApplyBean.OfficeSealApplyType> target) {
        // The item key is appended to DICT_URL after the fixed subs&item= fragment, and the
        // request is sent as a plain GET.
        Request request = new Request.Builder().url(AppConfig.DICT_URL + "subs&item=" + item).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a toast is shown. The target list keeps whatever it had, which
                // after onCreate is empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeSealApplyActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String s = response.body().string();
                    // The body is read and parsed on the worker thread. A reply that is not
                    // successful or has null data is ignored. Any exception, including malformed
                    // JSON, is only logged, so the list stays as it was.
                    final OfficeSealApplyBean bean = new Gson().fromJson(s, OfficeSealApplyBean.class);
                    if (bean != null && bean.isSuccess() && bean.getData() != null) {
                        // 列表只在UI线程修改
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // addAll appends rather than replaces, so each completed load adds
                                // its entries to the list that started empty in the field
                                // initializer.
                                target.addAll(bean.getData());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The call is stored right after enqueue so onDestroy can cancel it.
        mCallList.add(call);
    }

    /**
     * 保存用印申请, 拿到ID后启动审批
     */
    private void networkSubmit() {
        // This check runs before the loading dialog opens, so the early return leaves no dialog to
        // close.
        final String userid = CacheManager.getInstance(this).getJsonData("userId");
        if (TextUtils.isEmpty(userid)) {
            ToastUtil.showToast(this, "获取userid失败");
            return;
        }
        DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");
        // The fields go as trimmed display text, except WJLB, JYGZLX and SFWD, which are sent as
        // dictionary codes through codeOf. CREATE_DATE is the device time at submit, down to
        // seconds.
        RequestBody body = new FormBody.Builder()
                .add("YYBM", tv_sealapply_dept.getText().toString().trim())
                .add("JBR", et_sealapply_sealman.getText().toString().trim())
                .add("TBRQ", tv_sealapply_date.getText().toString().trim())
                .add("YYWJMC", et_sealapply_file.getText().toString().trim())
                .add("WJFS", et_sealapply_filenum.getText().toString().trim())
                .add("WJLB", codeOf(mFileTypeList, tv_sealapply_filetype))
                .add("JYGZLX", codeOf(mSealTypeList, tv_sealapply_sealtype))
                .add("SFWD", codeOf(mIsOutList, tv_sealapply_isout))
                .add("BZ", et_sealapply_remark.getText().toString().trim())
                .add("CREATE_BY", userid)
                .add("CREATE_DATE", DateUtils.getDateTime("yyyy-MM-dd HH:mm:ss"))
                .build();
        Request request = new Request.Builder().url(AppConfig.APPLICATIONFORPRINTINGCONTROLLER_URL_2).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeSealApplyActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog(OfficeSealApplyActivity.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This default message remains when the body is empty or when any parse step
                // throws.
                String msg = "提交至服务器失败,请稍后再试...";
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // The cast and each get call throw on an unexpected shape, such as a
                        // missing success, data or ID field. The catch then falls through to
                        // showFailure with the default message.
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                        // On success the loading dialog stays open. It is closed by
                        // networksaveComment's callbacks when the second request ends.
                        if (jsonObject.get("success").getAsBoolean()) {
                            // 新记录的ID作为lcid启动审批流程
                            networksaveComment(jsonObject.get("data").getAsJsonObject().get("ID").getAsString());
                            return;
                        }
                        // On success false, the server msg is shown, or a fixed fallback when it
                        // is empty.
                        String m = jsonObject.get("msg").getAsString();
                        msg = TextUtils.isEmpty(m) ? "提交失败" : m;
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
     * 启动用印审批流程
     */
    private void networksaveComment(String id) {
        RequestBody body = new FormBody.Builder()
                .add("lcid", id)
                .add("key", "querybgskz")
                .add("step", "yybgs")
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_2).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // This runs from networkSubmit's worker thread. enqueue returns at once, and the result
        // arrives on another worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // showFailure posts to the UI thread itself, so it can be called directly from
                // this worker-thread callback.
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
                        // finishes the screen. The return then skips showFailure.
                        if (baseBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogManager.closeLoadingDialog(OfficeSealApplyActivity.this);
                                    ToastUtil.showToast(OfficeSealApplyActivity.this, "提交成功");
                                    finish();
                                }
                            });
                            return;
                        }
                        // A null msg as well as an empty one falls back to the fixed text. A parse
                        // failure lands in the catch and keeps the default message.
                        msg = TextUtils.isEmpty(baseBean.getMsg()) ? "提交失败" : baseBean.getMsg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFailure(msg);
            }
        });
        // This add happens on a worker thread, which is one reason mCallList is a
        // CopyOnWriteArrayList.
        mCallList.add(call);
    }

    /**
     * Shared end for failed paths in both submit steps. It posts to the UI thread, closes the
     * loading dialog opened by networkSubmit and shows msg.
     */
    private void showFailure(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.closeLoadingDialog(OfficeSealApplyActivity.this);
                ToastUtil.showToast(OfficeSealApplyActivity.this, msg);
            }
        });
    }
}
