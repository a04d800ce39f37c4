/*
 * Shows one approval record: the applicant's name, status stamp, detail fields, approval step
 * timeline and head icon. It also lets the current user open ApprovalOpinionActivity to approve or
 * reject the record. onCreate reads the record ID and header values from the Intent, wires the
 * injected views, and then starts asynchronous OkHttp requests. Their callbacks run off the UI
 * thread and post every view change back through runOnUiThread. The steps response chains the
 * department list request, then the user's department request, then a second base-data request,
 * then networkQueryWcsqb; the steps response also fills sp_id and next_id, which the agree and
 * refuse buttons need. Each Call created here is stored in mCallList so onDestroy can cancel
 * whatever is still running.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter3;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryDepartListBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkFoodDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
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
 * xUtils ContentView supplies the layout, and x.view().inject in onCreate fills every ViewInject
 * field, so no view field may be touched before that call.
 */
@ContentView(R.layout.officeactivity_workfooddetails)
public class WorkFoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public static handle to the most recently created instance, so code outside this class can
     * reach the open screen. It is set in onCreate and cleared in onDestroy only while it still
     * points at the closing instance, so closing an older screen never clears a newer one.
     */
    public static WorkFoodDetailsActivity mWorkFoodDetailsActivity;
    @ViewInject(R.id.rl_workfooddetails_finish)
    private RelativeLayout rl_workfooddetails_finish;
    @ViewInject(R.id.mylv_workfooddetails_list)
    private MyListView mylv_workfooddetails_list;
    @ViewInject(R.id.iv_workfooddetials_headicon)
    private CircleImageView iv_workfooddetials_headicon;
    @ViewInject(R.id.tv_workfooddetials_status)
    private TextView tv_workfooddetials_status;
    @ViewInject(R.id.tv_workfooddetails_ks)
    private TextView tv_workfooddetails_ks;
    @ViewInject(R.id.tv_workfooddetails_content)
    private TextView tv_workfooddetails_content;
    @ViewInject(R.id.tv_workfooddetails_refuse)
    private TextView tv_workfooddetails_refuse;
    @ViewInject(R.id.tv_workfooddetails_agree)
    private TextView tv_workfooddetails_agree;
    @ViewInject(R.id.tv_workfooddetials_name)
    private TextView tv_workfooddetials_name;
    @ViewInject(R.id.tv_workfooddetails_personnum)
    private TextView tv_workfooddetails_personnum;
    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo;
    @ViewInject(R.id.ll_workfood_group)
    private LinearLayout ll_workfood_group;
    /**
     * Record ID from the ID extra. It is sent as instid for the steps query and as ID for the
     * base-data query, forwarded to ApprovalOpinionActivity, and returned as message_id when the
     * screen was opened from a message.
     */
    private String lcid;
    /**
     * Copy-on-write because the chained requests add their calls from OkHttp callback threads
     * while onDestroy iterates on the UI thread. Iteration walks a snapshot, so an add during the
     * cancel loop raises no ConcurrentModificationException. The adapter receives the same list
     * instance.
     */
    private List<Call> mCallList;

    /**
     * Backing list of the timeline adapter. It is changed only inside runOnUiThread blocks, in
     * networkForSP's finally block and in getPhotoByUserid, and each change is followed by or
     * paired with notifyDataSetChanged.
     */
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();
    private CurrencyDetailsTimeLineAdapter3 mCurrencyDetailsTimeLineAdapter;
    /**
     * Paging offset sent by networkQueryWcsqb; nothing in this class reassigns it, so every
     * request sends 0.
     */
    private int start = 0;
    /**
     * Filled by networkQueryDepartList on a callback thread, one entry per returned row, with an
     * empty string standing in for a missing NAME; every response appends without clearing.
     */
    private List<String> mDepartmentList;
    /**
     * Starts empty and is replaced by the first row's NAME from networkQuerydepartCList, only when
     * that name is non-empty.
     */
    private String departname;
    /**
     * Applicant's user ID from the CREATE_BY extra; when it is non-empty, initData loads the head
     * icon for it.
     */
    private String createBy;
    /**
     * Last parsed base-data response, written on a callback thread by getbasejson; it is null
     * after a parse error.
     */
    private WorkFoodDetailsBean mWorkFoodDetailsBean;
    /**
     * ID of the current user's own step in the timeline. It stays null until a steps response
     * contains that user, and agree and refuse do nothing but toast while it is empty.
     */
    private String sp_id;
    /**
     * ID of the step after the user's step. It becomes an empty string when the data array is
     * non-empty but there is no following step or no match, and it stays null when no steps
     * arrive.
     */
    private String next_id;
    /**
     * True when the come_from_message_fragment extra was set; only then does the back button hand
     * a result to the caller.
     */
    private boolean fromMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: inject must run before initView reads the views, and initView must create
        // mCallList and the adapter before initData starts requests that add to the list and
        // update the adapter.
        super.onCreate(savedInstanceState);
        mWorkFoodDetailsActivity = this;
        x.view().inject(this);
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        rl_workfooddetails_finish.setOnClickListener(this);
        tv_workfooddetails_agree.setOnClickListener(this);
        tv_workfooddetails_refuse.setOnClickListener(this);
    }

    private void initView() {
        mCallList = new CopyOnWriteArrayList<>();
        mDepartmentList = new ArrayList<>();
        departname = "";

        // Defaults used when there is no Intent. getStringExtra still returns null for a missing
        // key, which TextView.setText shows as empty text and showStatus treats like an empty
        // code.
        boolean isShowGroup = false;
        String name = "";
        String status = "";
        createBy = "";
        fromMessage = false;
        Intent intent = getIntent();
        if (intent != null) {
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            lcid = intent.getStringExtra("ID");
            name = intent.getStringExtra("REALNAME");
            status = intent.getStringExtra("SP_STATUS");
            createBy = intent.getStringExtra("CREATE_BY");
            // Reads the same Intent again through getIntent(); the value defaults to false when
            // the extra is absent.
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        }

        tv_workfooddetials_name.setText(name);
        showStatus(status);

        // Keeps the list from taking focus when the screen opens.
        mylv_workfooddetails_list.setFocusable(false);
        // The adapter holds the same list instance as mCurrencyDetailsItemBeans, so later addAll
        // calls on that list reach it without a new adapter.
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter3(this, mCurrencyDetailsItemBeans, mCallList);
        mylv_workfooddetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);

        // The group section is hidden unless the caller passed isShowGroup as true.
        if (isShowGroup) {
            ll_workfood_group.setVisibility(View.VISIBLE);
        } else {
            ll_workfood_group.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the status code to the stamp and label. dsp shows the pending label with no stamp; tg
     * and btg show their own stamp image with a blue or red label. An unknown, null or empty code
     * only hides the stamp and leaves the label text and color as the layout set them.
     */
    private void showStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "dsp":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_workfooddetials_status.setText("待审批");
                    tv_workfooddetials_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                    break;
                case "tg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                    tv_workfooddetials_status.setText("审批通过");
                    tv_workfooddetials_status.setTextColor(getResources().getColor(R.color.dot_bule));
                    break;
                case "btg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                    tv_workfooddetials_status.setText("审批驳回");
                    tv_workfooddetials_status.setTextColor(getResources().getColor(R.color.dot_red));
                    break;
                default:
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    break;
            }
        } else {
            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the steps and base-data requests side by side; every other request follows by
     * chaining from their responses. Without a creator ID no photo is requested, and the head icon
     * keeps its layout image.
     */
    private void initData() {
        networkForSP();
        networkForBaseData();
        if (!TextUtils.isEmpty(createBy)) {
            getPhotoByUserid(createBy, -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_workfooddetails_finish:
                // When opened from a message, the caller gets RESULT_OK with the record ID as
                // message_id; otherwise finish() returns no result data.
                if (fromMessage) {
                    Intent intent = new Intent();
                    intent.putExtra("message_id", lcid);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_workfooddetails_agree:
                // sp_id exists only after the steps response has been applied and contained the
                // current user. A tap before then, or by a user who has no step, shows the toast
                // and opens nothing.
                if (TextUtils.isEmpty(sp_id)) {
                    ToastUtil.showToast(WorkFoodDetailsActivity.this, "获取审批ID失败");
                    return;
                }
                // Agree and refuse build the same Intent and differ only in the Status extra, tg
                // or btg. next_id may be null or empty and is forwarded as it is.
                Intent agreeintent = new Intent(WorkFoodDetailsActivity.this, ApprovalOpinionActivity.class);
                agreeintent.putExtra("ID", lcid);
                agreeintent.putExtra("from", "WorkFoodDetailsActivity");
                agreeintent.putExtra("SPID", sp_id);
                agreeintent.putExtra("NEXTID", next_id);
                agreeintent.putExtra("Status", "tg");
                startActivity(agreeintent);
                break;
            case R.id.tv_workfooddetails_refuse:
                if (TextUtils.isEmpty(sp_id)) {
                    ToastUtil.showToast(WorkFoodDetailsActivity.this, "获取审批ID失败");
                    return;
                }
                Intent refuseintent = new Intent(WorkFoodDetailsActivity.this, ApprovalOpinionActivity.class);
                refuseintent.putExtra("ID", lcid);
                refuseintent.putExtra("from", "WorkFoodDetailsActivity");
                refuseintent.putExtra("SPID", sp_id);
                refuseintent.putExtra("NEXTID", next_id);
                refuseintent.putExtra("Status", "btg");
                startActivity(refuseintent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls still report through onFailure, so a request_failed toast can follow
        // closing the screen. The list only grows: finished and cancelled calls stay in it.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        if (mCurrencyDetailsTimeLineAdapter != null) {
            mCurrencyDetailsTimeLineAdapter.release();
        }
        if (mWorkFoodDetailsActivity == this) {
            mWorkFoodDetailsActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the steps query for lcid to QUERY_URL_2. Any response first starts
     * networkQueryDepartList and then parses the steps; onFailure only shows a toast and starts
     * none of the chained requests.
     */
    private void networkForSP() {
        RequestBody body = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_2)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Called before the body is read, so the department chain starts even when this
                // body is empty, reports failure or cannot be parsed.
                networkQueryDepartList();

                // Parsed steps and IDs are handed to the UI thread in the finally block.
                final List<CurrencyDetailsItemBean> steps = new ArrayList<>();
                // Index 0 holds the user's step ID and index 1 the next step's ID. The values sit
                // in an array so the try block can fill them while the Runnable, which may only
                // capture effectively final locals, reads them.
                final String[] stepIds = new String[2];
                try {
                    // string() reads the whole body into memory and closes it, so no separate
                    // close is needed here.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {

                        JsonParser parser = new JsonParser();
                        // Malformed JSON throws JsonSyntaxException and gives the parse-failed
                        // toast. A body that is not an object, or a missing success or data key,
                        // throws a different exception that lands in the generic catch with no
                        // toast.
                        JsonObject object = (JsonObject) parser.parse(result);
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {

                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {

                                Gson gson = new Gson();
                                JsonElement element;

                                String userId = CacheManager.getInstance(WorkFoodDetailsActivity.this).getJsonData("userId");

                                // Example: with USER_IDs [a, b, c] and current user b, pos ends at
                                // 1, sp_id comes from step 1 and NEXTID from step 2. For user c,
                                // pos is 2 and temp 3 is out of range, so NEXTID becomes an empty
                                // string. With no match, pos stays -1 and sp_id stays null.
                                int pos = -1;
                                for (int i = 0; i < jsonArray.size(); i++) {

                                    element = jsonArray.get(i);
                                    CurrencyDetailsItemBean bean = gson.fromJson(element, CurrencyDetailsItemBean.class);
                                    // Steps are collected here and moved into the adapter's list
                                    // only in the finally block, on the UI thread.
                                    steps.add(bean);

                                    // If the current user appears in several steps, the last match
                                    // wins for both sp_id and pos. A step with a null USER_ID
                                    // does not match.
                                    if (userId != null && userId.equals(bean.getUSER_ID())) {

                                        stepIds[0] = bean.getID();
                                        pos = i;
                                    }
                                }

                                // the step after the current user's step is the next approver
                                if (pos >= 0 && pos < steps.size()) {

                                    int temp = pos + 1;
                                    if (temp < steps.size()) {

                                        stepIds[1] = steps.get(temp).getID();
                                    }
                                }

                                if (TextUtils.isEmpty(stepIds[1])) {

                                    stepIds[1] = "";
                                }

                                Log.i("Tag", "onResponse: 获取到的审批ID = " + stepIds[0]);
                                Log.i("Tag", "onResponse: 获取到的NEXTID = " + stepIds[1]);
                            }
                        } else {

                            // A present but empty msg falls back to the fixed failure text. A
                            // missing msg key throws before any toast is posted and ends in the
                            // generic catch.
                            String msg = object.get("msg").getAsString();
                            msg = TextUtils.isEmpty(msg) ? "获取失败" : object.get("msg").getAsString();
                            final String finalMsg = msg;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodDetailsActivity.this, finalMsg);
                                }
                            });
                        }

                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkFoodDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WorkFoodDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {

                    // Runs after every outcome of the try block. On an error or a failed response
                    // it still posts, adds no steps and leaves sp_id and next_id unchanged,
                    // because both slots are still null.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mCurrencyDetailsItemBeans.addAll(steps);
                            if (stepIds[0] != null) {
                                sp_id = stepIds[0];
                            }
                            if (stepIds[1] != null) {
                                next_id = stepIds[1];
                            }
                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // Added after enqueue so onDestroy can cancel it.
        mCallList.add(call);
    }

    /**
     * Fetches the whole department list with a GET to DATATABLE_URL_44. Any response starts
     * networkQuerydepartCList before this body is read; onFailure shows a toast, closes the
     * loading dialog and ends the chain.
     */
    private void networkQueryDepartList() {
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_44)
                .get()
                .build();
        Log.i("Tag", "networkQueryBorrowPeopleList: \n步骤一 url = " + AppConfig.DATATABLE_URL_44);
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodDetailsActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                networkQuerydepartCList();
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);
                        // The parse steps mirror networkForSP, but every exception, malformed JSON
                        // included, goes to the single catch with no toast.
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                JsonElement element;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    element = jsonArray.get(i);
                                    QueryDepartListBean queryDepartListBean = gson.fromJson(element, QueryDepartListBean.class);
                                    String name = queryDepartListBean.getNAME();
                                    name = TextUtils.isEmpty(name) ? "" : name;
                                    mDepartmentList.add(name);
                                }
                            } else {
                                Log.i("Tag", "onResponse: 请求成功，但是没有数据");
                            }
                        } else {
                            // msg is effectively final, so the Runnable can capture it; an empty
                            // msg falls back to the fixed no-data text.
                            String msg = object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkFoodDetailsActivity.this, TextUtils.isEmpty(msg) ? "没有拿到数据" : msg);
                                }
                            });
                            Log.i("Tag", "onResponse: 没有数据");
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkFoodDetailsActivity.this, "服务器无数据");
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
     * Looks up the current user's own department. With no cached userId it only shows a toast and
     * sends nothing, so the chain never reaches the second networkForBaseData call.
     */
    private void networkQuerydepartCList() {
        String userId = CacheManager.getInstance(WorkFoodDetailsActivity.this).getJsonData("userId");

        if (TextUtils.isEmpty(userId)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ToastUtil.showToast(WorkFoodDetailsActivity.this, "获取userId失败");
                }
            });
        } else {

            StringBuffer sb = new StringBuffer();
            // The query text is appended directly to DOCUMENT_URL, and userId is concatenated as
            // it is read from the cache.
            sb.append(AppConfig.DOCUMENT_URL)
                    .append("search")
                    .append("&k=querydepartCList")
                    .append("&&userid=")
                    .append(userId);
            String tempUrl = sb.toString();
            Request request = new Request.Builder()
                    .url(tempUrl)
                    .get()
                    .build();
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.showToast(WorkFoodDetailsActivity.this, getString(R.string.request_failed));
                            DialogManager.closeLoadingDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {

                    // Any response reloads the base data a second time, on top of the initData
                    // request, before this body is read.
                    networkForBaseData();

                    try {

                        String result = response.body().string();

                        if (!TextUtils.isEmpty(result)) {

                            JsonParser parser = new JsonParser();
                            JsonObject object = (JsonObject) parser.parse(result);

                            boolean success = object.get("success").getAsBoolean();

                            if (success) {

                                JsonArray jsonArray = object.get("data").getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {

                                    Gson gson = new Gson();
                                    JsonElement element;

                                    // Only the first row is used; further rows are ignored.
                                    element = jsonArray.get(0);
                                    QueryDepartListBean queryDepartListBean = gson.fromJson(element, QueryDepartListBean.class);
                                    String name = queryDepartListBean.getNAME();

                                    if (!TextUtils.isEmpty(name)) {

                                        departname = name;
                                    }
                                } else {

                                    Log.i("Tag", "onResponse: 请求成功，但是没有数据");
                                }
                            } else {

                                String msg = object.get("msg").getAsString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // An empty msg passes an empty string to the toast.
                                        ToastUtil.showToast(WorkFoodDetailsActivity.this, TextUtils.isEmpty(msg) ? "" : msg);
                                    }
                                });
                            }
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ToastUtil.showToast(WorkFoodDetailsActivity.this, "服务器无数据");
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
     * Posts queryWcsqInfo for lcid to QUERY_URL and fills the ks, personnum and content views from
     * the KS, RS and WCYY fields of the first data row. It runs from initData and again from
     * networkQuerydepartCList's response, and each later fill overwrites the same views.
     */
    private void networkForBaseData() {
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "queryWcsqInfo")
                .add("ID", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Started before the body is read, so networkQueryWcsqb runs once per base-data
                // response, whatever this body holds.
                networkQueryWcsqb();
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // A parse error yields null here, and nothing is shown. A false success
                        // flag or an empty data list is equally silent, with no toast.
                        mWorkFoodDetailsBean = getbasejson(result);
                        if (mWorkFoodDetailsBean != null && mWorkFoodDetailsBean.isSuccess()) {
                            List<WorkFoodDetailsBean.WorkFoodDetailsData> data = mWorkFoodDetailsBean.getData();
                            if (data != null && data.size() > 0) {
                                // Final so the Runnable can capture the row; the row is read on
                                // the callback thread and only its getters run on the UI thread.
                                final WorkFoodDetailsBean.WorkFoodDetailsData workFoodDetailsData = data.get(0);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_workfooddetails_ks.setText(workFoodDetailsData.getKS());
                                        tv_workfooddetails_personnum.setText(workFoodDetailsData.getRS());
                                        tv_workfooddetails_content.setText(workFoodDetailsData.getWCYY());
                                    }
                                });

                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkFoodDetailsActivity.this, "服务器无数据");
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
     * Posts a paging request with start and AppConfig.limit to DATATABLE_URL_49 and discards the
     * reply; only a network failure is reported, as a toast.
     */
    private void networkQueryWcsqb() {
        RequestBody body = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_49)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(WorkFoodDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The reply is never read, so closing the body is what releases the response and
                // its connection.
                response.body().close();
            }
        });
        mCallList.add(call);
    }

    private WorkFoodDetailsBean getbasejson(String json) {
        Gson gson = new Gson();
        try {
            // Assigns the field, not a local. When parsing fails, the field is set to null and
            // null is returned.
            mWorkFoodDetailsBean = gson.fromJson(json, WorkFoodDetailsBean.class);
        } catch (Exception e) {

            e.printStackTrace();
            mWorkFoodDetailsBean = null;
        }

        return mWorkFoodDetailsBean;
    }

    /**
     * GETs the photo from PHOTOCONTROLLER_URL with userId appended and decodes it on the callback
     * thread. Position -1 targets the applicant head icon and any other index targets that
     * timeline item. A failure, a null stream, an undecodable image or an exception always resets
     * the applicant head icon to the default, whichever position was requested.
     */
    private void getPhotoByUserid(final String userId, final int position) {

        String url = AppConfig.PHOTOCONTROLLER_URL + userId;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtil.showToast(WorkFoodDetailsActivity.this, getString(R.string.request_failed));
                        iv_workfooddetials_headicon.setImageResource(R.drawable.morentouxiang);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {

                    InputStream inputStream = response.body().byteStream();
                    if (inputStream == null) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                iv_workfooddetials_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });

                        Log.i("Tag3", "\nuserid = " + userId + "\ninputStream == null");
                    } else {

                        // Decoding happens on the callback thread; only the finished Bitmap is
                        // handed to the UI thread.
                        final Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                        if (decodeStream == null) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    iv_workfooddetials_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            });

                            Log.i("Tag3", "\nuserid = " + userId + "\ndecodeStream == null");
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // position -1 is the applicant's own head icon
                                    if (position == -1) {

                                        iv_workfooddetials_headicon.setImageBitmap(decodeStream);
                                    } else {

                                        // size is read when the Runnable runs on the UI thread.
                                        // Only a reply for the last index refreshes the list: with
                                        // 3 items, replies for 0 and 1 just store their bitmaps,
                                        // which appear when the reply for 2 arrives or the list
                                        // redraws.
                                        int size = mCurrencyDetailsItemBeans.size();
                                        if (position >= 0 && position < size) {

                                            CurrencyDetailsItemBean itemBean = mCurrencyDetailsItemBeans.get(position);
                                            itemBean.setBitmap(decodeStream);
                                        }

                                        if (position == size - 1) {

                                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_workfooddetials_headicon.setImageResource(R.drawable.morentouxiang);
                        }
                    });
                } finally {

                    // Runs whether decoding succeeded or threw. The Bitmap is already fully
                    // decoded by this point, so closing the body cannot affect it.
                    response.body().close();
                }
            }
        });
        mCallList.add(call);
    }
}
