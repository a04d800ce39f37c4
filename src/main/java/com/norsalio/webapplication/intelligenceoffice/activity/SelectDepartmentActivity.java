/*
 * Loads a department list from the server, shows one department's leader as fixed text, and lets
 * the user pick a major and a secondary department from wheel pop-ups. The data path runs from the
 * GET query into mOriginalList, and from there into mMajorList and mSecondList. Each pick rebuilds
 * the other picker's list from mOriginalList. Submitting chains two POSTs: first a save carrying
 * jobid and the chosen department ids, then a send carrying taskid. Only a successful send returns
 * RESULT_OK. Every request's Call is collected so that onDestroy can cancel whatever is still
 * running.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.SelectDepartmentBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.CustomPopWindow;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and each ViewInject field are bound through xUtils annotations instead of
 * setContentView and findViewById, so these fields are populated by the annotation injection and
 * not by code in this class.
 */
@ContentView(R.layout.activity_select_department)
public class SelectDepartmentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.select_department_1)
    private TextView select_department_1;//正职领导(单独显示 不可点击)
    @ViewInject(R.id.select_department_2_container)
    private LinearLayout select_department_2_container;//副职领导容器视图
    @ViewInject(R.id.select_department_2)
    private TextView select_department_2;//副职领导(可点击显示弹窗选择)
    @ViewInject(R.id.select_department_3_container)
    private LinearLayout select_department_3_container;//协办容器视图
    @ViewInject(R.id.select_department_3)
    private TextView select_department_3;//协办(可点击显示弹窗选择 包括 不选择)
    @ViewInject(R.id.select_department_submit)
    private TextView select_department_submit;//收发按钮
    @ViewInject(R.id.select_department_cancel)
    private TextView select_department_cancel;//取消按钮

    /**
     * Read from the "jobid" intent extra; it is sent both as a plain form field and inside the
     * zbks and xbkses JSON of the save request.
     */
    private String jobId;//公文id
    /**
     * Read from the "taskid" intent extra and sent only by the second (send) request.
     */
    private String taskId;//任务id
    /**
     * Every request made by this screen, so onDestroy can cancel whatever is still running.
     */
    private List<Call> mCallList;//类型为请求Call的List集合
    /**
     * The full parsed server list, in server order, including the leader entry; both picker lists
     * are rebuilt from it after each selection.
     */
    private List<SelectDepartmentBean> mOriginalList;//类型为http返回的部门数据的List集合
    /**
     * Starts as the server list minus the leader and minus the second remaining entry; it is
     * replaced wholesale whenever a secondary department is picked.
     */
    private List<SelectDepartmentBean> mMajorList;//类型为主办部门数据的List集合
    /**
     * Starts as the server list minus the leader and minus the first remaining entry; it is
     * replaced wholesale whenever a major department is picked.
     */
    private LinkedList<SelectDepartmentBean> mSecondList;//类型为协办部门数据的List集合
    /**
     * Set only when some entry's departName equals the select_department_leader_1 string; it stays
     * null otherwise and is then never displayed.
     */
    private SelectDepartmentBean currentLeader;//正职领导对象
    /**
     * Defaults to the first entry of mMajorList after loading; while it is null, submit sends
     * nothing.
     */
    private SelectDepartmentBean currentMajor;//副职领导对象
    private SelectDepartmentBean currentSecond;//协办对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls are added both on the main thread and from OkHttp callback threads (networkSend
        // runs there), while onDestroy iterates; a copy-on-write list lets that iteration run over
        // a snapshot without concurrent-modification errors.
        mCallList = new CopyOnWriteArrayList<>();
        mOriginalList = new ArrayList<>();
        mMajorList = new ArrayList<>();
        mSecondList = new LinkedList<>();
        initView();//初始化视图
        initData();//初始化数据
    }

    private void initView() {
        View select_department_title_container = findViewById(R.id.select_department_title_container);
        select_department_title_container.findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView)select_department_title_container.findViewById(R.id.title_name)).setText(getString(R.string.select_department_1));
        select_department_2_container.setOnClickListener(this);
        select_department_3_container.setOnClickListener(this);
        select_department_submit.setOnClickListener(this);
        select_department_cancel.setOnClickListener(this);
    }

    private void initData() {
        // If no intent or extras are present, jobId and taskId stay null and are still sent as-is
        // by the requests below.
        if (getIntent() != null) {
            jobId = getIntent().getStringExtra("jobid");
            taskId = getIntent().getStringExtra("taskid");
        }
        networkQueryDepartmentData();//执行查询部门数据http请求
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.select_department_2_container:
                // The boolean tells the picker which current selection to replace and which of the
                // two lists to rebuild afterwards.
                selectDepartment(mMajorList, select_department_2, true);
                break;
            case R.id.select_department_3_container:
                selectDepartment(mSecondList, select_department_3, false);
                break;
            case R.id.select_department_submit:
                // Only this button starts the save-then-send chain; back and cancel both leave
                // with RESULT_CANCELED and send nothing.
                networkReceiptAndDispatch();//执行收发请求
                break;
            case R.id.select_department_cancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    //收发
    private void networkReceiptAndDispatch() {
        //收发导致的http请求有两个:
        //第一个http请求是用于保存收发数据的
        //第二个http请求是用于提交的
        Log.i("Tag_1", "networkReceiptAndDispatch: url = " + AppConfig.DATATABLE_URL_38);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("jobid", jobId);
        Gson gson = new Gson();
        // The whole request is built and sent only inside this check, so tapping submit before the
        // department query has set a default does nothing visible.
        if (currentMajor != null) {
            JsonObject zbksObject = new JsonObject();
            zbksObject.addProperty("jobid", "" + jobId);
            zbksObject.addProperty("departid", "" + currentMajor.getDepartid());
            String zbks = gson.toJson(zbksObject);
            Log.i("Tag", "networkReceiptAndDispatch: \nzbks = " + zbks);
            builder.add("zbks", zbks);
            if (currentSecond != null) {
                String departid = currentSecond.getDepartid();
                // The skip choice is recognised by comparing the department id itself to the text
                // "不选择", not by its name; in that case only jobid and zbks are posted.
                if (!TextUtils.isEmpty(departid) && departid.equals("不选择")) {
                    //departid为不选择 即不选择协办科室 不作任何处理
                    Log.i("Tag", "networkReceiptAndDispatch: 不选择协办科室");
                } else {
                    //departid不为不选择 即同时选择了协办科室 故忙需要进一步组装数据(以Json字符串的数组的形式)
                    JsonObject xbksesObject = new JsonObject();
                    // For jobId "7" and department id "12" the array serialises as
                    // [{"jobid":"7","departid":"12"}]; it always holds exactly one element here.
                    xbksesObject.addProperty("jobid", "" + jobId);
                    xbksesObject.addProperty("departid", "" + currentSecond.getDepartid());
                    JsonArray array = new JsonArray();
                    array.add(xbksesObject);
                    String xbkses = gson.toJson(array);
                    Log.i("Tag", "networkReceiptAndDispatch: \nxbkses = " + xbkses);
                    builder.add("xbkses", xbkses);
                }
            }
            RequestBody body = builder.build();
            Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_38).post(body).build();
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            // OkHttp runs these callbacks on a background thread, which is why every toast below
            // is posted through runOnUiThread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(SelectDepartmentActivity.this, "请求失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body can be read only once, so the whole response is taken as one
                        // string before parsing.
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            JsonParser parser = new JsonParser();
                            // A reply that is not a JSON object, or that has no success or msg
                            // field, throws here or below and ends in the catch block instead of a
                            // toast with the server message.
                            JsonObject object = (JsonObject) parser.parse(result);
                            boolean success = object.get("success").getAsBoolean();
                            if (success) {
                                //数据提交成功 执行第二个http请求(即提交)
                                networkSend();
                            } else {
                                // The server's msg is shown when non-empty; otherwise the generic
                                // failure text is used.
                                final String tempMsg = TextUtils.isEmpty(object.get("msg").getAsString())?
                                        "请求失败":object.get("msg").getAsString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(SelectDepartmentActivity.this, tempMsg);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SelectDepartmentActivity.this, "服务器无数据");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("请求失败");
                    }
                }
            });
            // The call is kept so onDestroy can cancel it.
            mCallList.add(call);
        }
    }

    //提交
    private void networkSend() {
        Log.i("Tag_1", "networkReceiptAndDispatch: url = " + AppConfig.DATATABLE_URL_25);
        // The send request carries only taskid; the department choice reaches the server solely
        // through the earlier save.
        RequestBody body = new FormBody.Builder().add("taskid", taskId).build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_25).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectDepartmentActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            //数据提交成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SelectDepartmentActivity.this, "操作成功");
                                    // This is the only place the screen reports RESULT_OK, and it
                                    // happens only after both requests have succeeded.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            final String tempMsg = TextUtils.isEmpty(object.get("msg").getAsString())?
                                    "请求失败":object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SelectDepartmentActivity.this, tempMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SelectDepartmentActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("请求失败");
                }
            }
        });
        // Kept for cancellation in onDestroy, like the save request.
        mCallList.add(call);
    }

    private void networkQueryDepartmentData() {
        Log.i("Tag_1", "networkQueryDepartmentData: url = " + AppConfig.DATATABLE_URL_37);
        // Plain GET with no parameters; the reply is expected to be a JSON object with success,
        // data and optionally msg.
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_37).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectDepartmentActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            JsonArray data = object.get("data").getAsJsonArray();
                            // An empty data array leaves every list empty and both pickers inert,
                            // because selectDepartment does nothing for an empty list.
                            if (data != null && data.size() > 0) {
                                Gson gson = new Gson();
                                List<SelectDepartmentBean> tempList = new ArrayList<>();
                                // Entries are kept in server order, and that order decides the
                                // default picks below.
                                for (JsonElement element : data) {
                                    SelectDepartmentBean selectDepartmentBean = gson.fromJson(element, SelectDepartmentBean.class);
                                    tempList.add(selectDepartmentBean);
                                }
                                mOriginalList.addAll(tempList);

                                //找到正职领导(正职领导必然是一个 且在返回的部门数据中 departName是一个固定值)
                                String tempLeader = getString(R.string.select_department_leader_1);
                                // The whole list is scanned without stopping, so if several
                                // entries carry the leader name, the last one wins.
                                for (SelectDepartmentBean bean : mOriginalList) {
                                    String departName = bean.getDepartName();
                                    if (!TextUtils.isEmpty(departName) && departName.equals(tempLeader)) {
                                        currentLeader = bean.clone();
                                    }
                                }
                                //对正职领导(单独显示 不可点击)进行赋值
                                if (currentLeader != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String leaderRealName = currentLeader.getLeaderRealName();
                                            select_department_1.setText(TextUtils.isEmpty(leaderRealName)? "":leaderRealName);
                                        }
                                    });
                                }

                                // Works on a copy, so mOriginalList keeps the leader entry that
                                // later rebuilds remove again.
                                List<SelectDepartmentBean> tempAllList = new ArrayList<>(mOriginalList);
                                tempAllList.remove(currentLeader);

                                //主办部门的数据 移除第二项
                                final List<SelectDepartmentBean> tempAllList_1 = new ArrayList<>(tempAllList);
                                // With A, B, C left after the leader is removed, the major list
                                // becomes A, C and the secondary list becomes B, C, so the two
                                // defaults, A and B, differ.
                                tempAllList_1.remove(1);

                                //协办数据 移除第一项
                                final List<SelectDepartmentBean> tempAllList_2 = new ArrayList<>(tempAllList);
                                tempAllList_2.remove(0);

                                //初始化副职领导及协办两项的显示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMajorList.addAll(tempAllList_1);
                                        mSecondList.addAll(tempAllList_2);

                                        //初始化设置默认的主办部门及默认的协办部门
                                        currentMajor = mMajorList.get(0);
                                        currentSecond = mSecondList.get(0);

                                        //部分部门是需要组装两个数据(部门名称及部门负责人): 1.单独显示的部门负责人中, 2.主办及协办中
                                        //部门数据的表述形式为: 部门名称(部门负责人)
                                        if (currentMajor != null) {
                                            // An entry named Office with no leader name displays
                                            // as "Office()", and one with an empty name displays
                                            // as an empty string.
                                            String s = TextUtils.isEmpty(currentMajor.getDepartName()) ? "" :
                                                    currentMajor.getDepartName() + "(" + (TextUtils.isEmpty(currentMajor.getLeaderRealName()) ? "" : currentMajor.getLeaderRealName()) + ")";
                                            select_department_2.setText(s);
                                        }
                                        if (currentSecond != null) {
                                            //同上
                                            String s = TextUtils.isEmpty(currentSecond.getDepartName()) ? "" :
                                                    currentSecond.getDepartName() + "(" + (TextUtils.isEmpty(currentSecond.getLeaderRealName()) ? "" : currentSecond.getLeaderRealName()) + ")";
                                            select_department_3.setText(s);
                                        }
                                    }
                                });
                            }
                        } else {
                            final String tempMsg = TextUtils.isEmpty(object.get("msg").getAsString())?
                                    "请求失败":object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SelectDepartmentActivity.this, tempMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SelectDepartmentActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Kept for cancellation in onDestroy.
        mCallList.add(call);
    }

    /**
     * Shows a wheel pop-up of "name(leader)" labels for the given list. When scrolling stops, it
     * writes the chosen label into the target view, stores the matching bean, and refills the
     * opposite list from mOriginalList minus the leader and the pick. An empty or null list shows
     * nothing.
     */
    private void selectDepartment(final List<SelectDepartmentBean> mList, final TextView targetTextView, final boolean isMajor) {
        if (mList != null && mList.size() > 0) {
            // Labels are built in list order, so the wheel's index addresses the same position in
            // both tempList and mList.
            final List<String> tempList = new ArrayList<>();
            for (SelectDepartmentBean bean : mList) {
                String temp = bean.getDepartName() + "(" + bean.getLeaderRealName() + ")";
                tempList.add(temp);
            }

            new CustomPopWindow(this, new CustomPopWindow.OnPopWindowDismissListener() {
                @Override
                public void onDismiss() {

                }
            }).showPopupWindow(tempList, "请选择科室", new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // The selection is applied every time scrolling stops, not on a confirm, so
                    // the last resting item becomes the choice.
                    int index = wheel.getCurrentItem();
                    String selectedName = tempList.get(index);
                    targetTextView.setText(selectedName);
                    //获取到选择的主办或协办部门 然后对另外一项进行数据的重置
                    //首先复制一份原始数据列表 然后将分别移除掉此时选取的主办及协办部门(因为不能选择会退出的数据) 最后即得到对应的另外一项数据源
                    if (isMajor) {//此时选取的是主办部门

                        // mList is the same object as mMajorList here, and it is not modified in
                        // this branch, so the index still points at the label shown.
                        currentMajor = mList.get(index);

                        List<SelectDepartmentBean> temp = new ArrayList<>(mOriginalList);
                        //移除掉正职领导 因为正职领导是单独显示不可点击的
                        temp.remove(currentLeader);
                        //移除主办部门
                        temp.remove(currentMajor);

                        //对另外一项的数据进行重新的赋值
                        mSecondList.clear();
                        // The secondary list is cleared and refilled in place because mSecondList
                        // is the object passed to later pickers; currentSecond itself is not
                        // changed here.
                        mSecondList.addAll(temp);

                    } else {//此时选取的是协办部门

                        currentSecond = mList.get(index);

                        List<SelectDepartmentBean> temp = new ArrayList<>(mOriginalList);
                        //移除掉正职领导 因为正职领导是单独显示不可点击的
                        temp.remove(currentLeader);
                        //移除掉协办部门
                        temp.remove(currentSecond);

                        //对另外一项的数据进行重新的赋值
                        mMajorList.clear();
                        // Mirrors the major branch: the major list loses only the leader and the
                        // chosen secondary department, while currentMajor keeps its earlier value.
                        mMajorList.addAll(temp);
                    }
                }
            }, 0, targetTextView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cancel掉所有的http请求
        if (mCallList != null && mCallList.size() > 0) {
            // Iteration runs over a snapshot of the copy-on-write list; calls already cancelled
            // are skipped, and finished calls are still visited.
            for (Call call : mCallList) {
                if (call != null && !call.isCanceled()) {
                    // A cancelled OkHttp call is reported through onFailure. Closing the screen
                    // mid-request can therefore still show "请求失败".
                    call.cancel();
                }
            }
        }
    }
}
