/*
 * Shows one meeting-room booking with its approval steps and lets the current user approve or
 * reject it. Header fields come from the launching Intent. The rest loads through a chain of
 * OkHttp requests, where each onResponse starts the next one: approval steps, then the staff list,
 * then the booking record, then room usage. The booking record starts one name lookup per
 * attendee, and the steps start one avatar lookup per timeline row. Every Call is kept in
 * mCallList so onStop can cancel them, and onRestart runs the chain again; the step that belongs
 * to the cached user supplies sp_id and next_id, which the agree and refuse buttons pass on to
 * ApprovalOpinionActivity.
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
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsProgressBean;
import com.norsalio.webapplication.intelligenceoffice.bean.MeetingRoomDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryAllDepartAndUserBean;
import com.norsalio.webapplication.intelligenceoffice.bean.UserNameBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.StringUtil;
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
 * The x.view().inject call in onCreate sets this layout and fills every ViewInject field, so no
 * view field may be touched before that call.
 */
@ContentView(R.layout.officeactivity_meetingroomdetails)
public class MeetingRoomDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_meetingroomdetails_finish)//返回
    private RelativeLayout rl_meetingroomdetails_finish;
    @ViewInject(R.id.tv_meetingroomdetails_name)//申请人
    private TextView tv_meetingroomdetails_name;
    @ViewInject(R.id.tv_meetingroomdetails_agree)
    //确认
    private TextView tv_meetingroomdetails_agree;
    @ViewInject(R.id.tv_meetingroomdetails_refuse)
    //驳回
    private TextView tv_meetingroomdetails_refuse;
    /**
     * Made visible only for the "tg" and "btg" status codes; every other status hides it.
     */
    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    //审批状态 图标
    private ImageView iv_receiptdetails_shenpitongguo;
    @ViewInject(R.id.tv_meetingroomdetails_status)
    //审批状态 文字
    private TextView tv_meetingroomdetails_status;
    @ViewInject(R.id.tv_meetingroomdetails_editperson)
    //编辑人
    private TextView tv_meetingroomdetails_editperson;
    @ViewInject(R.id.tv_meetingroomdetails_meetingroomno)
    //会议室编号
    private TextView tv_meetingroomdetails_meetingroomno;
    @ViewInject(R.id.tv_meetingroomdetails_starttime)
    //会议开始时间
    private TextView tv_meetingroomdetails_starttime;
    @ViewInject(R.id.tv_meetingroomdetails_endtime)
    //会议结束时间
    private TextView tv_meetingroomdetails_endtime;
    @ViewInject(R.id.tv_meetingroomdetails_content)
    //会议内容
    private TextView tv_meetingroomdetails_content;
    @ViewInject(R.id.tv_meetingroomdetails_joinperson)
    //参与人员
    private TextView tv_meetingroomdetails_joinperson;
    /**
     * Visible only when the launching Intent carries isShowGroup set to true.
     */
    @ViewInject(R.id.ll_meetingroomdetails_buttongroup)
    private LinearLayout ll_meetingroomdetails_buttongroup;//确认驳回控件组


    /**
     * User ID of the applicant, from the CREATE_BY extra; when it is not empty, initData fetches
     * this user's photo for the head icon.
     */
    private String createBy;
    /**
     * Taken from the ID extra; it is sent as instid to the steps query and as id to the booking
     * query, and it is returned as message_id when the screen closes.
     */
    private String lcid;
    /**
     * ID of the step that follows the current user's step. It is set to an empty string when there
     * is none, and it is passed on as NEXTID.
     */
    private String next_id;
    /**
     * ID of the step whose USER_ID equals the cached userId. It stays null until the steps
     * response arrives, and both buttons refuse to proceed while it is empty.
     */
    private String sp_id;
    private boolean fromMessage;//是否从消息界面来的该页面
    /**
     * Backing list of the timeline adapter. Its contents are replaced only on the UI thread, and
     * its indexes are the positions that getPhotoByUserid receives for rows.
     */
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();
    @ViewInject(R.id.mylv_meetingroomdetails_list)
    private MyListView mylv_meetingroomdetails_list;

    private CurrencyDetailsTimeLineAdapter mCurrencyDetailsTimeLineAdapter;
    /**
     * Holds every Call this screen enqueues, so onStop can cancel them.
     */
    private List<Call> mCallList;
    /**
     * Last parsed booking response, written by getbasedatajson on an OkHttp callback thread.
     */
    private MeetingRoomDetailsBean mMeetingRoomDetailsBean;
    @ViewInject(R.id.iv_meetingroomdetails_headicon)//申请人头像
    private CircleImageView iv_meetingroomdetails_headicon;
    private CurrencyDetailsProgressBean mCurrencyDetailsProgressBean;
    /**
     * Filled by networkQueryAllDepartAndUser, which appends to it.
     */
    private List<QueryAllDepartAndUserBean> mQueryAllDepartAndUserBeanList;//员工信息

    /**
     * Offset sent to the room-usage query. Nothing in this class changes it, so that query always
     * asks from offset 0.
     */
    private int start = 0;

    /**
     * This holds whichever instance ran onCreate most recently, until that instance is destroyed.
     */
    public static MeetingRoomDetailsActivity meetingRoomDetailsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before anything else, so it points to this instance during
        // the whole init sequence.
        meetingRoomDetailsActivity = this;
        x.view().inject(this);

        // The order matters: initView reads lcid and createBy from the Intent, and the requests
        // started by initData send those values.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // A copy-on-write list is used because later links of the chain add their calls from
        // OkHttp callback threads, while onStop iterates the list on the main thread.
        mCallList = new CopyOnWriteArrayList<>();
        mQueryAllDepartAndUserBeanList = new ArrayList<>();

        boolean isShowGroup;
        String name;
        String status;
        Intent intent = getIntent();
        if (intent != null) {
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            lcid = intent.getStringExtra("ID");
            name = intent.getStringExtra("REALNAME");
            status = intent.getStringExtra("SP_STATUS");
            createBy = intent.getStringExtra("CREATE_BY");
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        } else {
            // Without an Intent every extra falls back to blank or false, and lcid is left null.
            isShowGroup = false;
            name = "";
            status = "";
            createBy = "";
            fromMessage = false;
        }

        tv_meetingroomdetails_name.setText(name);
        // "dsp" hides the stamp and shows the pending text in the backlog colour, and "tg" and
        // "btg" show the pass or reject stamp with their own colours. Any other non-blank code
        // only hides the stamp and leaves the status text as the layout sets it.
        if (StringUtil.isNotBlank(status)) {
            switch (status) {
                case "dsp":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_meetingroomdetails_status.setText("待审批");
                    tv_meetingroomdetails_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                    break;
                case "tg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                    tv_meetingroomdetails_status.setText("审批通过");
                    tv_meetingroomdetails_status.setTextColor(getResources().getColor(R.color.dot_bule));
                    break;
                case "btg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                    tv_meetingroomdetails_status.setText("审批驳回");
                    tv_meetingroomdetails_status.setTextColor(getResources().getColor(R.color.dot_red));
                    break;
                default:
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    break;
            }
        } else {
            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
        }

        mylv_meetingroomdetails_list.setFocusable(false);
        // The adapter is bound to the same list object that networkForSP refills, so
        // notifyDataSetChanged is enough to show new steps without rebinding.
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter(this,
                mCurrencyDetailsItemBeans);
        mylv_meetingroomdetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);

        if (isShowGroup) {
            ll_meetingroomdetails_buttongroup.setVisibility(View.VISIBLE);
        } else {
            ll_meetingroomdetails_buttongroup.setVisibility(View.GONE);
        }

    }

    /**
     * The back area and both buttons all route to onClick below.
     */
    private void initEvent() {
        rl_meetingroomdetails_finish.setOnClickListener(this);
        tv_meetingroomdetails_agree.setOnClickListener(this);
        tv_meetingroomdetails_refuse.setOnClickListener(this);
    }

    /**
     * Starts the request chain with the steps query. The applicant photo request runs alongside it
     * with position -1, so its image goes to the head icon and not to a timeline row.
     */
    private void initData() {
        networkForSP();

        if (!TextUtils.isEmpty(createBy)) {
            getPhotoByUserid(createBy, -1);
        }

    }

    /**
     * Agree and refuse build the same Intent and differ only in the Status extra, "tg" or "btg",
     * which are the same codes initView reads from SP_STATUS.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_meetingroomdetails_finish:
                // A caller that opened this screen from the message list
                // gets back the same ID it passed in, under "message_id".
                if (fromMessage) {
                    Intent intent = new Intent();
                    intent.putExtra("message_id", lcid);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_meetingroomdetails_agree://确认
                // sp_id is set only when the steps response contains a step for the cached user.
                // Before that response arrives, or when the user has no step, the button shows a
                // toast instead of opening the opinion screen.
                if (TextUtils.isEmpty(sp_id)) {
                    ToastUtil.showToast(MeetingRoomDetailsActivity.this, "获取审批ID失败");
                    return;
                }
                Intent agreeintent = new Intent(MeetingRoomDetailsActivity.this, ApprovalOpinionActivity.class);
                agreeintent.putExtra("ID", lcid);
                agreeintent.putExtra("Status", "tg");
                agreeintent.putExtra("from", "MeetingRoomDetailsActivity");
                agreeintent.putExtra("SPID", sp_id);
                agreeintent.putExtra("NEXTID", next_id);
                startActivity(agreeintent);
                break;
            case R.id.tv_meetingroomdetails_refuse://驳回
                if (TextUtils.isEmpty(sp_id)) {
                    ToastUtil.showToast(MeetingRoomDetailsActivity.this, "获取审批ID失败");
                    return;
                }
                Intent refuseintent = new Intent(MeetingRoomDetailsActivity.this, ApprovalOpinionActivity.class);
                refuseintent.putExtra("ID", lcid);
                refuseintent.putExtra("Status", "btg");
                refuseintent.putExtra("from", "MeetingRoomDetailsActivity");
                refuseintent.putExtra("SPID", sp_id);
                refuseintent.putExtra("NEXTID", next_id);
                startActivity(refuseintent);
                break;
        }
    }

    /**
     * Cancelling one call also stops the rest of the chain, because each later request starts only
     * from the previous onResponse. OkHttp reports an in-flight call cancelled here to its
     * onFailure, so a request-failed toast can appear as the screen stops.
     */
    @Override
    protected void onStop() {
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
        // Requests cancelled in onStop are loaded again from the start.
        mQueryAllDepartAndUserBeanList.clear();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points here, so an older instance destroyed
        // after a newer one started leaves the newer reference in place.
        if (meetingRoomDetailsActivity == this) {
            meetingRoomDetailsActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the steps query for this instance. A network failure only shows a toast, and the chain
     * ends there.
     */
    private void networkForSP() {
        RequestBody requestBody = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_2)
                .post(requestBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomDetailsActivity.this,
                                getString(R.string.request_failed));
                    }
                });
            }

            // Any HTTP response, whatever its body holds, starts the next link of the chain before
            // this body is parsed.
            @Override
            public void onResponse(Call call, Response response) {

                //查询员工信息
                networkQueryAllDepartAndUser();
                // The steps are collected here and shown on the UI thread in finally.
                final List<CurrencyDetailsItemBean> steps = new ArrayList<>();
                try {
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        JsonParser parser = new JsonParser();
                        JsonObject asJsonObject = (JsonObject) parser.parse(string);
                        // A body that is not a JSON object, or has no success field, throws before
                        // any step is parsed. The catches below then leave steps empty.
                        boolean success = asJsonObject.get("success").getAsBoolean();
                        if (success) {
                            JsonArray data = asJsonObject.get("data").getAsJsonArray();
                            if (data != null && data.size() > 0) {
                                int currentIndex = -1;//当前审批者位置
                                Gson gson = new Gson();
                                // The cached user ID picks out which step belongs to the person
                                // using the app.
                                String currentUserId = CacheManager.getInstance(MeetingRoomDetailsActivity.this).getJsonData("userId");
                                for (int i = 0; i < data.size(); i++) {
                                    JsonElement jsonElement = data.get(i);
                                    CurrencyDetailsItemBean currencyDetailsItemBean = gson.fromJson(jsonElement, CurrencyDetailsItemBean.class);
                                    steps.add(currencyDetailsItemBean);

                                    //找到当前审批者位置currentIndex和对应的ID
                                    if (currencyDetailsItemBean.getUSER_ID().equals(currentUserId)) {
                                        currentIndex = i;
                                        sp_id = currencyDetailsItemBean.getID();
                                    }

                                }

                                // 获取下一个节点的ID
                                if (currentIndex >= 0 && currentIndex < steps.size()
                                        && (currentIndex + 1) < steps.size()) {
                                    next_id = steps.get(currentIndex + 1).getID();
                                }
                                if (TextUtils.isEmpty(next_id)) {
                                    next_id = "";
                                }

                            }
                        } else {
                            JsonElement msg = asJsonObject.get("msg");
                            // The server's msg is shown when it is not empty; otherwise a generic
                            // failure text is shown.
                            final String s = TextUtils.isEmpty(msg.getAsString()) ? "获取失败" : msg.getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(MeetingRoomDetailsActivity.this, s);
                                }
                            });
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(MeetingRoomDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }

                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(MeetingRoomDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every path through the try, so the timeline shows exactly this
                    // response's steps, and an empty result clears the old rows. The replacement
                    // is posted to the UI thread before any photo request below is enqueued, so
                    // photo results, which are also posted through runOnUiThread, find the new
                    // list already in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrencyDetailsItemBeans.clear();
                            mCurrencyDetailsItemBeans.addAll(steps);
                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                        }
                    });
                    if (steps.size() > 0) {
                        for (int i = 0; i < steps.size(); i++) {
                            String user_id = steps.get(i).getUSER_ID();
                            // Each step's index is passed as the photo position, so the decoded
                            // bitmap lands on the matching row.
                            getPhotoByUserid(user_id, i);
                        }
                    }

                }

            }
        });
        mCallList.add(call);
    }

    /**
     * 查询到员工相关信息
     */
    private void networkQueryAllDepartAndUser() {

        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_47)
                .get()
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure here shows a toast, closes the loading dialog and ends the
                // chain, so the booking details are not loaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomDetailsActivity.this,
                                getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                //查询本次请求会议申请信息
                networkForBaseData();

                try {
                    String string = response.body().string();

                    if (!TextUtils.isEmpty(string)) {

                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(string);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            JsonArray data = jsonObject.get("data").getAsJsonArray();
                            if (data != null && data.size() > 0) {
                                Gson gson = new Gson();
                                for (JsonElement jsonElement : data) {
                                    QueryAllDepartAndUserBean queryAllDepartAndUserBean = gson
                                            .fromJson(jsonElement,
                                                    QueryAllDepartAndUserBean.class);
                                    // Entries are only ever appended, which is why onRestart
                                    // clears the list before running the chain again.
                                    mQueryAllDepartAndUserBeanList.add(queryAllDepartAndUserBean);
                                }
                            }
                        } else {
                            JsonElement msg = jsonObject.get("msg");
                            final String s = TextUtils.isEmpty(msg.getAsString())
                                    ? ""
                                    : msg.getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(MeetingRoomDetailsActivity.this, s);
                                }
                            });
                        }
                    } else {
                        Log.i("Tag", "onResponse: null");
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged; the list keeps whatever was added before
                    // the failure.
                    Log.i("Tag", "onResponse: " + e.toString());
                }
            }
        });

        mCallList.add(call);
    }

    /**
     * Third link: it posts the instance ID to fetch the booking record, starts the room-usage
     * query on any response, and then fills the detail views.
     */
    private void networkForBaseData() {
        RequestBody requestBody = new FormBody.Builder().add("id", lcid).build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(AppConfig.QUERY_URL_10)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomDetailsActivity.this, getString(R.string.request_failed));
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {

                networkQueryMeetingRoomInUse();

                try {
                    final String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        // getbasedatajson also stores its result in mMeetingRoomDetailsBean. A
                        // null result, or success set to false, leaves the views unchanged and
                        // shows no message.
                        mMeetingRoomDetailsBean = getbasedatajson(string);
                        if (mMeetingRoomDetailsBean != null) {
                            boolean success = mMeetingRoomDetailsBean.isSuccess();
                            if (success) {
                                final List<MeetingRoomDetailsBean.MeetingRoomData> data = mMeetingRoomDetailsBean.getData();
                                if (data != null && data.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the first data entry is shown, even when the
                                            // response holds several.
                                            MeetingRoomDetailsBean.MeetingRoomData meetingRoomData = data.get(0);
                                            tv_meetingroomdetails_editperson.setText(meetingRoomData.getSQR());
                                            tv_meetingroomdetails_meetingroomno.setText(meetingRoomData.getMEETINGROOM());
                                            tv_meetingroomdetails_starttime.setText(meetingRoomData.getSTARTTIME());
                                            tv_meetingroomdetails_endtime.setText(meetingRoomData.getENDTIME());
                                            tv_meetingroomdetails_content.setText(meetingRoomData.getMEETINGCONTENT());
                                            String person = meetingRoomData.getPERSON();
                                            // 没有参会人员字段: 不查人名
                                            if (person == null) {
                                                return;
                                            }
                                            // PERSON is split on commas, and each part is passed
                                            // with its position so queryUserName can put the first
                                            // name in front. For example, "u1,u2" queries u1 with
                                            // index 0 and u2 with index 1, and a value without a
                                            // comma is queried alone at index 0.
                                            if (person.contains(",")) {
                                                String[] split = person.split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    queryUserName(split[i], i);
                                                }
                                            } else {
                                                queryUserName(person, 0);
                                            }
                                        }
                                    });
                                } else {
                                    // The response succeeded but held no booking rows.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(MeetingRoomDetailsActivity.this, "数据错误");
                                        }
                                    });
                                }

                            }

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(MeetingRoomDetailsActivity.this, "服务器无数据");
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
     * 查询会议室使用情况
     */
    private void networkQueryMeetingRoomInUse() {

        RequestBody requestBody = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();

        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_48)
                .post(requestBody)
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomDetailsActivity.this,
                                getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the response body is closed; its content is not read.
                response.body().close();
            }
        });

        mCallList.add(call);
    }

    /**
     * 根据userid获取用户名
     *
     * @param userid
     * @param index
     */
    private void queryUserName(String userid, final int index) {
        // The ID is joined to the URL as it is, with no encoding in this method.
        String url = AppConfig.QUERY_URL_13 + userid;

        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomDetailsActivity.this,
                                getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(string);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            JsonArray data = jsonObject.get("data").getAsJsonArray();
                            if (data != null && data.size() > 0) {
                                Gson gson = new Gson();
                                JsonElement jsonElement = data.get(0);
                                UserNameBean userNameBean = gson.fromJson(jsonElement, UserNameBean.class);
                                final String realname = userNameBean.getREALNAME();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Index 0 puts its name in front of the ",name" parts
                                        // already shown (其他人的回复可能先到), and any other index appends
                                        // ",name" to whatever is shown when its response arrives.
                                        // For example, answers "A", empty and "C" that arrive in
                                        // order give "A,C".
                                        if (index == 0) {
                                            if (!TextUtils.isEmpty(realname)) {
                                                tv_meetingroomdetails_joinperson.setText(realname + tv_meetingroomdetails_joinperson.getText());
                                            } else {
                                                // When index 0 returns no name, the view is set to a
                                                // single space, which replaces any names appended
                                                // before it.
                                                Log.i("Tag", "onResponse: 查询用户名字失败");
                                                tv_meetingroomdetails_joinperson.setText(" ");
                                            }
                                        } else {
                                            String s = tv_meetingroomdetails_joinperson.getText().toString();
                                            if (!TextUtils.isEmpty(realname)) {
                                                // An empty name adds nothing, not even a separating
                                                // comma.
                                                s = s + "," + realname;
                                            }
                                            tv_meetingroomdetails_joinperson.setText(s);
                                        }

                                    }
                                });
                            }
                        } else {
                            JsonElement msg = jsonObject.get("msg");
                            // The server's msg is shown when it is not empty; otherwise a generic
                            // failure text is shown.
                            final String s = TextUtils.isEmpty(msg.getAsString())
                                    ? "获取失败"
                                    : msg.getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(MeetingRoomDetailsActivity.this, s);
                                }
                            });
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(MeetingRoomDetailsActivity.this,
                                        "服务器无数据");
                            }
                        });
                    }

                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(MeetingRoomDetailsActivity.this,
                                    "解析数据失败");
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
        mCallList.add(call);
    }

    /**
     * 遍历出basedata
     *
     * @param str
     * @return
     */
    private MeetingRoomDetailsBean getbasedatajson(String str) {

        // If parsing fails, the exception is only printed, mMeetingRoomDetailsBean is set to
        // null and null is returned, and the caller then shows nothing.
        Gson gson = new Gson();
        try {
            mMeetingRoomDetailsBean = gson.fromJson(str, MeetingRoomDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mMeetingRoomDetailsBean = null;
        }
        return mMeetingRoomDetailsBean;
    }

    /**
     * 查询头像
     */
    private void getPhotoByUserid(String USER_ID, final int position) {
        final String url = AppConfig.PHOTOCONTROLLER_URL + USER_ID;
        Request request = new Request.Builder().url(url).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each failed photo request shows its own toast, so a timeline with
                        // several steps can show several toasts.
                        ToastUtil.showToast(MeetingRoomDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final InputStream inputStream = response.body().byteStream();
                    //图片判空，为空使用默认头像
                    if (inputStream == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the head icon falls back to the default avatar; a timeline
                                // row without an image is left unchanged.
                                if (position == -1) {
                                    iv_meetingroomdetails_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            }
                        });
                    } else {
                        // decodeStream returns null for bytes that are not an image. In that case
                        // the applicant's head icon gets the default avatar, as for an empty stream.
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (bitmap == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {
                                        iv_meetingroomdetails_headicon.setImageResource(R.drawable.morentouxiang);
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {
                                        iv_meetingroomdetails_headicon.setImageBitmap(bitmap);
                                    } else {
                                        int listSize = mCurrencyDetailsItemBeans.size();

                                        // A position outside the current list is ignored, with no
                                        // bitmap stored and no refresh.
                                        if (position >= 0 && position < listSize) {
                                            CurrencyDetailsItemBean currencyDetailsItemBean =
                                                    mCurrencyDetailsItemBeans.get(position);
                                            currencyDetailsItemBean.setBitmap(bitmap);
                                        }
                                        // The timeline is refreshed whenever the image for a
                                        // current step arrives, whatever order they come in.
                                        if (position >= 0 && position < listSize) {
                                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The body is closed after every path through the try, including a failed
                    // decode.
                    response.body().close();
                }
            }
        });
        mCallList.add(call);
    }
}
