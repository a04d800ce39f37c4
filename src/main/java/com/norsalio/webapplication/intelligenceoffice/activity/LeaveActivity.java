/*
 * Lets a user fill in an outing request (type, place, start and end date, reason, contacts) and
 * submits it through a chain of asynchronous OkHttp calls. On creation it loads the outing-type
 * dictionary into two parallel lists that feed the wheel picker. At the same time it starts a load
 * chain: the pending-leave query, then the department and user query, then a fetch whose body is
 * discarded. Submission is strictly ordered: getUI validates the form, and networkSubmit posts it.
 * Then queryInformation and networkSaveUser run in turn for each comma-separated selected SID,
 * tracked by the shared index field, and networksaveComment runs once after the last one. Every
 * Call is kept in mCallList for cancellation in onDestroy, and ToastUtil toasts and list updates
 * from callbacks are posted with runOnUiThread because enqueue callbacks run off the main thread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CheckUserBusinessAndOfficephoneBean;
import com.norsalio.webapplication.intelligenceoffice.bean.LeaveSubmitBean;
import com.norsalio.webapplication.intelligenceoffice.bean.OfficeSealApplyBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryAllDepartAndUserBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryLeaveAndNoReturnBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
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
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields are filled by
 * x.view().inject in onCreate. Those fields are null before that call, so initview must run after
 * it.
 */
@ContentView(R.layout.officeactivity_leave)
public class LeaveActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "VVVV";
    /**
     * Request code for the user chooser opened from tv_leaveperson_add. onActivityResult only
     * reads a result that carries this code together with RESULT_OK.
     */
    private static final int CHOOSE_OURSIDE_USER = 0x1001;  //获取我司内部选人员
    /**
     * Holds the last result parsed by getjson; the main-thread runnables in networksaveComment
     * read it after the callback has assigned it.
     */
    private BaseBean mBaseBean;
    private List<QueryLeaveAndNoReturnBean> mQueryLeaveAndNoReturnBeanList;
    private List<QueryAllDepartAndUserBean> mQueryAllDepartAndUserBeanList;
    @ViewInject(R.id.rl_leave_finish)
    private RelativeLayout rl_leave_finish;//返回

    @ViewInject(R.id.ll_leave_goouttype)
    private LinearLayout ll_leave_goouttype; //外出类型
    @ViewInject(R.id.tv_leave_goouttype)
    private TextView tv_leave_goouttype;
    @ViewInject(R.id.et_leave_gooutaddress)
    private EditText et_leave_gooutaddress; //外出地点
    @ViewInject(R.id.ll_leave_starttime)
    private LinearLayout ll_leave_starttime;
    @ViewInject(R.id.tv_leave_starttime)
    private TextView tv_leave_starttime; //开始时间
    @ViewInject(R.id.ll_leave_endtime)
    private LinearLayout ll_leave_endtime;
    @ViewInject(R.id.tv_leave_endtime)
    private TextView tv_leave_endtime;//结束时间
    @ViewInject(R.id.et_leaveperson_joinperson)
    private EditText et_leaveperson_joinperson;//EditText,请选择联系人,用“,”隔开
    /**
     * The names are only displayed in et_leaveperson_joinperson. The SID string in the next field
     * is what networkSubmit and networkSaveUser split on ',' to drive the per-user save loop.
     */
    private String selectedEmployeeList; // 返回的员工姓名列表
    private String selectedSidList;      // 返回的员工SID列表

    private String selectedDeptNameList; // 返回的部门名称列表
    private String selectedDeptSidList;  // 返回的部门SID列表
    @ViewInject(R.id.tv_leaveperson_add)
    private TextView tv_leaveperson_add;//增加领导(点击跳转到添加列表)
    @ViewInject(R.id.et_leave_cause)
    private EditText et_leave_cause;//外出事由

    @ViewInject(R.id.tv_leave_submit)
    private TextView tv_leave_submit;//提交
    /**
     * Calls are appended from the main thread and, for chained requests, from OkHttp callback
     * threads. The copy-on-write list lets onDestroy iterate over it while a callback may still be
     * adding.
     */
    private List<Call> mCallList;//存放所有网络请求的删除和关闭

    private OfficeSealApplyBean mOfficeSealApplyBean;
    private String str_leave_gooutaddress;    //外出地点
    private String str_leave_goouttype;       //外出类型
    /**
     * Sent as WCLX. It is set only in selectType, from the matching entry, from the first entry,
     * or from the wheel's final position.
     */
    private String str_leave_goouttypecode;   //外出类型code
    private String str_leave_starttime;       //开始时间
    private String str_leave_endtime;         //结束时间
    private String str_leave_cause;           //事由
    private String str_leaveperson;            //请选择联系人,用“,”隔开
    private LeaveSubmitBean mLeaveSubmitBean;
    /**
     * ID taken from the submit response. It is passed through the queryInformation and
     * networkSaveUser loop and finally sent as lcid to networksaveComment.
     */
    private String businessId;                //返回的businessId
    /**
     * Position in the split SID array of the user currently being saved. It is reset to 0 on each
     * successful submit and advanced after each successful networkSaveUser.
     */
    private int index = 0;
    /**
     * Paging offset sent as start to the pending-leave query. Nothing here reassigns it, so the
     * first page of AppConfig.limit rows is always requested.
     */
    private int start = 0;
    /**
     * Parallel to outtypelist: the same index gives a dictionary entry and its display text, which
     * is why a single wheel position can index both lists.
     */
    private List<OfficeSealApplyBean.OfficeSealApplyType> outtypedata = new ArrayList<>();
    private List<String> outtypelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // initview must come before the requests because it creates mCallList and the result
        // lists; the callbacks append to those lists, and each request adds its Call to mCallList.
        initview();
        // These two requests run concurrently. The type dictionary does not depend on the
        // pending-leave chain started next.
        networkGetCode();//请求获取外出类型
        networkQueryLeaveAndNoReturn();//查询请假未销假信息
    }

    /**
     * 初始化设置View
     */
    private void initview() {
        mCallList = new CopyOnWriteArrayList<>();
        mQueryLeaveAndNoReturnBeanList = new ArrayList<>();
        mQueryAllDepartAndUserBeanList = new ArrayList<>();
        rl_leave_finish.setOnClickListener(this);
        ll_leave_goouttype.setOnClickListener(this);
        ll_leave_starttime.setOnClickListener(this);
        ll_leave_endtime.setOnClickListener(this);
        tv_leaveperson_add.setOnClickListener(this);
        tv_leave_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each view registered in initview maps to one case; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_leave_finish: //返回
                finish();
                break;
            case R.id.ll_leave_goouttype:
                selectType();
                break;
            case R.id.ll_leave_starttime:
                showDateTimePop(tv_leave_starttime);
                break;
            case R.id.ll_leave_endtime:
                showDateTimePop(tv_leave_endtime);
                break;
            case R.id.tv_leaveperson_add: //增加领导
                // The chooser opens only when the cache holds non-empty data under the key as
                // written. Otherwise a toast asks the user to retry later, and no request is made
                // here.
                String leaveDep = CacheManager.getInstance(mContext).getJsonData("ChioseDepEntry");
                if (!TextUtils.isEmpty(leaveDep)) {
                    Intent intent = new Intent(LeaveActivity.this, ChooseUserActivity.class);
                    startActivityForResult(intent, CHOOSE_OURSIDE_USER);
                } else {
                    ToastUtil.showToast(mContext, "数据请求不成功请稍后再试");
                }
                break;
            case R.id.tv_leave_submit: //提交
                // networkSubmit reads the str_ fields that getUI has just filled, so the order
                // matters. Nothing is sent when validation returns false.
                if (getUI()) networkSubmit();
                break;
        }
    }

    //返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result code leaves the previous selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_OURSIDE_USER: //内部人员返回值
                    selectedEmployeeList = data.getStringExtra("UserNameList");
                    selectedSidList = data.getStringExtra("UserSidList");

                    selectedDeptNameList = data.getStringExtra("DeptNameList");
                    selectedDeptSidList = data.getStringExtra("DeptSidList");
                    // Only the names are shown. The submit chain uses selectedSidList, so editing
                    // this text by hand does not change which users are saved.
                    et_leaveperson_joinperson.setText(selectedEmployeeList);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Every request still running when the activity is destroyed is cancelled. Opening the
        // chooser or another app leaves them running. Cancelled OkHttp calls report through
        // onFailure.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        super.onDestroy();
    }


    /**
     * @Description:选择外出类型
     */
    private void selectType() {
        // Preselects the wheel by searching outtypedata for the displayed type text. For example,
        // if the text matches the third entry, pos becomes 2 and that entry's code is stored. With
        // no match, pos stays 0 and the code keeps its earlier value.
        String type = tv_leave_goouttype.getText().toString();
        int pos = 0;
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0; i < outtypedata.size(); i++) {
                if (type.equals(outtypedata.get(i).getText())) {
                    pos = i;
                    str_leave_goouttypecode = outtypedata.get(i).getCode();
                    break;
                }
            }
        } else {
            // With no type chosen yet, the first entry's code is stored in advance because the
            // wheel opens at position 0. If the dictionary has not loaded, the code stays unset
            // and the wheel receives an empty list.
            if (outtypedata.size() != 0) {
                str_leave_goouttypecode = outtypedata.get(0).getCode();
            }
        }
        SystemUtil.hideSoftInput(this);
        CustomPopWindow customPopWindow = new CustomPopWindow(this, new CustomPopWindow.OnPopWindowDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        customPopWindow.showPopupWindow(outtypelist, "请选择外出类型", new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The wheel index addresses both outtypelist and outtypedata because
                // networkGetCode filled them in the same order.
                int selected = wheel.getCurrentItem();
                String selectedName = outtypelist.get(selected);
                str_leave_goouttypecode = outtypedata.get(selected).getCode();
                tv_leave_goouttype.setText(selectedName);
            }
        }, pos, tv_leave_goouttype);

    }


    /**
     * 获取界面Ui信息
     */
    private boolean getUI() {
        str_leave_gooutaddress = et_leave_gooutaddress.getText().toString().trim();
        str_leave_goouttype = tv_leave_goouttype.getText().toString().trim();
        str_leave_starttime = tv_leave_starttime.getText().toString().trim();
        String starttime = str_leave_starttime;
        // A ten-character value is the date-only yyyy-MM-dd form from the picker. For validation
        // it becomes a full timestamp at the start of the day, yyyy-MM-dd 00:00:00.
        if (str_leave_starttime.length() == 10) {
            starttime = str_leave_starttime.substring(0, 10) + " 00:00:00";
        }
        str_leave_endtime = tv_leave_endtime.getText().toString().trim();
        String endtime = str_leave_endtime;
        // The end date is widened to its last second, so a start and end on the same day span the
        // whole day. These padded strings go only to the validator; the str_ fields keep the raw
        // text.
        if (str_leave_endtime.length() == 10) {
            endtime = str_leave_endtime.substring(0, 10) + " 23:59:59";
        }
        str_leave_cause = et_leave_cause.getText().toString().trim();

        // The last argument is the character length of the SID string, or 0 with no selection. For
        // example, two SIDs written as 12,34 give 5.
        return UILogicJudgeManager.checkLeaveSubmit(LeaveActivity.this, str_leave_gooutaddress,
                str_leave_goouttype, starttime, endtime, str_leave_cause,
                !TextUtils.isEmpty(selectedSidList) ? selectedSidList.length() : 0);

    }

    /**
     * 展示时间选择器
     */
    private void showDateTimePop(final TextView textView) {
        String currenttime = textView.getText().toString();
        String datetime = "";
        // An empty field opens the picker at today's date; otherwise the displayed text is passed
        // to dateChose as the initial date.
        if (TextUtils.isEmpty(currenttime)) {
            datetime = DateUtils.getDateTime("yyyy-MM-dd");
        } else {
            datetime = currenttime;
        }
        DateAndTimePickerPopWin pickerPopWin = new DateAndTimePickerPopWin.Builder(
                LeaveActivity.this, new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
            @Override
            public void onDateAndTimePickCompleted(int year, int month, int day,
                                                   int hour, int minutef, String dateDesc) {
                String resultDateDesc = dateDesc;
                // Only the first ten characters, the date part, are kept. The picker is built with
                // showTime(false), and both getUI and networkSubmit expect this date-only form.
                if (dateDesc.length() > 10) {
                    resultDateDesc = dateDesc.substring(0, 10);
                }
                textView.setText(resultDateDesc);
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16)// button字体大小
                .viewTextSize(25).colorCancel(Color.parseColor("#999999"))// 取消按钮的字体颜色
                .colorConfirm(Color.parseColor("#009900"))// 确定按钮的字体颜色
                .minYear(1990) // 最小年份
                .maxYear(2550) // 最大年份
                .showDayMonthYear(true) // 是否显示年月日
                .showTime(false) // 是否显示时间
                .dateChose(datetime) // 初始化日期
                .build();
        pickerPopWin.showPopWin(LeaveActivity.this);

    }

    /**
     * @Description: 查询请假以及未销假信息
     */
    private void networkQueryLeaveAndNoReturn() {
        // The loading dialog is posted to the main thread. This request's onResponse or onFailure
        // closes it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showLoadingDialog(LeaveActivity.this, "信息正在提交,请稍等...");
            }
        });
        RequestBody builder = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_52).post(builder).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The department and user query starts before this body is parsed, so it runs even
                // if parsing fails or success is false. That query in turn starts networkGetById.
                networkQueryAllDepartAndUser();
                DialogManager.closeLoadingDialog(LeaveActivity.this);
                try {
                    String s = response.body().string();
                    if (!TextUtils.isEmpty(s)) {
                        JsonParser parser = new JsonParser();
                        // A body that is not a JSON object, or that lacks success, throws here and
                        // is only printed in the catch; no toast is shown.
                        JsonObject o = (JsonObject) parser.parse(s);
                        boolean success = o.get("success").getAsBoolean();
                        if (success) {
                            JsonArray data = o.get("data").getAsJsonArray();
                            if (data != null && data.size() > 0) {
                                Gson gson = new Gson();
                                QueryLeaveAndNoReturnBean mQueryLeaveAndNoReturnBean;
                                // Each data element becomes one bean appended to the list; the
                                // list is not cleared beforehand.
                                for (JsonElement mJsonElement : data) {
                                    mQueryLeaveAndNoReturnBean = gson.fromJson(mJsonElement, QueryLeaveAndNoReturnBean.class);
                                    mQueryLeaveAndNoReturnBeanList.add(mQueryLeaveAndNoReturnBean);
                                }
                            }
                        } else {
                            // A blank msg falls back to the default text. A missing msg key makes
                            // get return null, and the resulting exception is caught below.
                            final String msg = TextUtils.isEmpty(o.get("msg").getAsString()) ? "查询申请人职务和电话失败" : o.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(LeaveActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(LeaveActivity.this, "服务器无数据");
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
     * @Description: 查询所有部门以及人员
     */
    private void networkQueryAllDepartAndUser() {
        // Started from the pending-leave onResponse rather than from onCreate. It runs after that
        // request receives any HTTP response, whatever its status.
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_47).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // networkGetById is chained before parsing, in the same way as the pending-leave
                // callback chains this request.
                networkGetById();
                try {
                    String s = response.body().string();
                    if (TextUtils.isEmpty(s)) {
                        Log.i("Tag", "onResponse: null");
                    } else {
                        JsonParser mJsonParser = new JsonParser();
                        JsonObject mJsonObject = (JsonObject) mJsonParser.parse(s);
                        boolean success = mJsonObject.get("success").getAsBoolean();
                        if (success) {
                            // Parsing mirrors the pending-leave query: success plus a data array,
                            // each element appended as one bean. Exceptions are logged only.
                            JsonArray dsonArr = mJsonObject.get("data").getAsJsonArray();
                            if (dsonArr != null && dsonArr.size() > 0) {
                                Gson gson = new Gson();
                                QueryAllDepartAndUserBean mAllDepartAndUserbean;

                                for (JsonElement mJsonElement : dsonArr) {
                                    mAllDepartAndUserbean = gson.fromJson(mJsonElement, QueryAllDepartAndUserBean.class);
                                    mQueryAllDepartAndUserBeanList.add(mAllDepartAndUserbean);
                                }
                            }
                        } else {
                            final String msg = TextUtils.isEmpty(mJsonObject.get("msg").getAsString()) ? "" : mJsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(LeaveActivity.this, msg);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.i("Tag", "onResponse: " + e.toString());
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * @Description: 获取单个
     */
    private void networkGetById() {
        // Last link of the load chain. Its body is closed unread, so only a transport failure has
        // a visible effect, a toast.
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_53).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body releases the connection even though its content is not used.
                response.body().close();
            }
        });
        mCallList.add(call);
    }


    /**
     * @Description: 提交请假申请
     */

    private void networkSubmit() {
        // Values longer than nine characters are cut to their first ten, and shorter ones pass
        // unchanged. Unlike in getUI, no time of day is appended for the server.
        String starttime = "";
        if (str_leave_starttime.length() > 9) {
            starttime = str_leave_starttime.substring(0, 10);
        } else {
            starttime = str_leave_starttime;
        }
        String endtime = "";
        if (str_leave_endtime.length() > 9) {
            endtime = str_leave_endtime.substring(0, 10);
        } else {
            endtime = str_leave_endtime;
        }
        // Called directly because networkSubmit runs on the main thread from onClick.
        DialogManager.showLoadingDialog(LeaveActivity.this, "信息正在提交,请稍等...");


        // WCLX is the code stored by selectType. USERID is concatenated with an empty string, so a
        // null from the cache is sent as the text null.
        RequestBody builder = new FormBody.Builder()
                .add("WCDD", str_leave_gooutaddress)
                .add("WCLX", str_leave_goouttypecode)
                .add("USERID", CacheManager.getInstance(LeaveActivity.this).getJsonData("userId") + "")
                .add("WCSY", str_leave_cause)
                .add("CFSJ", starttime)
                .add("FHRQ", endtime)
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_4).post(builder).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(LeaveActivity.this);
                try {
                    String s = response.body().string();
                    if (!TextUtils.isEmpty(s)) {
                        JsonParser parser = new JsonParser();
                        JsonObject o = (JsonObject) parser.parse(s);
                        boolean success = o.get("success").getAsBoolean();
                        if (success) {
                            // data must be an object with an ID, and that ID identifies the new
                            // record in every later request of the chain.
                            JsonObject data = o.get("data").getAsJsonObject();
                            businessId = data.get("ID").getAsString();
                            // With an empty SID list the chain stops here. No contacts are saved
                            // and networksaveComment is not called, so no success toast appears
                            // and the screen stays open.
                            if (!TextUtils.isEmpty(selectedSidList)) {
                                index = 0;
                                // The first SID starts the per-user loop. networkSaveUser advances
                                // index and splits the same string again to pick the next SID.
                                String[] d = selectedSidList.split(",");
                                queryInformation(businessId, d[index]);

                            }
                        } else {
                            final String msg = TextUtils.isEmpty(o.get("msg").getAsString()) ? "提交失败" : o.get("msg").getAsString();
                            toast(msg);
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(LeaveActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("提交失败");
                }
            }
        });
        mCallList.add(call);

    }


    /**
     * @Description:查询人员职务和电话
     */
    private void queryInformation(final String businessId, final String userId) {
        // Each loop step shows the loading dialog again because the previous step's callback
        // closed it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showLoadingDialog(LeaveActivity.this, "信息正在提交,请稍等...");
            }
        });
        // checkUserid carries the one SID this loop step handles.
        RequestBody builder = new FormBody.Builder()
                .add("checkUserid", userId)
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_13).post(builder).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(LeaveActivity.this);
                try {
                    String s = response.body().string();
                    if (!TextUtils.isEmpty(s)) {
                        JsonParser parser = new JsonParser();
                        JsonObject o = (JsonObject) parser.parse(s);
                        boolean success = o.get("success").getAsBoolean();
                        if (success) {
                            JsonArray data = o.get("data").getAsJsonArray();
                            if (data != null && data.size() > 0) {
                                Gson gson = new Gson();
                                CheckUserBusinessAndOfficephoneBean mCheckUserBusinessAndOfficephoneBean;
                                // Only the first returned row is used. Its OFFICEPHONE and
                                // BUSINESS become the LXDH and ZW fields of the save request.
                                JsonElement e = data.get(0);
                                mCheckUserBusinessAndOfficephoneBean = gson.fromJson(e, CheckUserBusinessAndOfficephoneBean.class);
                                // The loop continues inside this callback, so requests for
                                // different users never overlap.
                                networkSaveUser(mCheckUserBusinessAndOfficephoneBean.getOFFICEPHONE(), mCheckUserBusinessAndOfficephoneBean.getBUSINESS(), userId, businessId);
                            } else {
                                toast("查询申请人职务和电话失败");
                            }

                        } else {
                            final String msg = TextUtils.isEmpty(o.get("msg").getAsString()) ? "查询申请人职务和电话失败" : o.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(LeaveActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(LeaveActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("提交失败");
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * One loop step: it saves one selected user against the business ID, then either moves to the
     * next SID or, after the last one, starts the process.
     */
    private void networkSaveUser(String phone, String position, String userid, final String businessId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showLoadingDialog(LeaveActivity.this, "信息正在提交,请稍等...");
            }
        });
        // A blank phone or position is sent as an empty string, so the form carries all four
        // fields every time.
        RequestBody builder = new FormBody.Builder()
                .add("QJCCID", businessId)
                .add("QJCCUSERID", userid + "")
                .add("LXDH", TextUtils.isEmpty(phone) ? "" : phone)
                .add("ZW", TextUtils.isEmpty(position) ? "" : position)
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_5).post(builder).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(LeaveActivity.this);
                try {
                    String s = response.body().string();
                    if (!TextUtils.isEmpty(s)) {
                        JsonParser parser = new JsonParser();
                        JsonObject o = (JsonObject) parser.parse(s);
                        boolean success = o.get("success").getAsBoolean();
                        if (success) {
                            // index counts the users saved so far. Trace with selectedSidList
                            // 12,34,56: after the first save index is 1 and queryInformation runs
                            // for 34. After the second it is 2 and 56 follows. After the third it
                            // equals the array length 3 and networksaveComment runs.
                            index = index + 1;
                            if (!TextUtils.isEmpty(selectedSidList)) {
                                // The string is split again on every step instead of being kept as
                                // an array. It has to stay unchanged during the loop, otherwise
                                // the next SID and the end test follow the new value.
                                String[] d = selectedSidList.split(",");
                                if (index == d.length) {
                                    networksaveComment(businessId);
                                } else if (index < d.length) {
                                    queryInformation(businessId, d[index]);
                                }
                            }
                        } else {
                            // A failed step shows a toast and the loop stops there. Users saved
                            // earlier stay saved, and the process is not started.
                            final String msg = TextUtils.isEmpty(o.get("msg").getAsString()) ? "申请人保存失败" : o.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(LeaveActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(LeaveActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("提交失败");
                }

            }
        });
        mCallList.add(call);

    }

    /**
     * @Description:开启流程
     */
    private void networksaveComment(String id) {
        // lcid is the business ID from networkSubmit, and processkey is sent as written. This is
        // reached only after every selected user has been saved.
        RequestBody formBody = new FormBody.Builder()
                .add("lcid", id)
                .add("processkey", "QJCCSP")
                .build();
        Request request = new Request.Builder().url(AppConfig.CONTROLLER_URL_6).post(formBody).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(LeaveActivity.this);
                try {
                    String s = response.body().string();
                    if (!TextUtils.isEmpty(s)) {
                        // getjson also stores the bean in mBaseBean, which the runnables below
                        // read on the main thread.
                        mBaseBean = getjson(s);
                        if (mBaseBean.isSuccess()) {
                            // Success is the only path that closes the screen. finish runs inside
                            // the runnable, so it happens on the main thread right after the
                            // toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(LeaveActivity.this, "提交成功");
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(LeaveActivity.this, TextUtils.isEmpty(mBaseBean.getMsg()) ? "提交失败" : mBaseBean.getMsg());
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(LeaveActivity.this, "提交至服务器失败,请稍后再试...");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("提交失败");
                }
            }
        });
        mCallList.add(call);

    }

    /**
     * @Description: 获取外出类型
     */
    private void networkGetCode() {
        // The URL is the dictionary base followed by subs and an item parameter naming the type
        // list as written.
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(AppConfig.DICT_URL).append("subs").append("&item=")
                .append("ytznbg_wclx");
        String url1 = mStringBuilder.toString();
        Request request = new Request.Builder().url(url1).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LeaveActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DialogManager.closeLoadingDialog(LeaveActivity.this);
                    String s = response.body().string();
                    if (!TextUtils.isEmpty(s)) {
                        mOfficeSealApplyBean = getoutcodejson(s);
                        if (mOfficeSealApplyBean.isSuccess() && mOfficeSealApplyBean.getData() != null) {
                            // Both lists are filled in one pass on the main thread, the same
                            // thread selectType reads them on, so their indexes stay aligned.
                            final OfficeSealApplyBean bean = mOfficeSealApplyBean;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The lists are appended to, not replaced; in this class the
                                    // request is made once, from onCreate.
                                    outtypedata.addAll(bean.getData());
                                    for (OfficeSealApplyBean.OfficeSealApplyType m : outtypedata) {
                                        outtypelist.add(m.getText());
                                    }
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(LeaveActivity.this, "服务器无数据");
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
     * Parses a response into LeaveSubmitBean, keeps it in mLeaveSubmitBean and also returns it.
     */
    private LeaveSubmitBean getSubmitjson(String s) {
        Gson gson = new Gson();
        mLeaveSubmitBean = gson.fromJson(s, LeaveSubmitBean.class);
        return mLeaveSubmitBean;
    }

    /**
     * Parses the dictionary response. Its data list supplies the outing types, and the bean is
     * both stored in mOfficeSealApplyBean and returned.
     */
    private OfficeSealApplyBean getoutcodejson(String s) {
        Gson gson = new Gson();
        mOfficeSealApplyBean = gson.fromJson(s, OfficeSealApplyBean.class);
        return mOfficeSealApplyBean;
    }

    /**
     * Parses a generic response with success and msg, storing it in mBaseBean and returning the
     * same object.
     */
    private BaseBean getjson(String s) {
        Gson gson = new Gson();
        mBaseBean = gson.fromJson(s, BaseBean.class);
        return mBaseBean;
    }
}
