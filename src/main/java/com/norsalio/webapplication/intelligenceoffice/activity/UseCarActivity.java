/*
 * Collects a vehicle-use request from a form, checks it and sends it to the server in two steps.
 * On creation it prefills the contact name from CacheManager and starts a GET for departments and
 * users; any HTTP response to that GET then starts a paged POST, and parsed entries are appended
 * to mQueryAllDepartAndUserBeanList. Tapping submit runs getUI, which copies the fields into the
 * str_ fields and validates them. networkSubmit then posts those fields, and a successful reply's
 * id is passed to networksaveComment, whose success finishes the screen. Every Call is appended to
 * mCallList so onDestroy can cancel it.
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
import com.norsalio.webapplication.intelligenceoffice.bean.OfficeUseCarSubmitBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryAllDepartAndUserBean;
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
 * File描述：用车申请界面
 */
@ContentView(R.layout.officeactivity_usecar)
public class UseCarActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tapping this closes the screen through finish().
     */
    @ViewInject(R.id.rl_usecar_finish)
    private RelativeLayout rl_usecar_finish;

    /**
     * Tapping this opens ChooseUserActivity, but only when cached department data exists.
     */
    @ViewInject(R.id.rl_usecar_add)
    private RelativeLayout rl_usecar_add;

    /**
     * Tapping this or the end-time row opens the date-time picker for the matching TextView.
     */
    @ViewInject(R.id.ll_usecar_starttime)
    private LinearLayout ll_usecar_starttime;

    @ViewInject(R.id.ll_usecar_endtime)
    private LinearLayout ll_usecar_endtime;

    @ViewInject(R.id.tv_usecar_starttime)
    private TextView tv_usecar_starttime;

    @ViewInject(R.id.tv_usecar_endtime)
    private TextView tv_usecar_endtime;
    @ViewInject(R.id.et_usecar_target)
    private EditText et_usecar_target;
    @ViewInject(R.id.et_usecar_targetaddress)
    private EditText et_usecar_targetaddress;
    @ViewInject(R.id.et_usecar_caewaitaddress)
    private EditText et_usecar_caewaitaddress;
    @ViewInject(R.id.et_usecar_cartype)
    private EditText et_usecar_cartype;
    @ViewInject(R.id.et_usecar_personnum)
    private EditText et_usecar_personnum;
    /**
     * Prefilled in initData with the cached realName value, and still editable.
     */
    @ViewInject(R.id.et_usecar_linkperson)
    private EditText et_usecar_linkperson;
    /**
     * getUI rejects an empty value or one shorter than 7 characters before any other check.
     */
    @ViewInject(R.id.et_usecar_linkphone)
    private EditText et_usecar_linkphone;
    /**
     * Shows the user names returned by ChooseUserActivity; its trimmed text is posted as YCLD.
     */
    @ViewInject(R.id.et_usecar_joinperson)
    private EditText et_usecar_joinperson;
    @ViewInject(R.id.tv_usecar_submit)
    private TextView tv_usecar_submit;

    /**
     * Snapshots of the form taken by getUI; networkSubmit reads only these fields, not the views,
     * so getUI must run first.
     */
    private String str_usecar_target,str_usecar_leader,str_usecar_targetaddress,str_usecar_linkphone,
            str_usecar_linkperson,str_usecar_cartype,str_usecar_caewaitaddress,str_usecar_personnum,str_usecar_starttime,str_usecar_endtime;

    /**
     * Filled from the extras ChooseUserActivity returns; only selectedEmployeeList is shown on
     * screen.
     */
    private String selectedDeptNameList,selectedDeptSidList,selectedEmployeeList,selectedSidList;

    /**
     * Request code used by startActivityForResult and matched again in onActivityResult.
     */
    private static final int CHOOSE_OURSIDE_USER = 4097;
    /*用车申请返回数据*/
    private OfficeUseCarSubmitBean mOfficeUseCarSubmitBean;
    /*用车申请提交返回数据*/
    private BaseBean mBaseBean;
    /*所有部门和员工返回数据*/
    private List<QueryAllDepartAndUserBean> mQueryAllDepartAndUserBeanList;
    /*开始位置*/
    private int start;
    /*请求时控制列表功能*/
    private List<Call> mCallList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initListener, because the listeners are set on @ViewInject
        // fields, which stay null until inject fills them.
        x.view().inject(this);
        initListener();
        initData();
    }

    private void initData() {
        // The list is copy-on-write because networkQueryUseCarList adds its call from an OkHttp
        // callback thread, while onDestroy iterates on the main thread over a snapshot of the
        // list.
        mCallList = new CopyOnWriteArrayList<>();
        mQueryAllDepartAndUserBeanList = new ArrayList<>();
        start = 0;
        // Whatever value is cached under realName becomes the default contact person.
        String realname = CacheManager.getInstance(this).getJsonData("realName");
        et_usecar_linkperson.setText(realname);
        // Runs last, because its callbacks use mCallList and mQueryAllDepartAndUserBeanList, which
        // must already exist.
        networkQueryAllDepartAndUser();
    }

    private void initListener() {
        rl_usecar_finish.setOnClickListener(this);
        ll_usecar_starttime.setOnClickListener(this);
        ll_usecar_endtime.setOnClickListener(this);
        rl_usecar_add.setOnClickListener(this);
        tv_usecar_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_usecar_finish:
                finish();
                break;
            case R.id.ll_usecar_starttime:
                SystemUtil.hideSoftInput(UseCarActivity.this);
                showDateTimePop(tv_usecar_starttime);
                break;
            case R.id.ll_usecar_endtime:
                SystemUtil.hideSoftInput(UseCarActivity.this);
                showDateTimePop(tv_usecar_endtime);
                break;
            case R.id.rl_usecar_add:
                // ChooseUserActivity is opened only when the ChioseDepEntry cache entry is
                // non-empty; otherwise a toast asks the user to retry later.
                String jsonDataForDeps = CacheManager.getInstance(mContext).getJsonData("ChioseDepEntry");
                if (!TextUtils.isEmpty(jsonDataForDeps)) {
                    Intent intent = new Intent(this, ChooseUserActivity.class);
                    startActivityForResult(intent, CHOOSE_OURSIDE_USER);
                } else {
                    ToastUtil.showToast(mContext, "数据请求不成功请稍后再试");
                }
                break;
            case R.id.tv_usecar_submit:
                // getUI both captures and validates the form, so networkSubmit runs only on a true
                // result and with fresh values.
                if (getUI()){
                    networkSubmit();
                }
                break;

        }
    }
    /**
     * Seeds the picker with the text already in textView, or with the current time as yyyy-MM-dd
     * HH:mm:ss when the view is empty. The picked dateDesc is written back into the same view, and
     * getUI later reads the start and end views.
     */
    private void showDateTimePop(final TextView textView) {
        String dateTime = DateUtils.getDateTime("yyyy-MM-dd HH:mm:ss");
        String str = textView.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            dateTime = str;
        }
        SystemUtil.hideSoftInput(UseCarActivity.this);
        DateAndTimePickerPopWin pickerPopWin = new DateAndTimePickerPopWin.Builder(this, new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
            @Override
            public void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                // The picker's dateDesc text replaces the view's content, and getUI reads it from
                // there.
                textView.setText(dateDesc);
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(dateTime) // date chose when init popwindow
                .showTime(true) // 是否显示 时分
                .build();
        pickerPopWin.showPopWin(UseCarActivity.this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as leaving the chooser with back, keeps the previous
        // selections.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_OURSIDE_USER:
                    selectedEmployeeList = data.getStringExtra("UserNameList");
                    selectedSidList = data.getStringExtra("UserSidList");
                    selectedDeptNameList = data.getStringExtra("DeptNameList");
                    selectedDeptSidList = data.getStringExtra("DeptSidList");
                    // Only the names are shown; the sid lists are stored in fields.
                    et_usecar_joinperson.setText(selectedEmployeeList);
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // onDestroy cancels every call this screen started; while ChooseUserActivity or another
        // app covers it, they keep running. OkHttp reports a cancelled call through onFailure, so
        // the failure toast can appear for it.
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
     * Returns true only when the phone check passes and UILogicJudgeManager.checkUseCarData
     * accepts the values. The str_ fields are assigned before any check, so they hold the latest
     * form text even when validation fails.
     */
    private boolean getUI(){
        str_usecar_starttime =tv_usecar_starttime.getText().toString().trim();
        str_usecar_endtime = tv_usecar_endtime.getText().toString().trim();
        str_usecar_target= et_usecar_target.getText().toString().trim();

        str_usecar_targetaddress = et_usecar_targetaddress.getText().toString().trim();
        str_usecar_caewaitaddress = et_usecar_caewaitaddress.getText().toString().trim();
        str_usecar_cartype = et_usecar_cartype.getText().toString().trim();
        str_usecar_personnum = et_usecar_personnum.getText().toString().trim();
        str_usecar_linkperson = et_usecar_linkperson.getText().toString().trim();
        str_usecar_linkphone = et_usecar_linkphone.getText().toString().trim();
        str_usecar_leader = et_usecar_joinperson.getText().toString().trim();
        //电话至少7位
        if (TextUtils.isEmpty(str_usecar_linkphone)){
            ToastUtil.showToast(this,"联系电话不能为空");
            return false;
        } else if(str_usecar_linkphone.length() < 7){
            ToastUtil.showToast(this,"联系电话不正确");
            return false;
        }else{
            // A start or end time exactly 16 characters long, which is yyyy-MM-dd HH:mm, gets :00
            // appended for the check, giving 19 characters; any other length is passed unchanged.
            // The stored str_ fields keep the unpadded text.
            return  UILogicJudgeManager.checkUseCarData(this,
                    str_usecar_starttime.length() == 16 ? str_usecar_starttime + ":00" : str_usecar_starttime,
                    str_usecar_endtime.length() == 16 ? str_usecar_endtime + ":00" : str_usecar_endtime,
                    str_usecar_target,str_usecar_targetaddress,str_usecar_caewaitaddress,str_usecar_cartype,
                    str_usecar_personnum,str_usecar_linkperson,str_usecar_linkphone,str_usecar_leader);
        }
    }
    /**
     *获取所有部门信息 和 员工信息module
     *
     */
    private void networkQueryAllDepartAndUser() {

        // Plain GET with no parameters to AppConfig.DATATABLE_URL_47.
        Request request = new Request
                .Builder()
                .url( AppConfig.DATATABLE_URL_47 )
                .get()
                .build();

        Call call = OkHttpUtils
                .getInstance()
                .getOkHttpClient()
                .newCall(request);
        // OkHttp runs these callbacks off the main thread, so toasts and dialog work are posted
        // with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UseCarActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) {

                // The paged list request starts on any HTTP response, before the body is parsed
                // and whatever the parse result. A network failure goes to onFailure and never
                // starts it.
                networkQueryUseCarList();
                try {
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        Log.i( "Tag", "onResponse: null" );
                    } else {
                        //此处是自己解析
                        JsonParser parser = new JsonParser();  //创建JSON解析器
                        // The cast needs a top-level JSON object; other JSON or a missing success
                        // or data field throws, and the catch below only logs it.
                        JsonObject object = (JsonObject) parser.parse(json);  //创建JsonObject对象
                        boolean success = object.get("success").getAsBoolean();
                        if (success){
                            JsonArray array = object.get("data").getAsJsonArray();  //得到为json的数组
                            // An empty data array adds nothing, and the list keeps its earlier
                            // contents.
                            if (array!=null && array.size()>0) {
                                Gson gson = new Gson();
                                for (JsonElement next : array) {
                                    QueryAllDepartAndUserBean queryAllDepartAndUserBean = gson.fromJson(next, QueryAllDepartAndUserBean.class);
                                    // Each element is converted with Gson and appended; the list
                                    // is never replaced.
                                    mQueryAllDepartAndUserBeanList.add(queryAllDepartAndUserBean);
                                }
                            }
                        }else {
                            String msg;
                            // An empty msg still produces a toast, with empty text.
                            if (TextUtils.isEmpty(object.get("msg").getAsString())){
                                msg = "";
                            }else {
                                msg = object.get("msg").getAsString();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UseCarActivity.this, msg);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.i( "Tag", "onResponse: " + e.toString() );
                }
            }
        });
        // The call is recorded only so onDestroy can cancel it. The list is never cleared, so
        // finished calls stay in it and are cancelled again with no effect.
        mCallList.add(call);
    }
    /**
     * Posts start and limit as form values to AppConfig.DATATABLE_URL_51. start is set to 0 in
     * initData and nothing here changes it, so the request covers the first AppConfig.limit
     * entries.
     */
    private void networkQueryUseCarList() {

        RequestBody formBody = new FormBody.Builder()
                .add("start", String.valueOf( start ))
                .add("limit", String.valueOf( AppConfig.limit ))
                .build();
        Request request = new Request
                .Builder()
                .url( AppConfig.DATATABLE_URL_51 )
                .post(formBody)
                .build();

        Call call = OkHttpUtils
                .getInstance()
                .getOkHttpClient()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UseCarActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                // The body is read, and only an empty body or an exception is logged.
                try {
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        Log.i( "Tag", "onResponse: null" );
                    }
                } catch (Exception e) {
                    Log.i( "Tag", "onResponse: " + e.toString() );
                }
            }
        });
        mCallList.add(call);
    }
    /**
     * Builds the first submit step from the str_ fields captured by getUI, the cached userId and
     * the current time. Prefixing with an empty string passes each value to FormBody.add as a
     * String. STATRT_TIME and END_TIME take the stored time text with :00 appended; for example, a
     * picked yyyy-MM-dd HH:mm value becomes yyyy-MM-dd HH:mm:ss.
     */
    private void networkSubmit() {
        RequestBody formBody = new FormBody.Builder()
                .add("add", "")
                .add("t", "T_B_GCGLB")
                .add("STATRT_TIME", str_usecar_starttime +":00")
                .add("END_TIME", str_usecar_endtime+ ":00")
                .add("YCMD", ""+str_usecar_target )
                .add("MDD", ""+str_usecar_targetaddress)
                .add("CLDHDD", ""+str_usecar_caewaitaddress)
                .add("CX",""+str_usecar_cartype)
                .add("RS",""+str_usecar_personnum)
                .add("LXR",""+str_usecar_linkperson)
                .add("LXDH",""+str_usecar_linkphone)
                .add("YCLD", ""+str_usecar_leader)
                .add("CREATE_BY", CacheManager.getInstance(this).getJsonData("userId"))
                .add("CREATE_DATE", ""+ DateUtils.getDateTime("yyyy-MM-dd HH:mm:ss") )
                .build();
        // Posts to AppConfig.DATATABLE_URL_43; only a success reply carrying an id moves on to the
        // second step.
        Request request = new Request
                .Builder()
                .url( AppConfig.DATATABLE_URL_43 )
                .post(formBody)
                .build();

        Call call = OkHttpUtils
                .getInstance()
                .getOkHttpClient()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UseCarActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The loading dialog is closed for any HTTP response before the body is checked.
                // This means a parse error below leaves no dialog open.
                UseCarActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.closeLoadingDialog(UseCarActivity.this);
                    }
                });
                try {
                    String json = response.body().string();
                    if (!TextUtils.isEmpty(json)) {
                        // If the body is not JSON of the expected shape, the parse or the
                        // getData() call throws. The exception is printed and a failure
                        // message is shown.
                        mOfficeUseCarSubmitBean = getjsonforid(json);
                        // The id returned in data becomes the lcid of networksaveComment. Without
                        // success, the user sees a failure message and the second step never runs.
                        if (mOfficeUseCarSubmitBean.isSuccess()){
                            networksaveComment(mOfficeUseCarSubmitBean.getData().getId());
                        } else {
                            toast("提交至服务器失败,请稍后再试...");
                        }
                    }else {
                        // An empty body is reported as no data from the server, and no second step
                        // follows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(UseCarActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from reading or parsing ends the submit here with a failure
                    // message.
                    e.printStackTrace();
                    toast("提交至服务器失败,请稍后再试...");
                }
            }
        });
        mCallList.add(call);
    }
    /**
     * Second submit step: posts the id from networkSubmit as lcid, together with fixed key and
     * step values, to AppConfig.CONTROLLER_URL_2. Success shows a toast and finishes the screen on
     * the main thread. Otherwise the server's msg is shown, or a fallback text when msg is empty.
     */
    private void networksaveComment(String id) {
        RequestBody formBody = new FormBody.Builder()
                .add("lcid", id)
                .add("key", "querybgskz")
                .add("step", "yybgs")
                .build();
        Request request = new Request
                .Builder()
                .url( AppConfig.CONTROLLER_URL_2 )
                .post(formBody)
                .build();

        Call call = OkHttpUtils
                .getInstance()
                .getOkHttpClient()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UseCarActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The loading dialog is closed as soon as any HTTP response arrives, before the
                // body is read.
                DialogManager.closeLoadingDialog(UseCarActivity.this);
                try {
                    String json = response.body().string();
                    if (!TextUtils.isEmpty(json)) {
                        // getjson also stores the result in mBaseBean, and the failure Runnable
                        // below reads that field when it runs.
                        mBaseBean  = getjson(json);
                        if (mBaseBean.isSuccess()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UseCarActivity.this, "提交成功");
                                    // Finishing right after the toast ends the screen only after
                                    // both submit steps have succeeded.
                                    finish();
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty or missing server msg falls back to a fixed failure
                                    // text.
                                    ToastUtil.showToast(UseCarActivity.this, TextUtils.isEmpty(mBaseBean.getMsg())?"失败":mBaseBean.getMsg());
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(UseCarActivity.this, "提交至服务器失败,请稍后再试...");
                            }
                        });
                    }
                } catch (Exception e) {
                    // A body that is not JSON of the expected shape ends here with a failure
                    // toast.
                    e.printStackTrace();
                    toast("提交至服务器失败,请稍后再试...");
                }
            }
        });
        // Recorded like the other calls, so onDestroy also cancels a pending second step.
        mCallList.add(call);
    }
    /**
     * Parses the body with Gson into a BaseBean, stores it in mBaseBean and returns the same
     * object.
     */
    private BaseBean getjson(String jsonStr) {
        Gson gson = new Gson();
        mBaseBean = gson.fromJson(jsonStr, BaseBean.class);
        return mBaseBean;
    }
    /**
     * Parses the body with Gson into an OfficeUseCarSubmitBean, stores it in
     * mOfficeUseCarSubmitBean and returns it to networkSubmit.
     */
    private OfficeUseCarSubmitBean getjsonforid(String jsonStr) {
        Gson gson = new Gson();
        mOfficeUseCarSubmitBean = gson.fromJson(jsonStr, OfficeUseCarSubmitBean.class);
        return mOfficeUseCarSubmitBean;
    }
}
