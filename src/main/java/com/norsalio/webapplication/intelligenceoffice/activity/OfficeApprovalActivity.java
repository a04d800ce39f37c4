/*
 * Builds the approval hub screen. On creation it injects the xUtils views, loads the signed-in
 * user's role codes from the local roles database into a list, and registers this activity as the
 * click listener for every entry. It also fires two background POSTs that fetch all departments
 * and all users. Each reply is parsed with Gson, and if its success flag is set the raw JSON is
 * cached under a fixed key. A click either opens a screen directly or, for most application forms,
 * first checks the role-code list and shows a toast when no accepted code is present.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseDeptEntry;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseUsrEntry;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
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

/**
 * 办公审批
 */
@ContentView(R.layout.officeactivity_approval)
public class OfficeApprovalActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_approvalactivity_finish)
    private RelativeLayout rl_approvalactivity_finish;  //返回
    @ViewInject(R.id.ll_approval_mystart)
    private LinearLayout ll_approval_mystart;   //我发起的
    @ViewInject(R.id.ll_approval_myapproval)
    private LinearLayout ll_approval_myapproval;    //我审批的
    @ViewInject(R.id.ll_approval_mycopy)
    private LinearLayout ll_approval_mycopy;   //我抄送的
    @ViewInject(R.id.ll_approval_chucha) //出差
    private LinearLayout ll_approval_chucha;
    @ViewInject(R.id.ll_approval_qingjia)  //请假
    private LinearLayout ll_approval_qingjia;
    @ViewInject(R.id.ll_approval_gongzuocan)  //工作餐
    private LinearLayout ll_approval_gongzuocan;
    @ViewInject(R.id.ll_approval_renyuanjieyong)  //人员借用
    private LinearLayout ll_approval_renyuanjieyong;
    @ViewInject(R.id.ll_approval_yongche)     //用车申请
    private LinearLayout ll_approval_yongche;
    @ViewInject(R.id.ll_approval_yongyinshenqing)     //用印申请
    private LinearLayout ll_approval_yongyinshenqing;
    @ViewInject(R.id.ll_approval_huiyishi)     //会议室
    private LinearLayout ll_approval_huiyishi;

    private final static int CHOOSE_OURSIDE_USER = 0x1001;
    private final static int CHOOSE_OURSIDE_USER_AT = 0x1002;
    private ChioseDeptEntry mDeptEntry;
    private ChioseUsrEntry mChioseUsrEntry;
    /**
     * Role codes of the current user. The list stays empty when the database returns null or no
     * rows, and then every role-gated entry shows the no-permission toast.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields are only filled in by this call, so it must run before initView and
        // initEvent use them.
        x.view().inject(this);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Both requests are enqueued at once and run independently of each other. Neither waits
        // for the other, and this screen only caches their results.
        networkGetDepartment();
        networkGetUsers();
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        rl_approvalactivity_finish.setOnClickListener(this);
        ll_approval_mystart.setOnClickListener(this);
        ll_approval_myapproval.setOnClickListener(this);
        ll_approval_mycopy.setOnClickListener(this);
        ll_approval_chucha.setOnClickListener(this);
        ll_approval_qingjia.setOnClickListener(this);
        ll_approval_gongzuocan.setOnClickListener(this);
        ll_approval_renyuanjieyong.setOnClickListener(this);
        ll_approval_yongche.setOnClickListener(this);
        ll_approval_yongyinshenqing.setOnClickListener(this);
        ll_approval_huiyishi.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The cached user id is the key for the role lookup below.
        String userId = CacheManager.getInstance(this).getJsonData("userId");
        // Opens the roles database at the class's VERSION and closes it right after the query, so
        // the role list is a snapshot taken once per onCreate.
        RoleSQLiteDatabase database = new RoleSQLiteDatabase(this, "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> roleList = database.queryWithUserId(userId);
        // Only a non-empty result replaces the list, so an unknown user leaves it empty.
        if (roleList != null && roleList.size() > 0) {
            list = new ArrayList<>();
            for (Roles roles : roleList) {
                list.add(roles.getRoleCode());
            }
        }
        database.close();

    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen. The three list entries and the business-trip form open with no
        // role check, and the other six forms each require one of the codes named in their case.
        switch (v.getId()) {
            case R.id.rl_approvalactivity_finish:
                this.finish();
                break;
            case R.id.ll_approval_mystart:  //我发起的
                J2Activity(InitiatedApprovalActivity.class);
                break;
            case R.id.ll_approval_myapproval: //我审批的
                J2Activity(MyApprovalActivity.class);
                break;
            case R.id.ll_approval_mycopy: //我抄送的
                J2Activity(ApprovalRecordActivity.class);
                break;
            case R.id.ll_approval_chucha://出差
                J2Activity(BusinessTripActivity.class);
                break;
            case R.id.ll_approval_qingjia: //请假
                // Access is granted if any code equals one of five values. The loop keeps scanning
                // after a match, but the flag only goes from false to true. Example: codes ["abc",
                // "ksz"] set the flag on the second element, and LeaveActivity opens.
                boolean auth_1 = false;
                for (String temp : list) {
                    if (temp.equals("ky") || temp.equals("ksz") || temp.equals("bgsry") || temp.equals("bgsfkz") || temp.equals("bgsksz")) {
                        auth_1 = true;
                    }
                }
                if (auth_1) {
                    J2Activity(LeaveActivity.class);
                } else {
                    ToastUtil.showToast(this, "没有权限");
                }
                break;
            case R.id.ll_approval_gongzuocan: //工作餐
                // Accepts the same five codes as the leave case.
                boolean auth_2 = false;
                for (String temp : list) {
                    if (temp.equals("ky") || temp.equals("ksz") || temp.equals("bgsry") || temp.equals("bgsfkz") || temp.equals("bgsksz")) {
                        auth_2 = true;
                    }
                }
                if (auth_2) {
                    J2Activity(WorkFoodActivity.class);
                } else {
                    ToastUtil.showToast(this, "没有权限");
                }
                break;
            case R.id.ll_approval_renyuanjieyong: //人员借用
                // Accepts four codes. Unlike the leave and work-meal cases, "ky" is not among
                // them, so a user whose only code is "ky" gets the toast here.
                boolean auth_3 = false;
                for (String temp : list) {
                    if (temp.equals("ksz") || temp.equals("bgsry") || temp.equals("bgsfkz") || temp.equals("bgsksz")) {
                        auth_3 = true;
                    }
                }
                if (auth_3) {
                    J2Activity(PersonalBorrowActivity.class);
                } else {
                    ToastUtil.showToast(this, "没有权限");
                }
                break;
            case R.id.ll_approval_yongche: //用车申请
                // Accepts the same four codes as the personnel-borrow case.
                boolean auth_4 = false;
                for (String temp : list) {
                    if (temp.equals("ksz") || temp.equals("bgsry") || temp.equals("bgsfkz") || temp.equals("bgsksz")) {
                        auth_4 = true;
                    }
                }
                if (auth_4) {
                    J2Activity(UseCarActivity.class);
                } else {
                    ToastUtil.showToast(this, "没有权限");
                }
                break;
            case R.id.ll_approval_yongyinshenqing: //用印申请
                // Accepts the same four codes as the personnel-borrow and car cases.
                boolean auth_5 = false;
                for (String temp : list) {
                    if (temp.equals("ksz") || temp.equals("bgsry") || temp.equals("bgsfkz") || temp.equals("bgsksz")) {
                        auth_5 = true;
                    }
                }
                if (auth_5) {
                    J2Activity(OfficeSealApplyActivity.class);
                } else {
                    ToastUtil.showToast(this, "没有权限");
                }
                break;
            case R.id.ll_approval_huiyishi: //会议室
                // Accepts the same five codes as the leave case, listed in another order.
                boolean auth_6 = false;
                for (String temp : list) {
                    if (temp.equals("ksz") || temp.equals("bgsry") || temp.equals("bgsfkz") || temp.equals("ky") || temp.equals("bgsksz")) {
                        auth_6 = true;
                    }
                }
                if (auth_6) {
                    J2Activity(MeetingRoomActivity.class);
                } else {
                    ToastUtil.showToast(this, "没有权限");
                }
                break;
        }
    }

    /**
     * 请求部门数据
     */
    private void networkGetDepartment() {
        // The form body carries an empty search term and k set to queryAllDeparts. The user
        // request posts to the same URL, and only its k value differs.
        RequestBody formBody = new FormBody.Builder()
                .add("search", "")
                .add("k", "queryAllDeparts")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(formBody)
                .build();
        // Enqueues on the shared OkHttp client, so the callbacks run on a background thread.
        // Anything that touches the UI is posted through runOnUiThread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure, shows a server-error toast and closes the loading dialog
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeApprovalActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body string can be read only once. A read error or a Gson parse failure
                    // lands in the catch below and is only printed.
                    final String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mDeptEntry = getdept(result);
                        // Caches the raw JSON, not the parsed object, under ChioseDepEntry, and
                        // only when the success flag is set. A failed reply leaves any value
                        // cached earlier untouched.
                        if (mDeptEntry.isSuccess()) {
                            CacheManager.getInstance(OfficeApprovalActivity.this).putJsonData("ChioseDepEntry", result);
                        }
                    } else {
                        // An empty body means no data. The user sees a toast and nothing is
                        // cached.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(OfficeApprovalActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求用户数据
     */
    private void networkGetUsers() {
        // Mirrors networkGetDepartment, but k is set to queryAllUsers and the result is cached
        // under ChioseUsrEntry.
        RequestBody formBody = new FormBody.Builder()
                .add("search", "")
                .add("k", "queryAllUsers")
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(formBody)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeApprovalActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mChioseUsrEntry = getUser(result);
                        // As with departments, the raw reply is cached only when its success flag
                        // is set.
                        if (mChioseUsrEntry.isSuccess()) {
                            CacheManager.getInstance(OfficeApprovalActivity.this).putJsonData("ChioseUsrEntry", result);
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(OfficeApprovalActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses with a fresh Gson and also stores the result in mDeptEntry, so the field and the
     * return value are the same object.
     */
    private ChioseDeptEntry getdept(String json) {
        Gson gson = new Gson();
        mDeptEntry = gson.fromJson(json, ChioseDeptEntry.class);
        return mDeptEntry;
    }

    /**
     * Parses the user reply the same way and keeps it in mChioseUsrEntry as well as returning it.
     */
    private ChioseUsrEntry getUser(String json) {
        Gson gson = new Gson();
        mChioseUsrEntry = gson.fromJson(json, ChioseUsrEntry.class);
        return mChioseUsrEntry;
    }
}
