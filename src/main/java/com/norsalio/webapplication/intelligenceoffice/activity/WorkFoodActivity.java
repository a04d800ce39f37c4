/*
 * Collects a work-meal request (department, head count and reason) and sends it through a chain of
 * OkHttp calls. onCreate injects the views and starts loading. The department-list reply triggers
 * the lookup of the current user's department, and that reply triggers a paged request-form query;
 * each next call fires as soon as the previous reply arrives. Submitting reads and checks the form
 * fields, posts the record, then posts the returned ID to find the next approver, and finishes the
 * activity on success. Every enqueued call is kept in mCallList so onStop can cancel it, and
 * callback results reach the views only through runOnUiThread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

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
import com.norsalio.webapplication.intelligenceoffice.bean.QueryDepartListBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkFoodSubmitBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.CustomPopWindow;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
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
 * 工作餐申请页面
 */
@ContentView(R.layout.officeactivity_workfood)
public class WorkFoodActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled by x.view().inject in onCreate and stay null until that call
     * has run.
     */
    @ViewInject(R.id.rl_workfood_finish)
    private RelativeLayout rl_workfood_finish;
    @ViewInject(R.id.ll_workfood_keshi)
    private LinearLayout ll_workfood_keshi;
    @ViewInject(R.id.tv_workfood_keshi)
    private TextView tv_workfood_keshi;
    @ViewInject(R.id.et_workfood_personnum)
    private EditText et_workfood_personnum;
    @ViewInject(R.id.et_workfood_cause)
    private EditText et_workfood_cause;
    @ViewInject(R.id.tv_workfood_submit)
    private TextView tv_workfood_submit;
    /**
     * The three trimmed form values are written by getUI and passed on by onClick. getUI must run
     * before networkSubmit, or stale values from the last check would be sent.
     */
    private String str_workfood_keshi;
    private String str_workfood_personnum;
    private String str_workfood_cause;
    private WorkFoodSubmitBean mWorkFoodSubmitBean;
    private BaseBean mBaseBean;
    /**
     * Holds every enqueued call so onStop can cancel it. It is a CopyOnWriteArrayList because the
     * lookup and paging calls are added from OkHttp callback threads while onStop iterates on the
     * main thread.
     */
    private List<Call> mCallList;
    /**
     * This list is only cleared and refilled inside runOnUiThread, so selectDepartment and
     * onRestart, which also run on the main thread, never see it half-filled.
     */
    private List<String> mDepartmentList;//科室list
    /**
     * Starts as "" rather than null, so the equals comparison in selectDepartment is safe before
     * the user's department has loaded.
     */
    private String departname;
    /**
     * Paging offset sent as the start parameter of networkQueryWcsqb. The shown code never changes
     * it, so each request asks for the first page of AppConfig.limit rows.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initview, because initview sets listeners on the injected
        // views and would hit null fields otherwise.
        x.view().inject(this);
        initview();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initview() {
        // Both lists are created here rather than at declaration, so they exist before initData
        // fires the first request that adds to mCallList.
        mCallList = new CopyOnWriteArrayList<>();
        mDepartmentList = new ArrayList<>();
        departname = "";
        rl_workfood_finish.setOnClickListener(this);
        ll_workfood_keshi.setOnClickListener(this);
        tv_workfood_submit.setOnClickListener(this);
    }

    /**
     * 获取与本activity有关的数据
     */
    private void initData() {
        networkQueryDepartList();//获取科室列表
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, told apart by id: the close area, the department picker
        // row and the submit button.
        switch (v.getId()) {
            case R.id.rl_workfood_finish:
                finish();
                break;
            case R.id.ll_workfood_keshi:
                selectDepartment();
                break;
            case R.id.tv_workfood_submit:
                // Submission only proceeds when the UILogicJudgeManager check passes. getUI also
                // stores the trimmed values read here as arguments.
                if (getUI()) {
                    networkSubmit(str_workfood_keshi, str_workfood_personnum, str_workfood_cause);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // Calls are never removed from the list, so each stop walks every call made so far;
        // isCanceled skips those already cancelled. In OkHttp, a cancelled enqueued call that has
        // not yet answered reports through onFailure, so the request_failed toast may appear.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loading cancelled in onStop is started again when the department list is still empty.
        if (mDepartmentList.isEmpty()) {
            networkQueryDepartList();
        }
    }

    /**
     * 获取科室列表
     */
    private void networkQueryDepartList() {
        //url
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_44)
                .get()
                .build();
        Log.i("Tag", "networkQueryBorrowPeopleList: " + "\n步骤一 url = " + AppConfig.DATATABLE_URL_44);
        // Uses the shared OkHttpClient from OkHttpUtils. enqueue runs the callbacks on a
        // background thread, which is why every view or toast update below goes through
        // runOnUiThread.
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The user's department lookup fires before the body is even read. It therefore
                // runs even when this reply is empty, reports success false or fails to parse.
                networkQuerydepartCList();
                try {
                    String result = response.body().string();//这个只能获取一次，不能打印两次
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        // A reply that is not a JSON object, or lacks "success" or "data", throws
                        // here or on the next lines. The catch below then only prints the stack
                        // trace, with no toast.
                        JsonObject jsonObject = (JsonObject) parser.parse(result);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            final JsonArray array = jsonObject.get("data").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                Gson gson = new Gson();
                                final List<String> names = new ArrayList<>();
                                for (JsonElement bean : array) {
                                    QueryDepartListBean queryDepartListBean = gson.fromJson(bean, QueryDepartListBean.class);
                                    String name = queryDepartListBean.getNAME();
                                    // Empty names are kept as "" instead of being skipped, so list
                                    // positions follow the server order and equals in
                                    // selectDepartment never meets null.
                                    if (TextUtils.isEmpty(name)) {
                                        name = "";
                                    }
                                    names.add(name);
                                }
                                // Clearing before adding means a reload after onRestart replaces
                                // the old names instead of appending duplicates.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDepartmentList.clear();
                                        mDepartmentList.addAll(names);
                                    }
                                });
                            } else {
                                Log.i("Tag", "onResponse: 请求成功，但是没有数据");
                            }
                        } else {
                            // The server message is shown when present; otherwise a fixed "no
                            // data" text is shown.
                            final String msg = jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodActivity.this, TextUtils.isEmpty(msg) ? "没有拿到数据" : msg);
                                }
                            });
                            Log.i("Tag", "onResponse: 没有数据");
                        }
                    } else {
                        runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkFoodActivity.this, "服务器无数据");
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
     * 查询当前用户所在科室
     */
    private void networkQuerydepartCList() {
        // The user id comes from CacheManager. If it is empty, a toast is shown and the chain
        // stops, so networkQueryWcsqb is never requested.
        String userId =
                CacheManager.getInstance(this).getJsonData("userId");
        if (TextUtils.isEmpty(userId)) {
            runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                @Override
                public void run() {
                    ToastUtil.showToast(WorkFoodActivity.this, "获取userId失败");
                }
            });
        } else {
            StringBuffer sb = new StringBuffer();
            // The URL is built by plain string appending. For example, userId "42" gives
            // DOCUMENT_URL + "search&k=querydepartCList&&userid=42". The id is appended without
            // URL encoding.
            sb.append(AppConfig.DOCUMENT_URL)
                    .append("search")
                    .append("&k=querydepartCList")
                    .append("&&userid=")
                    .append(userId);

            final String tempUrl = sb.toString();
            Log.i("Tag", "networkQueryBorrowPeopleList: " + "\n步骤二 url = " + tempUrl);
            //url
            Request request = new Request.Builder()
                    .url(tempUrl)
                    .get()
                    .build();
            final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                        @Override
                        public void run() {
                            ToastUtil.showToast(WorkFoodActivity.this, getString(R.string.request_failed));
                            DialogManager.closeLoadingDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // As in the department-list reply, the next step (the form-table query) is
                    // started before this body is parsed, whatever the reply turns out to be.
                    networkQueryWcsqb();
                    try {
                        String result = response.body().string();//这个只能获取一次，不能打印两次
                        if (!TextUtils.isEmpty(result)) {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(result);
                            boolean success = jsonObject.get("success").getAsBoolean();
                            if (success) {
                                final JsonArray array = jsonObject.get("data").getAsJsonArray();
                                if (array != null && array.size() > 0) {
                                    Gson gson = new Gson();
                                    // Only the first returned record is used as the user's
                                    // department; any further records are ignored.
                                    JsonElement bean = array.get(0);
                                    QueryDepartListBean queryDepartListBean = gson.fromJson(bean, QueryDepartListBean.class);
                                    String name = queryDepartListBean.getNAME();
                                    if (!TextUtils.isEmpty(name)) {
                                        // departname is written on the callback thread and read
                                        // again inside the UI runnable. It also decides the
                                        // wheel's start position in selectDepartment.
                                        departname = name;
                                        // 控件只能在主线程更新
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_workfood_keshi.setText(departname);
                                            }
                                        });
                                    }
                                } else {
                                    Log.i("Tag", "onResponse: 请求成功，但是没有数据");
                                }
                            } else {
                                final String msg = jsonObject.get("msg").getAsString();
                                runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                                    @Override
                                    public void run() {
                                        // With no server message, an empty toast text is passed.
                                        ToastUtil.showToast(WorkFoodActivity.this, TextUtils.isEmpty(msg) ? "" : msg);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodActivity.this, "服务器无数据");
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
    }

    /**
     * 获取申请单表
     */
    private void networkQueryWcsqb() {
        //post请求参数
        RequestBody body = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        //url
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_49)
                .post(body)
                .build();
        // Posts the start and limit paging values as form fields. The call is tracked in mCallList
        // like the others, so onStop can cancel it.
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The reply body is closed without being read, which releases the connection. No
                // data from this request reaches the screen.
                response.body().close();
            }
        });
        mCallList.add(call);
    }

    /**
     * 工作餐提交到后台并拿到留存的LCID ，把LCID作为参数查询下一节点办理人
     */
    private void networkSubmit(String departmentName, String sum, String cause) {
        // The user id is sent as CREATE_BY. If it is missing, a toast is shown and no loading
        // dialog is opened, so there is nothing to close.
        final String userid =
                CacheManager.getInstance(this).getJsonData("userId");
        if (TextUtils.isEmpty(userid)) {
            runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                @Override
                public void run() {
                    ToastUtil.showToast(WorkFoodActivity.this, "获取userid失败");
                }
            });
        } else{
            // The dialog stays open across both requests. The submit reply closes it on every
            // early exit, and networksaveComment closes it when the approver lookup answers or
            // fails.
            DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");
            //post请求参数
            RequestBody body = new FormBody.Builder()
                    .add("RS",sum)
                    .add("KS",departmentName)
                    .add("WCYY",cause)
                    .add("CREATE_BY",userid)
                    .add("t","T_B_WCSQB")
                    .add("add","")
                    .build();
            //url
            Request request = new Request.Builder()
                    .url(AppConfig.DATATABLE_URL_43)
                    .post(body)
                    .build();
            final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                        @Override
                        public void run() {
                            ToastUtil.showToast(WorkFoodActivity.this, getString(R.string.request_failed));
                            DialogManager.closeLoadingDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String result = response.body().string();//这个只能获取一次，不能打印两次
                        if (!TextUtils.isEmpty(result)) {
                            // The returned ID is sent as lcid to look up the next handler. If
                            // success is false, the chain stops here without a message.
                            mWorkFoodSubmitBean = getsubmitjson(result);
                            // Parsing with Gson throws on malformed JSON and lands in the catch
                            // below. A "null" body can make the bean null, so isSuccess would
                            // throw there too.
                            if(mWorkFoodSubmitBean.isSuccess()){
                                WorkFoodSubmitBean.WorkFoodData workFoodData = mWorkFoodSubmitBean.getData();
                                if(workFoodData!=null){
                                    // On success the dialog is left open on purpose;
                                    // networksaveComment closes it as soon as its reply arrives.
                                    networksaveComment(workFoodData.getID());
                                } else {
                                    DialogManager.closeLoadingDialog(WorkFoodActivity.this);
                                    toast("服务器无数据");
                                }
                            } else {
                                DialogManager.closeLoadingDialog(WorkFoodActivity.this);
                            }
                        } else {
                            DialogManager.closeLoadingDialog(WorkFoodActivity.this);
                            runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodActivity.this, "服务器无数据");
                                }
                            });
                        }

                    } catch (Exception e) {
                        // Any parse or bean error closes the dialog and shows the generic retry
                        // text, so the user is never left behind a loading dialog after an
                        // exception.
                        e.printStackTrace();
                        DialogManager.closeLoadingDialog(WorkFoodActivity.this);
                        toast("提交至服务器失败,请稍后再试...");
                    }
                }
            });
            mCallList.add(call);
        }
    }
    /**
     * 根据留存LCID查询下一节点办理人
     */
    private void networksaveComment(String id) {
        //post请求参数
        RequestBody body = new FormBody.Builder()
                .add("lcid", id)
                .add("key", "queryApprovalPeople")
                .add("step", "gzcbgs")
                .build();
        //url
        Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL_2)
                .post(body)
                .build();
        // The lookup sends the saved record's ID as lcid, with fixed key and step values, to
        // CONTROLLER_URL_2.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is closed before the body is read, so every reply path, including
                // parse errors in the catch, ends with it closed.
                DialogManager.closeLoadingDialog(WorkFoodActivity.this);
                try {
                    String result = response.body().string();//这个只能获取一次，不能打印两次
                    if (!TextUtils.isEmpty(result)) {
                        mBaseBean = getjson(result);
                        if (mBaseBean.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodActivity.this, "提交成功");
                                    // The activity finishes only after the approver lookup reports
                                    // success. A failed lookup leaves the form filled in so it can
                                    // be submitted again.
                                    finish();
                                }
                            });

                        } else {
                            // The server's msg is preferred; "提交失败" is the fallback when it is
                            // empty.
                            final String temp = TextUtils.isEmpty(mBaseBean.getMsg()) ? "提交失败" : mBaseBean.getMsg();
                            runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodActivity.this, temp);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkFoodActivity.this, "提交至服务器失败,请稍后再试...");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {     //UI 线程，主要用于错误显示
                        @Override
                        public void run() {
                            ToastUtil.showToast(WorkFoodActivity.this, "提交至服务器失败,请稍后再试...");
                        }
                    });
                }
            }
        });
        mCallList.add(call);
    }

    /**
     * 选择科室
     */
    private void selectDepartment() {
        SystemUtil.hideSoftInput(this);
        // The dismiss callback does nothing. The chosen name reaches the screen only through the
        // wheel scroll listener below.
        CustomPopWindow customPopWindow = new CustomPopWindow(this, new CustomPopWindow.OnPopWindowDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Finds where departname sits in the list so the wheel opens there. If it matches nothing,
        // as with the initial "", pos stays 0. If there are duplicates, the last match wins. For
        // example, list ["A","B","C"] with departname "B" gives pos 1.
        int pos = 0;
        for (int i = 0; i < mDepartmentList.size(); i++) {
            String element = mDepartmentList.get(i);
            if (element.equals(departname)) {
                pos = i;
            }
        }
        customPopWindow.showPopupWindow(mDepartmentList, "请选择科室", new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The wheel index maps directly onto mDepartmentList, since the same list was
                // passed to the popup. Only the text view changes; departname keeps the loaded
                // value, so the picker reopens at the user's own department.
                int selected = wheel.getCurrentItem();
                String selectedName = mDepartmentList.get(selected);
                tv_workfood_keshi.setText(selectedName);
            }
        }, pos, tv_workfood_keshi);
    }

    /**
     * 获取UI上的信息
     */
    private boolean getUI() {
        // The department is read from the text view, so it holds either the loaded user department
        // or the last wheel choice.
        str_workfood_keshi = tv_workfood_keshi.getText().toString().trim();
        str_workfood_personnum = et_workfood_personnum.getText().toString().trim();
        str_workfood_cause = et_workfood_cause.getText().toString().trim();
        // Returns the checker's verdict. The fields above are updated even when the check fails.
        return UILogicJudgeManager.checkWorkFood(this, str_workfood_keshi, str_workfood_personnum, str_workfood_cause);
    }

    /**
     * @param json Gson解析数据
     */
    private WorkFoodSubmitBean getsubmitjson(String json) {
        // The parsed bean is stored in the field and also returned. The caller assigns the same
        // object again, so both paths hold one instance.
        Gson ggs = new Gson();
        mWorkFoodSubmitBean = ggs.fromJson(json, WorkFoodSubmitBean.class);
        return mWorkFoodSubmitBean;
    }

    /**
     * @param json Gson解析数据
     */
    private BaseBean getjson(String json) {
        // Same pattern as getsubmitjson, but into BaseBean. Only success and msg are read from it,
        // in networksaveComment.
        Gson ggs = new Gson();
        mBaseBean = ggs.fromJson(json, BaseBean.class);
        return mBaseBean;
    }
}
