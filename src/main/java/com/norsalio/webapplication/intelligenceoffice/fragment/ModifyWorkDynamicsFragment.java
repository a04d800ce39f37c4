/*
 * Edits one department's entry in a periodic work-dynamics summary and saves it back to the
 * server. initView reads the cached user's role codes from the local roles table, uses them to
 * show or hide the leader-activity and feedback sections, and registers for the
 * "fill_in_default_info" local broadcast. A summary id, taken from the launching intent in
 * initData or from that broadcast, starts a two-step load: getById fetches the summary, then
 * querygzdtByHzid fetches its entries and picks the one whose department name matches the user's
 * department from the local departs table. That match supplies workId and fills the edit boxes. On
 * submit, the trimmed text is validated and posted under workId, and every enqueued call is kept
 * so onStop can cancel it.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.Departs;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean2;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.DepartmentSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ModifyWorkDynamicsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Role codes of the cached user, filled once in initView; visibility, validation, which fields
     * are submitted and which are filled back all read it.
     */
    private List<String> roleList;
    private EditText et_fillinwork_leaderactivity;
    private EditText et_fillinwork_departmentmessage;
    private EditText et_fillinwork_departmentdynamic;
    private EditText et_fillinwork_nextweekwork;
    private TextView tv_fillinwork_currentweek;//第几期
    private TextView tv_fillinwork_submit;//提交
    private String str_fillinwork_leaderactivity;
    private String str_fillinwork_departmentmessage;
    private String str_fillinwork_departmentdynamic;
    private String str_fillinwork_nextweekwork;
    /**
     * Holds every call enqueued by the three request methods. It is never cleared, so onStop
     * cancels each call made while the fragment lived, including finished ones.
     */
    private List<Call> mCallList;
    private BaseBean mBaseBean;
    /**
     * Summary fetched by getById; networkSubmit will not run while it is null.
     */
    private WorkDynamicsRecordItemBean2 mWorkDynamicsCreateBean;
    /**
     * Set by querygzdtByHzid on the OkHttp callback thread when a department match is found, and
     * reset to null by each successful getById.
     */
    private String workId;//本科室工作动态条目的ID
    private LocalBroadcastManager localBroadcastManager;
    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_fillinworkdynamics;
    }

    @Override
    protected void initView() {
        mCallList = new ArrayList<>();
        et_fillinwork_leaderactivity = (EditText) mRootView.findViewById(R.id.et_fillinwork_leaderactivity);
        et_fillinwork_departmentmessage = (EditText) mRootView.findViewById(R.id.et_fillinwork_departmentmessage);
        et_fillinwork_departmentdynamic = (EditText) mRootView.findViewById(R.id.et_fillinwork_departmentdynamic);
        et_fillinwork_nextweekwork = (EditText) mRootView.findViewById(R.id.et_fillinwork_nextweekwork);
        tv_fillinwork_currentweek = (TextView) mRootView.findViewById(R.id.tv_fillinwork_currentweek);
        tv_fillinwork_submit = (TextView) mRootView.findViewById(R.id.tv_fillinwork_submit);
        LinearLayout ll_fillinwork_leaderact = (LinearLayout) mRootView.findViewById(R.id.ll_fillinwork_leaderact);
        LinearLayout ll_fillinwork_department = (LinearLayout) mRootView.findViewById(R.id.ll_fillinwork_department);
        // Only the submit listener is attached here. A click can only arrive after initView
        // returns, by which time roleList has been filled.
        initEvent();
        roleList = new ArrayList<>();
        //处理角色的情况
        String userId = CacheManager.getInstance(getActivity()).getJsonData("userId");
        // A null or empty result leaves roleList empty. Neither branch of the loop below then
        // fires, and both sections keep their XML visibility.
        RoleSQLiteDatabase roleSQLiteDatabase = new RoleSQLiteDatabase(getActivity(), "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> roles = roleSQLiteDatabase.queryWithUserId(userId);
        if (roles != null && roles.size() > 0) {
            for (Roles role : roles) {
                roleList.add(role.getRoleCode());
            }
        }
        // The office roles take precedence over "ksz" whatever their order in roleList, as in
        // getUI. Other role codes leave both layouts as the XML defines them.
        for (String rol : roleList) {
            if (rol.equals("bgsfkz") || rol.equals("bgsksz")) {
                ll_fillinwork_leaderact.setVisibility(View.VISIBLE);
                ll_fillinwork_department.setVisibility(View.VISIBLE);
            } else if (rol.equals("ksz") && !roleList.contains("bgsfkz") && !roleList.contains("bgsksz")) {//只显示本部门工作信息以及下周拟重点工作计划
                ll_fillinwork_leaderact.setVisibility(View.GONE);
                ll_fillinwork_department.setVisibility(View.GONE);
            }
        }
        // Closed only after the role codes have been copied into roleList, which is all the later
        // code uses.
        roleSQLiteDatabase.close();

        // Registered here and unregistered in onDestroy, so a summary id can still be handed to
        // the fragment after it has been created.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("fill_in_default_info");
        localBroadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        // Cancelling makes pending calls fail. getById and querygzdtByHzid check isCanceled in
        // onFailure, so they return without a toast.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards against onDestroy running without initView having created the
        // receiver.
        if(myBroadcastReceiver!=null)
        localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
    }
    @Override
    protected void initData() {
        //从工作动态记录的编辑按钮进入时, 回显该期本科室的工作动态
        WorkDynamicsRecordItemBean item = (WorkDynamicsRecordItemBean) getActivity().getIntent().getSerializableExtra("WorkDynamicsRecordItemBean");
        // Without a non-empty HZID nothing is loaded. The form stays empty and submit is refused
        // until a broadcast supplies an id.
        if (item != null && !TextUtils.isEmpty(item.getHZID())) {
            getById(item.getHZID());
        }
    }

    /**
     * 控件的监听
     */
    private void initEvent() {
        tv_fillinwork_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button is the only view wired to this listener.
            case R.id.tv_fillinwork_submit:
                if (getUI()) {
                    ModifyWorkDynamicsFragment.this.networkSubmit();
                }
                break;
        }
    }

    /**
     * 逻辑处理,判断是否可以提交
     */
    private boolean getUI() {
        // The trimmed values are stored in fields that networkSubmit sends, so getUI must run
        // before each submit.
        str_fillinwork_leaderactivity = et_fillinwork_leaderactivity.getText().toString().trim();
        str_fillinwork_departmentmessage = et_fillinwork_departmentmessage.getText().toString().trim();
        str_fillinwork_departmentdynamic = et_fillinwork_departmentdynamic.getText().toString().trim();
        str_fillinwork_nextweekwork = et_fillinwork_nextweekwork.getText().toString().trim();
        // Example: roles ["ksz", "bgsksz"] give true, and ["ksz"] alone gives false. The else-if
        // leaves false as initialised, so any role set without an office code yields false.
        boolean isbgfzr = false;
        if (roleList.contains("bgsfkz") || roleList.contains("bgsksz")) {
            isbgfzr = true;
        } else if (roleList.contains("ksz")) {
            isbgfzr = false;
        }
        // The result of this check alone decides whether onClick submits.
        return UILogicJudgeManager.checkWorkDynamics(getActivity(), str_fillinwork_leaderactivity, str_fillinwork_departmentmessage, str_fillinwork_departmentdynamic, str_fillinwork_nextweekwork, isbgfzr);
    }

    /**
     * 网络请求提交工作动态信息(OKHTTPUTILS)
     */
    private void networkSubmit() {
        // The bean comes from getById and workId from the later entries query. If the user's
        // department had no matching entry, workId is null and only this toast appears; no request
        // is sent.
        if (mWorkDynamicsCreateBean == null || TextUtils.isEmpty(workId)) {
            ToastUtil.showToast(getActivity(), "获取工作动态ID失败");
            return;
        }
        // Closed by the failure or response runnable. If the activity is gone, those callbacks
        // return first and the dialog is left open.
        DialogManager.showLoadingDialog(getActivity(), "信息正在提交,请稍等...");
        FormBody.Builder formbuilder = new FormBody.Builder()
                .add("save", "")
                .add("t", "B_BG_WORK")
                .add("id", workId)
                .add("xzjh", str_fillinwork_nextweekwork)//下周计划
                .add("bzdt", str_fillinwork_departmentdynamic);//本周动态
        //处理工作动态
        if (roleList.contains("bgsfkz") || roleList.contains("bgsksz")) {
            formbuilder.add("ldhd", str_fillinwork_leaderactivity);//领导活动
            formbuilder.add("bwfd", str_fillinwork_departmentmessage);//部委反馈信息
        }
        final RequestBody requestBody = formbuilder.build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL)
                .post(requestBody)
                .build();
        // The call is built on the library's shared OkHttpClient so that it can be tracked in
        // mCallList and cancelled.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A detached fragment has no activity to post to or show toasts on, so the result
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), "提交失败");
                        DialogManager.closeLoadingDialog();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                // If reading fails, body stays empty and the UI thread shows "服务器无数据".
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String responseData = body;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Closed first, so the dialog is dismissed even when parsing throws
                            // below.
                            DialogManager.closeLoadingDialog();
                            if (!TextUtils.isEmpty(responseData)) {
                                // If parsing fails, getjson returns null, which throws at
                                // isSuccess and ends in the catch without a toast.
                                mBaseBean = getjson(responseData);
                                // On success the form is left as it is, and a local broadcast
                                // tells any listener for that action to refresh the record list.
                                if (mBaseBean.isSuccess()) {
                                    ToastUtil.showToast(getActivity(), "提交成功");
                                    //通知工作动态记录刷新
                                    localBroadcastManager.sendBroadcast(new Intent("UPDATE_WORK_DYNAMIC_RECORD"));
                                } else {
                                    // A failure without a message closes the dialog silently.
                                    String msg = mBaseBean.getMsg();
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.showToast(getActivity(), msg);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Tracked after enqueue so onStop can cancel it.
        mCallList.add(call);
    }
    /**
     * 网络获取带回显的信息(okHttpUtils)
     */
    private void getById(String getArgumentsId) {
        // The summary id is posted under "id" to a different endpoint from the save request.
        FormBody.Builder formbuilder = new FormBody.Builder()
                .add("id", getArgumentsId);
        final RequestBody requestBody = formbuilder.build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_14)
                .post(requestBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled by onStop fail quietly here.
                if (getActivity() == null || call.isCanceled()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same failure text as the submit request.
                        ToastUtil.showToast(getActivity(), "提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String responseData = body;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(responseData)) {
                                JsonParser parser = new JsonParser();
                                // A top-level array or a primitive throws a ClassCastException
                                // here, which the catch below swallows.
                                JsonObject jsonObj = (JsonObject) parser.parse(responseData);  //创建JsonObject对象
                                boolean success = jsonObj.get("success").getAsBoolean();
                                if (success) {
                                    JsonObject asJsonObject = jsonObj.get("data").getAsJsonObject();
                                    // If any of these four keys is missing, get returns null and
                                    // the call throws before the bean is replaced, so the previous
                                    // bean and workId stay in effect.
                                    String ID = asJsonObject.get("ID").getAsString();
                                    String ZT = asJsonObject.get("ZT").getAsString();
                                    String ADDTIME_ = asJsonObject.get("ADDTIME_").getAsString();
                                    String DQQS = asJsonObject.get("DQQS").getAsString();
                                    // A fresh bean is built on each successful load, so a summary
                                    // from a later broadcast replaces the earlier one.
                                    mWorkDynamicsCreateBean = new WorkDynamicsRecordItemBean2();
                                    mWorkDynamicsCreateBean.setID(ID);
                                    mWorkDynamicsCreateBean.setZT(ZT);
                                    mWorkDynamicsCreateBean.setADDTIME_(ADDTIME_);
                                    mWorkDynamicsCreateBean.setDQQS(DQQS);
                                    // The entry id belongs to the previous record until the
                                    // entries query for this one finds a match.
                                    workId = null;
                                    if (!TextUtils.isEmpty(ID)) {
                                        // An empty ID skips the entries query and leaves workId
                                        // null, so submit stays refused.
                                        querygzdtByHzid(ID);
                                    }
                                } else {
                                    // The message comes from this response, or "请求失败" when
                                    // it has none.
                                    BaseBean failBean = new Gson().fromJson(responseData, BaseBean.class);
                                    String msg = (failBean == null || TextUtils.isEmpty(failBean.getMsg())) ? "请求失败" : failBean.getMsg();
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.showToast(getActivity(), msg);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        mCallList.add(call);
    }

    /**
     * 根据汇总ID查询工作动态,ksmc等于本部门时回显
     * @param id
     */
    private void querygzdtByHzid(String id) {
        FormBody.Builder formbuilder = new FormBody.Builder()
                .add("hzid", id);
        final RequestBody requestBody = formbuilder.build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_15)
                .post(requestBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null || call.isCanceled()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), "提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Checked before the body is read, because the department lookup below also needs
                // the activity as its context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    String responseData = response.body().string();
                    if (!TextUtils.isEmpty(responseData)) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = (JsonObject) parser.parse(responseData);  //创建JsonObject对象
                        boolean success = jsonObj.get("success").getAsBoolean();
                        if (success) {
                            // A "data" value that is not an array throws here and ends in the
                            // catch with nothing shown.
                            final JsonArray dataAry = jsonObj.get("data").getAsJsonArray();
                            if (dataAry != null && dataAry.size() > 0) {
                                //根据用户的id查询本地是否存在部门信息
                                String userId = CacheManager.getInstance(getActivity()).getJsonData("userId");
                                String departMentName="";//部门名称
                                DepartmentSQLiteDatabase departmentSQLiteDatabase = new DepartmentSQLiteDatabase(getActivity(), "departs", null, DepartmentSQLiteDatabase.VERSION);
                                List<Departs> list = departmentSQLiteDatabase.query(userId);
                                if (list != null && list.size() > 0) {
                                    // Only the first row is used when the user has several
                                    // departments.
                                    Departs departs = list.get(0);
                                    departMentName = departs.getDEPARTNAME();
                                }
                                departmentSQLiteDatabase.close();
                                // With no local department name nothing can match, and workId
                                // stays null.
                                if (!TextUtils.isEmpty(departMentName)) {
                                    //进行过滤出"ksmc"中等于本部门关键字的信息
                                    for (JsonElement jsonElement : dataAry) {
                                        WorkDynamicsRecordItemBean allBean = gson.fromJson(jsonElement, WorkDynamicsRecordItemBean.class);
                                        String ksmc = allBean.getKSMC();
                                        // Example: for department "A" and entries with KSMC "B",
                                        // "A", "A", the second entry is taken, and the break stops
                                        // before the third.
                                        if (!TextUtils.isEmpty(ksmc)&&departMentName.equals(ksmc)) {
                                            // Written before the UI update is posted, so a submit
                                            // made after the boxes are filled already sees this
                                            // id.
                                            workId = allBean.getID();
                                            final String ldhd = allBean.getLDHD();
                                            final String bwfd= allBean.getBWFD();
                                            final String bzdt = allBean.getBZDT();
                                            final String xzjh = allBean.getXZJH();
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The leader-activity and feedback boxes are filled
                                                    // only for office roles, matching what networkSubmit
                                                    // sends.
                                                    if (roleList.contains("bgsfkz") || roleList.contains("bgsksz")) {
                                                        // Null or empty values become "", clearing anything
                                                        // left from an earlier load.
                                                        et_fillinwork_leaderactivity.setText((TextUtils.isEmpty(ldhd)) ? "" : ldhd);//领导活动
                                                        et_fillinwork_departmentmessage.setText((TextUtils.isEmpty(bwfd)) ? "" : bwfd);//部委反馈信息
                                                    }
                                                    et_fillinwork_departmentdynamic.setText((TextUtils.isEmpty(bzdt)) ? "" : bzdt);//本周动态
                                                    et_fillinwork_nextweekwork.setText((TextUtils.isEmpty(xzjh)) ? "" : xzjh);//下周计划
                                                }
                                            });
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // The message comes from this response, or "请求失败" when
                            // it has none.
                            BaseBean failBean = new Gson().fromJson(responseData, BaseBean.class);
                            // The fallback always makes msg non-empty, so the toast is posted in
                            // every unsuccessful case.
                            final String msg = (failBean == null || TextUtils.isEmpty(failBean.getMsg())) ? "请求失败" : failBean.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(getActivity(), msg);
                                    }
                                });
                            }
                        }
                    } else {
                        // An empty body gets the same text as the other two requests.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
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
     * Parses a submit response. On malformed JSON it logs and stores and returns null.
     */
    private BaseBean getjson(String response) {
        // mBaseBean is overwritten on every call, so a parse failure also clears the previous
        // result.
        Gson gson = new Gson();
        try {
            mBaseBean = gson.fromJson(response, BaseBean.class);
        } catch (Exception e) {
            Log.i("Tag", this.getClass().getSimpleName() + "\ngetjson:返回数据格式不正确 ");
            e.printStackTrace();
            mBaseBean = null;
        }
        return mBaseBean;
    }
    /**
     * LocalBroadcastManager delivers on the main thread, so onReceive can start a request
     * directly.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //进行广播类型的判断
            if(intent==null)
                return;
            if("fill_in_default_info".equals(intent.getAction())){
                // An empty or missing id is ignored. Any other id reloads the summary, which
                // resets workId and refills the form from the matching entry.
                String id = intent.getStringExtra("id");
                if(!TextUtils.isEmpty(id)){
                    getById(id);
                }
            }
        }
    }
}
