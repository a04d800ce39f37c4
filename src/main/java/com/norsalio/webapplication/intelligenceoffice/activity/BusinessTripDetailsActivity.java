/*
 * Shows one business-trip record and its approval chain, and lets an approver open
 * ApprovalOpinionActivity to pass or reject it. onCreate reads the record id, applicant name,
 * status and creator from the Intent. initData then enqueues OkHttp calls for the trip fields, the
 * approval steps, the applicant names and the creator's photo. The trip-fields response starts one
 * more call that maps the trip type code to its text, and the steps response starts one photo call
 * per step and records sp_id and next_id, which the agree and refuse buttons pass on. Callbacks
 * run on OkHttp threads and hand view work to the UI thread; every Call goes into mCallList so
 * onStop can cancel it, and onRestart issues the requests again.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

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
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.BusinessTripDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsProgressBean;
import com.norsalio.webapplication.intelligenceoffice.bean.UserDataBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WCLXBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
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
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 出差

@ContentView(R.layout.officeactivity_businesstripdetails)
public class BusinessTripDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the most recently created instance. It is assigned in onCreate and cleared in
     * onDestroy while it still points at that instance.
     */
    public static BusinessTripDetailsActivity mBusinessTripDetailsActivity;

    @ViewInject(R.id.rl_businesstripdetails_finish)
    private RelativeLayout rl_businesstripdetails_finish;// 返回
    @ViewInject(R.id.iv_businesstripdetails_headicon)
    private CircleImageView iv_businesstripdetails_headicon;// 头像
    @ViewInject(R.id.tv_businesstripdetails_name)
    private TextView tv_businesstripdetails_name;// 姓名
    @ViewInject(R.id.tv_businesstripdetails_sqr)
    private TextView tv_businesstripdetails_sqr;// 申请人
    @ViewInject(R.id.tv_businesstripdetails_status)
    private TextView tv_businesstripdetails_status;// 状态
    /**
     * showStatus switches this stamp's picture and visibility by status code: shown with one of
     * two pictures for tg and btg, hidden for dsp or an empty status.
     */
    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo;// 审批通过
    @ViewInject(R.id.tv_businesstripdetails_outtype)
    private TextView tv_businesstripdetails_outtype;// 外出类型
    @ViewInject(R.id.tv_businesstripdetails_outdate)
    private TextView tv_businesstripdetails_outdate;// 外出日期
    @ViewInject(R.id.tv_businesstripdetails_returndate)
    private TextView tv_businesstripdetails_returndate;// 返回日期
    @ViewInject(R.id.tv_businesstripdetails_outcuase)
    private TextView tv_businesstripdetails_outcuase;// 外出事由
    @ViewInject(R.id.tv_businesstripdetails_outaddress)
    private TextView tv_businesstripdetails_outaddress;// 外出地点

    /**
     * Timeline of approval steps, backed by mCurrencyDetailsItemBeans through
     * mCurrencyDetailsTimeLineAdapter; step photos are attached to its items as they arrive.
     */
    @ViewInject(R.id.mylv_businesstripdetails_list)
    private MyListView mylv_businesstripdetails_list;// 审批进度

    // 审批按钮组
    @ViewInject(R.id.ll_businesstripdetails_buttongroup)
    private LinearLayout ll_businesstripdetails_buttongroup;// 按钮组
    /**
     * Both buttons sit inside the button group, so they can be reached only when initView made the
     * group visible from the isShowGroup extra.
     */
    @ViewInject(R.id.tv_businesstripdetails_agree)
    private TextView tv_businesstripdetails_agree;// 同意
    @ViewInject(R.id.tv_businesstripdetails_refuse)
    private TextView tv_businesstripdetails_refuse;// 驳回

    /**
     * lcid is the record id from the ID extra and is sent by the trip, steps and applicant
     * queries. sp_id and next_id stay null until a steps response finds the current user's step.
     * createBy picks the photo shown in the header.
     */
    private String lcid, sp_id, next_id, createBy;
    /**
     * Status passed in the Intent; it is shown at once, and a later steps response may replace the
     * display with a status derived from all steps.
     */
    private String sp_status;
    /**
     * Replaced on every trip-fields response, both here through getdatajson and by the assignment
     * of its return value.
     */
    private BusinessTripDetailsBean mBusinessTripDetailsBean;// 出差
    private CurrencyDetailsProgressBean mCurrencyDetailsProgressBean;// 审批
    /**
     * The adapter keeps this same list object, so it is only changed in place (clear, addAll,
     * setBitmap) on the UI thread and never reassigned.
     */
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();// 审批
    private CurrencyDetailsTimeLineAdapter mCurrencyDetailsTimeLineAdapter;// 适配器
    /**
     * Holds every Call enqueued by the request methods so onStop can cancel them. Entries are not
     * removed after a call completes; cancelling a finished call has no effect in OkHttp.
     */
    private List<Call> mCallList;
    /**
     * True when opened with come_from_message_fragment; the back button then returns RESULT_OK
     * with message_id set to lcid.
     */
    private boolean fromMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBusinessTripDetailsActivity = this;
        // Binding must come before initView and initEvent, which dereference the injected views
        // straight away.
        x.view().inject(this);

        initView();
        initEvent();
        // initData relies on lcid and createBy having been read from the Intent by initView, so it
        // must run last.
        initData();
    }

    /**
     * All three listeners route to onClick, which switches on the clicked view's id.
     */
    private void initEvent() {
        rl_businesstripdetails_finish.setOnClickListener(this);
        tv_businesstripdetails_agree.setOnClickListener(this);
        tv_businesstripdetails_refuse.setOnClickListener(this);
    }

    /**
     * Reads the Intent extras into fields, sets the button group's visibility, shows the passed
     * name and status, and attaches the timeline adapter to the still-empty step list.
     */
    private void initView() {
        // Created before initData runs, since every request method adds its Call to this list
        // right after enqueueing it.
        mCallList = new CopyOnWriteArrayList<>();
        boolean isShowGroup;
        String realName;

        // 读取角色数据
        CacheManager.getInstance(this).getBooleanData("isroles");
        // When there is no Intent, the other fields get empty defaults and the button group stays
        // hidden; lcid is not assigned in that branch.
        Intent intent = getIntent();
        if (intent != null) {
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            lcid = intent.getStringExtra("ID");
            realName = intent.getStringExtra("REALNAME");
            sp_status = intent.getStringExtra("SP_STATUS");
            createBy = intent.getStringExtra("CREATE_BY");
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        }else {
            isShowGroup = false;
            realName = "";
            sp_status = "";
            createBy = "";
            fromMessage = false;
        }

        // A missing isShowGroup extra counts as false, so the approve and refuse buttons are
        // hidden unless the caller asks for them.
        if (isShowGroup) {
            ll_businesstripdetails_buttongroup.setVisibility(View.VISIBLE);
        } else {
            ll_businesstripdetails_buttongroup.setVisibility(View.GONE);
        }

        tv_businesstripdetails_name.setText(realName);
        // The passed status is shown immediately; networkForSP may later overwrite the display
        // once the steps have been read.
        showStatus(sp_status);

        mylv_businesstripdetails_list.setFocusable(false);
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter(this, mCurrencyDetailsItemBeans);
        mylv_businesstripdetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);
    }


    /**
     * 显示审批状态
     */
    private void showStatus(final String status) {
        // Posts to the UI thread so network callbacks can call this; when already on the UI
        // thread, runOnUiThread runs the Runnable at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The emptiness test also guards the switch, which throws on a null string. Null
                // or empty shows the pending look, while a non-empty code other than tg, btg or
                // dsp matches no case and leaves the stamp and text as they were.
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "tg":
                            iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                            iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                            tv_businesstripdetails_status.setText("审批通过");
                            tv_businesstripdetails_status.setTextColor(getResources().getColor(R.color.dot_bule));
                            break;
                        case "btg":
                            iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                            iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                            tv_businesstripdetails_status.setText("审批驳回");
                            tv_businesstripdetails_status.setTextColor(getResources().getColor(R.color.dot_red));
                            break;
                        case "dsp":
                            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                            tv_businesstripdetails_status.setText("待审批");
                            tv_businesstripdetails_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                            break;
                    }
                } else {
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_businesstripdetails_status.setText("待审批");
                    tv_businesstripdetails_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                }
            }
        });
    }

    /**
     * Issues three requests, plus the creator's photo when createBy is non-empty. Responses can
     * arrive in any order, so each callback updates only its own views. onRestart calls this again
     * to reload everything.
     */
    private void initData() {
        // 出差
        networkForBaseData();
        // 审批
        networkForSP();
        // 申请人
        getUserData();
        // 头像
        if(!TextUtils.isEmpty(createBy)) {
            // Position -1 marks the applicant's photo, which goes into the header image instead of
            // onto a timeline step.
            getPhotoByUserid(createBy, -1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_businesstripdetails_finish:// 返回
                // Only this button sets a result; it tells the caller which message, identified by
                // lcid, was opened.
                if (fromMessage){
                    Intent backIntent = new Intent();
                    backIntent.putExtra("message_id",lcid);
                    setResult(RESULT_OK,backIntent);
                }
                finish();
                break;
            case R.id.tv_businesstripdetails_agree:// 同意
                // Agree and refuse differ only in Status, tg or btg. sp_id and next_id hold
                // whatever the latest steps response set: null before any response, and next_id
                // becomes empty when no step follows the user's and none was set before.
                Intent agreeintent = new Intent(this, ApprovalOpinionActivity.class);
                agreeintent.putExtra("ID", lcid);
                agreeintent.putExtra("from", "BusinessTripDetailsActivity");
                agreeintent.putExtra("SPID", sp_id);
                agreeintent.putExtra("NEXTID", next_id);
                agreeintent.putExtra("Status", "tg");
                startActivity(agreeintent);
                break;
            case R.id.tv_businesstripdetails_refuse:// 驳回
                Intent refuseintent = new Intent(this, ApprovalOpinionActivity.class);
                refuseintent.putExtra("ID", lcid);
                refuseintent.putExtra("from", "BusinessTripDetailsActivity");
                refuseintent.putExtra("SPID", sp_id);
                refuseintent.putExtra("NEXTID", next_id);
                refuseintent.putExtra("Status", "btg");
                startActivity(refuseintent);
                break;
        }
    }

    @Override
    protected void onStop() {
        // Cancels every call enqueued so far. A cancelled OkHttp call reports through onFailure,
        // so its toast can still appear. onRestart issues the requests again.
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
    protected void onRestart() {
        // Requests cancelled by onStop are issued again here, so the record, status and timeline
        // are reloaded whenever the activity returns after being stopped, for example after
        // ApprovalOpinionActivity finishes.
        super.onRestart();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mBusinessTripDetailsActivity == this) {
            mBusinessTripDetailsActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 出差
     */
    private void networkForBaseData() {
        // Posts the record id as form field id to AppConfig.QUERY_URL_12; the body is parsed into
        // BusinessTripDetailsBean.
        RequestBody body = new FormBody.Builder()
                .add("id", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_12)
                .post(body)
                .build();

        // The call uses the OkHttpUtils shared client, and enqueue delivers both callbacks on an
        // OkHttp worker thread, which is why each view change below is posted with runOnUiThread.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // body().string() reads the whole body into memory and closes it, so the body
                    // can be read only once.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mBusinessTripDetailsBean = getdatajson(result);
                        // When the body does not parse, getdatajson returns null, and nothing is
                        // shown.
                        if (mBusinessTripDetailsBean != null) {
                            // A bean whose success flag is false shows its msg, or a default text
                            // when msg is null or empty.
                            if (mBusinessTripDetailsBean.isSuccess()) {
                                final List<BusinessTripDetailsBean.BusinessTripDetailsData> data = mBusinessTripDetailsBean.getData();
                                // Only the first element of data is shown; a null or empty list
                                // leaves every field as it was, without a toast.
                                if (data != null && data.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This Runnable runs on the UI thread, so the
                                            // getTypeName call below is enqueued from there, and
                                            // its Call is also added to mCallList.
                                            BusinessTripDetailsBean.BusinessTripDetailsData businessTripDetailsData = data.get(0);
                                            // 外出地点
                                            tv_businesstripdetails_outaddress.setText(businessTripDetailsData.getWCDD());
                                            // 请求出差类型
                                            getTypeName(businessTripDetailsData.getWCLX());
                                            // 外出日期
                                            String cfsj = businessTripDetailsData.getCFSJ();
                                            if (!TextUtils.isEmpty(cfsj)) {
                                                // Values longer than nine characters are cut to
                                                // their first ten: a 19-character timestamp keeps
                                                // characters 0 to 9, a 10-character value is kept
                                                // whole, and a 9-character one is shown unchanged.
                                                // Null or empty is shown as an empty string.
                                                if (cfsj.length() > 9) {
                                                    cfsj = cfsj.substring(0, 10);
                                                }
                                            } else {
                                                cfsj = "";
                                            }
                                            tv_businesstripdetails_outdate.setText(cfsj);
                                            // 返回日期
                                            String fhrq = businessTripDetailsData.getFHRQ();
                                            // The return date gets the same trimming as the
                                            // departure date.
                                            if (!TextUtils.isEmpty(fhrq)) {
                                                if (fhrq.length() > 9) {
                                                    fhrq = fhrq.substring(0, 10);
                                                }
                                            } else {
                                                fhrq = "";
                                            }
                                            tv_businesstripdetails_returndate.setText(fhrq);
                                            // 外出事由
                                            tv_businesstripdetails_outcuase.setText(businessTripDetailsData.getWCSY());
                                        }
                                    });
                                }
                            } else {
                                final String msg = TextUtils.isEmpty(mBusinessTripDetailsBean.getMsg()) ? "请求失败" : mBusinessTripDetailsBean.getMsg();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(BusinessTripDetailsActivity.this, msg);
                                    }
                                });
                            }
                        }
                    } else {
                        // An empty body is reported with its own toast, separate from a transport
                        // failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Every exception here, including a failed body read or a thrown cast, is only
                    // logged, so the user sees no message.
                    e.printStackTrace();
                }
            }
        });

        // Registered after enqueue so that onStop can cancel the call whether it is still running
        // or already done.
        mCallList.add(call);
    }

    /**
     * 审批
     */
    private void networkForSP() {
        // Posts k=ytznbg_querySpSteps with instid set to the record id to AppConfig.QUERY_URL_2.
        // The reply is read as an object with success, data (an array of steps) and msg.
        RequestBody body = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_2)
                .post(body)
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The steps are collected here and replace those of any earlier response on the
                // UI thread in finally, so they are not appended twice.
                final List<CurrencyDetailsItemBean> steps = new ArrayList<>();

                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        // The cast expects a JSON object; an array or primitive body throws
                        // ClassCastException, which falls into the generic catch and is only
                        // logged, while the finally block still runs.
                        JsonObject object = (JsonObject) parser.parse(result);
                        // JsonObject.get returns null for a missing success member, so
                        // getAsBoolean throws and the reply is handled like any other failure.
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                // The cached userId picks which step belongs to the current user;
                                // its ID becomes sp_id.
                                String userId = CacheManager.getInstance(BusinessTripDetailsActivity.this).getJsonData("userId");
                                int pos = -1;
                                // Joins every step's status with commas, e.g. tg,dsp,dsp; an empty
                                // status still adds a slot, as in tg,,dsp.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement element = jsonArray.get(i);
                                    CurrencyDetailsItemBean bean = gson.fromJson(element, CurrencyDetailsItemBean.class);
                                    steps.add(bean);

                                    // 审批状态
                                    String status = bean.getSP_STATUS();
                                    if (TextUtils.isEmpty(status)) {
                                        status = "";
                                    }

                                    if (i == 0) {
                                        stringBuilder.append(status);
                                    } else {
                                        stringBuilder.append(",").append(status);
                                    }

                                    // When the user owns several steps the last match wins,
                                    // because pos and sp_id are overwritten on each match.
                                    if (bean.getUSER_ID().equals(userId)) {
                                        sp_id = bean.getID();
                                        pos = i;
                                    }
                                }

                                // next_id is the ID of the step right after the user's. With three
                                // steps and the user at index 1, next_id is the ID of step 2; with
                                // the user at index 2 no step follows and next_id keeps its
                                // earlier value.
                                if (pos >= 0 && pos < steps.size()) {
                                    int tempPos = pos + 1;
                                    if (tempPos < steps.size()) {
                                        next_id = steps.get(tempPos).getID();
                                    }
                                }

                                final String tempStatus = stringBuilder.toString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Precedence: any btg shows rejected, otherwise any dsp
                                        // shows pending, otherwise approved. tg,btg,dsp gives btg
                                        // and tg,dsp gives dsp. Two empty statuses join to a
                                        // single comma, which is non-empty and matches neither
                                        // code, so it shows tg.
                                        if (!TextUtils.isEmpty(tempStatus)) {
                                            if (tempStatus.contains("btg")) {
                                                showStatus("btg");
                                            } else if (tempStatus.contains("dsp")) {
                                                showStatus("dsp");
                                            } else {
                                                showStatus("tg");
                                            }
                                        }
                                    }
                                });
                                // After a non-empty step list, a still-null next_id becomes an
                                // empty string, so the buttons pass an empty value.
                                if (TextUtils.isEmpty(next_id)) {
                                    next_id = "";
                                }
                            }
                        } else {
                            // The server's msg is shown, or a default text when msg is empty.
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(BusinessTripDetailsActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    // JsonSyntaxException from parsing or from Gson's mapping shows a
                    // parse-failure toast, unlike the other exceptions, which are only logged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(BusinessTripDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeded or failed. The timeline is replaced by the
                    // steps collected so far, so a failed reply empties it, and an exception
                    // midway keeps the steps read before it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 审批时间线
                            mCurrencyDetailsItemBeans.clear();
                            mCurrencyDetailsItemBeans.addAll(steps);
                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                        }
                    });
                    // 头像
                    if (steps.size() > 0) {
                        // One photo request per step, with position set to the step index so each
                        // bitmap lands on the matching timeline entry. The list replacement is
                        // queued on the UI thread before these calls start, so their results, also
                        // posted there, find the new list.
                        for (int i = 0; i < steps.size(); i++) {
                            CurrencyDetailsItemBean bean = steps.get(i);
                            getPhotoByUserid(bean.getUSER_ID(), i);
                        }
                    }
                }
            }
        });

        mCallList.add(call);
    }

    /**
     * 申请人
     */
    private void getUserData() {
        // Posts the record id as QJCCID to AppConfig.QUERY_URL_14 and shows the REALNAME of every
        // returned entry in the applicant field.
        RequestBody body = new FormBody.Builder()
                .add("QJCCID", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_14)
                .post(body)
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器异常");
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
                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                // Names are joined with commas: entries A and B give A,B, and an
                                // entry without a name adds an empty slot, as in A,,B.
                                StringBuilder stringBuffer = new StringBuilder();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement element = jsonArray.get(i);
                                    UserDataBean userDataBean = gson.fromJson(element, UserDataBean.class);
                                    String realname = userDataBean.getREALNAME();
                                    if (TextUtils.isEmpty(realname)) {
                                        realname = "";
                                    }
                                    if (i == 0) {
                                        stringBuffer.append(realname);
                                    } else {
                                        stringBuffer.append(",").append(realname);
                                    }
                                }
                                final String temp = TextUtils.isEmpty(stringBuffer.toString()) ? "" : stringBuffer.toString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_businesstripdetails_sqr.setText(temp);
                                    }
                                });
                            }
                        } else {
                            // A reply whose success flag is false shows the server's msg, or a
                            // default text when it is empty.
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(BusinessTripDetailsActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(BusinessTripDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    // A failed body read is only logged, so the applicant field keeps its earlier
                    // text.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCallList.add(call);
    }

    /**
     * 出差类型
     */
    private void getTypeName(final String wclx) {
        // Fetches the whole type list with a GET to AppConfig.QUERY_URL_15 and shows the TEXT of
        // the entry whose CODE equals wclx. No match, or a null wclx, leaves the type view
        // unchanged.
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_15)
                .get()
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器异常");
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
                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();

                                for (JsonElement element : jsonArray) {
                                    WCLXBean wclxBean = gson.fromJson(element, WCLXBean.class);
                                    // Entries with an empty CODE are skipped before the
                                    // comparison.
                                    if (!TextUtils.isEmpty(wclxBean.getCODE())) {
                                        if (wclxBean.getCODE().equals(wclx)) {
                                            final String temp = TextUtils.isEmpty(wclxBean.getTEXT()) ? "" : wclxBean.getTEXT();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tv_businesstripdetails_outtype.setText(temp);
                                                }
                                            });
                                            // Stops at the first matching code, so a duplicate
                                            // code later in the list is never shown.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(BusinessTripDetailsActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(BusinessTripDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(BusinessTripDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unlike the other request methods, this one is called from the UI thread inside the
        // trip-fields callback.
        mCallList.add(call);
    }

    /**
     * Writes the parsed result into the field as well as returning it. When parsing throws, the
     * field is set to null and null is returned.
     */
    private BusinessTripDetailsBean getdatajson(String str) {
        Gson gson = new Gson();
        try {
            mBusinessTripDetailsBean = gson.fromJson(str, BusinessTripDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mBusinessTripDetailsBean = null;
        }

        return mBusinessTripDetailsBean;
    }

    /**
     * Running count of photo requests, used only in the log line of getPhotoByUserid; it is not
     * reset on restart.
     */
    private int pos = 0;
    /**
     * Counts step bitmaps delivered on the UI thread and keeps counting across restarts.
     */
    private int index = 0;

    /**
     * Loads a user's photo by appending userId to AppConfig.PHOTOCONTROLLER_URL. Position -1 puts
     * it in the header; 0 or more stores it on that timeline step and refreshes the list. An
     * unreadable body gives only the header the default picture, and a transport failure shows a
     * toast.
     */
    private void getPhotoByUserid(String userId, final int position) {
        // The log line shows the count before pos++ increments it.
        Log.i("Tag", "getPhotoByUserid: \npos = " + pos++ + "\nuserId = " + userId);

        String url = AppConfig.PHOTOCONTROLLER_URL + userId;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(BusinessTripDetailsActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The stream is consumed once by decodeStream; the finally block closes the
                    // body whether decoding worked or threw.
                    InputStream inputStream = response.body().byteStream();
                    if (inputStream == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (position == -1) {
                                    iv_businesstripdetails_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            }
                        });
                    } else {
                        // decodeStream returns null when the bytes are not an image, and that case
                        // is handled like a missing stream.
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (bitmap == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {
                                        iv_businesstripdetails_headicon.setImageResource(R.drawable.morentouxiang);
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {// 申请人头像
                                        iv_businesstripdetails_headicon.setImageBitmap(bitmap);
                                    } else {// 审批
                                        index++;
                                        int size = mCurrencyDetailsItemBeans.size();
                                        // The position is checked against the list as it is now,
                                        // since a newer steps response may have replaced it with
                                        // fewer entries; a bitmap whose position is out of range
                                        // is dropped.
                                        if (position >= 0 && position < size) {
                                            CurrencyDetailsItemBean itemBean = mCurrencyDetailsItemBeans.get(position);
                                            itemBean.setBitmap(bitmap);
                                        }
                                        // Every bitmap stored on a current step triggers a
                                        // refresh, whatever order the photos arrive in.
                                        if (position >= 0 && position < size) {
                                            // This code already runs on the UI thread, so the
                                            // nested runOnUiThread executes the refresh at once.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 审批时间线
                                                    mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The body is closed even after a decode failure, which releases the
                    // connection back to the client.
                    response.body().close();
                }
            }
        });

        // This runs from the steps callback's OkHttp thread as well as from the UI thread, so
        // mCallList receives additions from several threads; its copy-on-write form lets onStop
        // iterate while they happen.
        mCallList.add(call);
    }
}
