/*
 * Shows one vehicle-use request with its approval timeline, and lets the approver open an opinion
 * screen to pass or reject it. The applicant name, status code, request id and whether the buttons
 * show all come from the launching Intent. The photo request and a chain of four HTTP requests
 * fill in the rest; each chained request starts the next one from its onResponse, in this order:
 * approval steps, request details, department and user data, then a paged list. Every Call goes
 * into mCallList so that onStop can cancel them all. onRestart clears what was loaded and runs the
 * photo request and the chain again.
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
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter3;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsProgressBean;
import com.norsalio.webapplication.intelligenceoffice.bean.OfficeUseCarDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryAllDepartAndUserBean;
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
 * xUtils inflates this layout for the activity, but the annotated view fields below stay null
 * until x.view().inject runs in onCreate.
 */
@ContentView(R.layout.officeactivity_usecardetails)
public class UseCarDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_usecardetails_finish)
    private RelativeLayout rl_usecardetails_finish;
    @ViewInject(R.id.tv_usecar_name)
    private TextView tv_usecar_name;
    @ViewInject(R.id.tv_usecar_status)
    private TextView tv_usecar_status;
    @ViewInject(R.id.tv_usecardetails_leader)
    private TextView tv_usecardetails_leader;
    @ViewInject(R.id.tv_usecardetails_address)
    private TextView tv_usecardetails_address;
    @ViewInject(R.id.tv_usecardetails_usecartime)
    private TextView tv_usecardetails_usecartime;
    @ViewInject(R.id.tv_usecardetails_waitaddress)
    private TextView tv_usecardetails_waitaddress;
    @ViewInject(R.id.tv_usecardetails_cartype)
    private TextView tv_usecardetails_cartype;
    @ViewInject(R.id.tv_usecardetails_personnum)
    private TextView tv_usecardetails_personnum;
    @ViewInject(R.id.tv_usecardetails_linkname)
    private TextView tv_usecardetails_linkname;
    @ViewInject(R.id.tv_usecardetails_linkphone)
    private TextView tv_usecardetails_linkphone;
    @ViewInject(R.id.tv_usecardetails_content)
    private TextView tv_usecardetails_content;
    @ViewInject(R.id.iv_usecar_headicon)
    private CircleImageView iv_usecar_headicon;
    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo;
    @ViewInject(R.id.mylv_usecardetails_list)
    private MyListView mylv_usecardetails_list;
    @ViewInject(R.id.tv_usecardetails_agree)
    private TextView tv_usecardetails_agree;
    @ViewInject(R.id.tv_usecardetails_refuse)
    private TextView tv_usecardetails_refuse;
    @ViewInject(R.id.ll_usecardetails_buttongroup)
    private LinearLayout ll_usecardetails_buttongroup;

    /**
     * The request id from the Intent extra ID. It is sent as instid for the steps query and as ID
     * for the details query, and it is returned as message_id when the screen was opened from a
     * message.
     */
    private String lcid;//流程id
    /**
     * spId and nextId are set only on the UI thread once the details response arrives, with ""
     * standing in for a missing value. Until then they are null, and that null is what the agree
     * and refuse buttons forward.
     */
    private String spId;
    private String nextId;
    /**
     * Taken from the CREATE_BY extra. When it is empty, initData skips the photo request and only
     * logs.
     */
    private String userId;
    /**
     * Paging offset sent by networkQueryUseCarList. initView sets it to 0 and nothing else in this
     * class changes it.
     */
    private int start;

    /**
     * The adapter shares this list. It is changed only on the UI thread: addAll runs in a
     * runOnUiThread block, and clear runs in onRestart.
     */
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();
    private CurrencyDetailsTimeLineAdapter3 mCurrencyDetailsTimeLineAdapter;
    /**
     * Calls are added from OkHttp callback threads, because each chained request is enqueued
     * inside the previous onResponse. onStop iterates over the list on the main thread at the same
     * time. A CopyOnWriteArrayList iterates over a snapshot, so those concurrent adds cannot throw
     * ConcurrentModificationException.
     */
    private List<Call> mCallList;
    /**
     * getbasejson writes this on a callback thread. The UI runnable in networkForBaseData then
     * reads the first record from it.
     */
    private OfficeUseCarDetailsBean mOfficeUseCarDetailsBean;//基本信息
    private Call call;
    /**
     * Filled element by element on the callback thread of networkQueryAllDepartAndUser, and
     * emptied in onRestart before the chain runs again.
     */
    private List<QueryAllDepartAndUserBean> mQueryAllDepartAndUserBeanList;//部门与人员信息

    /**
     * When true, the back button returns RESULT_OK with message_id set to lcid before finishing.
     */
    private boolean fromMessage;
    private CurrencyDetailsProgressBean mCurrencyDetailsProgressBean;

    /**
     * Static handle to the live screen. onCreate sets it, and onDestroy clears it only while it
     * still points at this instance.
     */
    public static UseCarDetailsActivity mUseCarDetailsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUseCarDetailsActivity = UseCarDetailsActivity.this;
        // Injection has to happen before initView and initEvent, because both dereference the
        // injected view fields.
        x.view().inject(UseCarDetailsActivity.this);
        /**
         * @params : getIntent
         *
         * 1、isShowGroup : 是否显示审批按钮
         * 2、REALNAME  车辆用户名称
         * 3、SP_STATUS : tg/btg/dsp  审批是否通过信息
         * 4、ID : 流程id，用来上传审批时填写
         * 5、CREATE_BY 领取车辆用户id
         *
         * */
        initView();
        // Order matters here. initView creates mCallList and the adapter, and the requests started
        // by initData add to both of them.
        initEvent();
        initData();
    }

    private void initEvent() {
        rl_usecardetails_finish.setOnClickListener(this);
        tv_usecardetails_agree.setOnClickListener(this);
        tv_usecardetails_refuse.setOnClickListener(this);
    }

    private void initView() {
        // This list must exist before any request is enqueued, because every network method
        // appends its Call to it.
        mCallList = new CopyOnWriteArrayList<>();
        mQueryAllDepartAndUserBeanList = new ArrayList<>();
        start = 0;
        boolean isShowGroup;
        String username, spType;
        Intent intent = getIntent();
        if (intent != null) {
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            lcid = intent.getStringExtra("ID");
            username = intent.getStringExtra("REALNAME");
            spType = intent.getStringExtra("SP_STATUS");
            userId = intent.getStringExtra("CREATE_BY");
            // This reads the same Intent again through getIntent(). The flag decides whether the
            // back button reports a result.
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        } else {
            // With no Intent everything falls back to empty or false, but lcid is not assigned
            // here and stays null.
            isShowGroup = false;
            username = "";
            userId = "";
            spType = "";
            fromMessage = false;
        }
        tv_usecar_name.setText(username);
        // The status code picks the badge and the status text. dsp hides the badge, tg shows the
        // shenpitongguo drawable in dot_bule, and btg shows shenpibutongguo in dot_red.
        if (!TextUtils.isEmpty(spType)) {
            switch (spType) {
                case "dsp":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_usecar_status.setText("待审批");
                    tv_usecar_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                    break;
                case "tg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                    tv_usecar_status.setText("审批通过");
                    tv_usecar_status.setTextColor(getResources().getColor(R.color.dot_bule));
                    break;
                case "btg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                    tv_usecar_status.setText("审批驳回");
                    tv_usecar_status.setTextColor(getResources().getColor(R.color.dot_red));
                    break;
                // An unknown code hides the badge and leaves tv_usecar_status with whatever text
                // the layout gives it.
                default:
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    break;
            }
        } else {
            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
        }
        mylv_usecardetails_list.setFocusable(false);
        // The adapter gets the backing list, which is still empty here and is filled later by
        // networkForSP, together with mCallList.
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter3(this, mCurrencyDetailsItemBeans, mCallList);
        mylv_usecardetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);
        // isShowGroup alone decides whether the agree and refuse buttons can be used on this
        // screen.
        if (isShowGroup) {
            ll_usecardetails_buttongroup.setVisibility(View.VISIBLE);
        } else {
            ll_usecardetails_buttongroup.setVisibility(View.GONE);
        }
    }

    /**
     * Two independent starts. The photo request runs on its own, while networkForSP begins the
     * four-step chain. The two may finish in any order.
     */
    private void initData() {
        if (!TextUtils.isEmpty(userId)) {
            // Position -1 tells getPhotoByUserid to put the decoded bitmap into the header avatar.
            getPhotoByUserid(userId, -1);
        } else {
            Log.i("Tag", "getPhotoByUserid: userId获取失败");
        }
        networkForSP();//查询审批进度
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_usecardetails_finish:
                // The message_id result is set only when opened from a message. Otherwise the
                // screen just finishes with the default result.
                if (fromMessage) {
                    Intent intent = new Intent();
                    intent.putExtra("message_id", lcid);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_usecardetails_agree:
                //同意
                Intent agreeintent = new Intent(this, ApprovalOpinionActivity.class);
                // The agree and refuse intents differ only in the Status extra (tg or btg) and in
                // the request code. Both carry lcid, spId and nextId as loaded so far.
                agreeintent.putExtra("ID", lcid);
                agreeintent.putExtra("SPID", spId);
                agreeintent.putExtra("NEXTID", nextId);
                agreeintent.putExtra("Page", "UseCarDetailsActivity");
                agreeintent.putExtra("Status", "tg");
                agreeintent.putExtra("from", "UseCarDetailsActivity");
                // Request code 112 is matched in onActivityResult. A RESULT_OK coming back closes
                // this screen.
                startActivityForResult(agreeintent, 112);
                break;
            case R.id.tv_usecardetails_refuse:
                //不同意
                Intent refuseintent = new Intent(this, ApprovalOpinionActivity.class);
                refuseintent.putExtra("ID", lcid);
                refuseintent.putExtra("SPID", spId);
                refuseintent.putExtra("NEXTID", nextId);
                refuseintent.putExtra("Page", "UseCarDetailsActivity");
                refuseintent.putExtra("Status", "btg");
                refuseintent.putExtra("from", "UseCarDetailsActivity");
                // Request code 113 is handled the same way as 112 in onActivityResult.
                startActivityForResult(refuseintent, 113);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes behave identically. RESULT_OK finishes this screen, RESULT_CANCELED
        // only logs, and any other result code only logs.
        switch (requestCode) {
            case 112:

                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    Log.i("Tag", "give up to deal this apply");
                } else {
                    Log.i("Tag", "other situation");
                }
                break;
            case 113:
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    Log.i("Tag", "give up to deal this apply");
                } else {
                    Log.i("Tag", "other situation");
                }
                break;
            default:
                Log.i("Tag", "This is the default situation,I don't know what i should do");
                break;
        }
    }

    @Override
    protected void onStop() {
        // Cancels every call made so far, including finished ones. Per OkHttp, a call cancelled
        // before it completes reports to onFailure, so its request-failed toast can appear.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call cl : mCallList) {
                if (cl != null) {
                    cl.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests cancelled in onStop are loaded again from the start.
        mCallList.clear();
        // Without this clear, the steps that networkForSP adds again through addAll would appear
        // twice in the timeline.
        mCurrencyDetailsItemBeans.clear();
        // Refreshes the list right away so it shows empty while the reload runs.
        mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
        // This list is only ever appended to, so a reload without clearing it would duplicate
        // every department and user entry.
        mQueryAllDepartAndUserBeanList.clear();
        // The cleared mCallList is refilled by the calls that initData starts again.
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mUseCarDetailsActivity == this) {
            mUseCarDetailsActivity = null;
        }
        super.onDestroy();
    }

    // 获取审批流程
    private void networkForSP() {
        // Form fields are k, the query name, and instid, the request id. The response must be a
        // JSON object with success, plus data (an array of steps) or msg.
        RequestBody body = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid)
                .build();
        Request request = new Request.Builder().url(AppConfig.QUERY_URL_2).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // The callback runs on an OkHttp thread, so every view or adapter change inside it is
        // posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The next step starts before this body is read and whatever success says, so the
                // details load even when the step list is empty or rejected.
                networkForBaseData();
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        // A top-level array or primitive makes this cast throw ClassCastException.
                        // The final catch swallows it, and no toast is shown.
                        JsonObject object = (JsonObject) parser.parse(result);
                        // A response without success throws a NullPointerException here, which
                        // also ends in the generic catch without a toast.
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            // An empty data array leaves the timeline unchanged and shows no
                            // message.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                CacheManager.getInstance(UseCarDetailsActivity.this).getJsonData("userId");

                                // Items are parsed on the callback thread into a local list. Only
                                // the addAll onto the adapter's backing list runs on the UI
                                // thread.
                                final List<CurrencyDetailsItemBean> items = new ArrayList<>();
                                for (JsonElement element : jsonArray) {
                                    CurrencyDetailsItemBean itemBean = gson.fromJson(element, CurrencyDetailsItemBean.class);
                                    items.add(itemBean);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCurrencyDetailsItemBeans.addAll(items);
                                        mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            // Uses the server's msg text, or the fixed fallback when msg is empty.
                            // If msg is missing, the call throws and the generic catch handles it.
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UseCarDetailsActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        // An empty body is reported with a toast, and the chain has already moved
                        // on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(UseCarDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(UseCarDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on every path, success or not, and posts one more adapter refresh.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // The call is recorded after enqueue, so onStop can cancel it while it is still in flight.
        mCallList.add(call);
    }


    //获取基本信息
    private void networkForBaseData() {
        // Asks for the request details by k and ID. The JSON is bound to OfficeUseCarDetailsBean
        // instead of being walked by hand.
        RequestBody body = new FormBody.Builder()
                .add("k", "queryGcglIData")
                .add("ID", lcid)
                .build();
        Request request = new Request.Builder().url(AppConfig.QUERY_URL_2).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                //需要获取其他用户与部门信息
                networkQueryAllDepartAndUser();
                // As in networkForSP, the department query above is already started before this
                // body is read or checked.
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getbasejson catches its own parse errors. A null result falls through
                        // here without an else branch, so nothing more happens.
                        mOfficeUseCarDetailsBean = getbasejson(result);
                        if (mOfficeUseCarDetailsBean != null) {
                            if (mOfficeUseCarDetailsBean.isSuccess()) {
                                // A successful response with an empty data list shows a data error
                                // instead of touching the fields.
                                if (mOfficeUseCarDetailsBean.getData().size() != 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the first record is shown, even if data holds
                                            // several.
                                            OfficeUseCarDetailsBean.OfficeUseCarSubmitDataBean officeUseCarSubmitDataBean = mOfficeUseCarDetailsBean.getData().get(0);
                                            tv_usecardetails_leader.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getYCLD()) ? "" : officeUseCarSubmitDataBean.getYCLD());
                                            tv_usecardetails_address.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getMDD()) ? "" : officeUseCarSubmitDataBean.getMDD());
                                            // Empty ends become "". For example, a start text of A
                                            // with a missing end gives "A  至  ", with two spaces
                                            // on each side of the joining word.
                                            String duration = (TextUtils.isEmpty(officeUseCarSubmitDataBean.getSTATRT_TIME()) ? "" : officeUseCarSubmitDataBean.getSTATRT_TIME()) + "  至  " + (TextUtils.isEmpty(officeUseCarSubmitDataBean.getEND_TIME()) ? "" : officeUseCarSubmitDataBean.getEND_TIME());
                                            tv_usecardetails_usecartime.setText(duration);
                                            tv_usecardetails_waitaddress.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getCLDHDD()) ? "" : officeUseCarSubmitDataBean.getCLDHDD());
                                            tv_usecardetails_cartype.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getCX()) ? "" : officeUseCarSubmitDataBean.getCX());
                                            tv_usecardetails_personnum.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getRS()) ? "" : officeUseCarSubmitDataBean.getRS());
                                            tv_usecardetails_linkname.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getLXR()) ? "" : officeUseCarSubmitDataBean.getLXR());
                                            tv_usecardetails_linkphone.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getLXDH()) ? "" : officeUseCarSubmitDataBean.getLXDH());
                                            tv_usecardetails_content.setText(TextUtils.isEmpty(officeUseCarSubmitDataBean.getYCMD()) ? "" : officeUseCarSubmitDataBean.getYCMD());

                                            // Setting these inside the UI runnable means the
                                            // buttons may forward null until this block has run.
                                            spId = TextUtils.isEmpty(officeUseCarSubmitDataBean.getSPID()) ? "" : officeUseCarSubmitDataBean.getSPID();
                                            nextId = TextUtils.isEmpty(officeUseCarSubmitDataBean.getNEXTID()) ? "" : officeUseCarSubmitDataBean.getNEXTID();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(UseCarDetailsActivity.this, "数据错误");
                                        }
                                    });
                                }
                            } else {
                                // The server's msg is used, or the fixed fallback when msg is
                                // empty, for a response whose success flag is false.
                                final String msg = TextUtils.isEmpty(mOfficeUseCarDetailsBean.getMsg()) ? "获取数据失败" : mOfficeUseCarDetailsBean.getMsg();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(UseCarDetailsActivity.this, msg);
                                    }
                                });
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(UseCarDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(UseCarDetailsActivity.this, "获取返回的数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(UseCarDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(UseCarDetailsActivity.this, "处理数据失败");
                        }
                    });
                }

            }
        });
        mCallList.add(call);
    }

    //获取部门与人员信息后面处理
    private void networkQueryAllDepartAndUser() {
        // A plain GET with no parameters. The reply has the same success, data, msg shape as the
        // steps query.
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_47).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarDetailsActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The list request starts before this body is read, so it runs even when the
                // department data fails to parse.
                networkQueryUseCarList();
                try {
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        Log.i("Tag", "onResponse: null");
                    } else {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(result);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                // Beans are appended straight from the callback thread. Nothing in
                                // this class reads them back.
                                for (JsonElement el : jsonArray) {
                                    QueryAllDepartAndUserBean queryAllDepartAndUserBean = gson.fromJson(el, QueryAllDepartAndUserBean.class);
                                    mQueryAllDepartAndUserBeanList.add(queryAllDepartAndUserBean);
                                }
                            }
                        } else {
                            // When success is false, the toast shows msg as is, with an empty
                            // string standing in when msg is empty.
                            final String msg = TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "" : jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UseCarDetailsActivity.this, msg);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Every parse or read failure here is only logged, with no toast, and the
                    // chain has already continued.
                    Log.i("Tag", "onResponse: " + e.toString());
                }
            }
        });
        mCallList.add(call);
    }

    //获取当前列表信息
    private void networkQueryUseCarList() {
        // Sends the paging window, where start is the offset (0 here) and AppConfig.limit is the
        // page size.
        RequestBody body = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_51).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseCarDetailsActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed without being read. That frees the response resources, and
                // nothing from this reply reaches the screen.
                response.body().close();
            }
        });
        mCallList.add(call);
    }

    /**
     * Returns the parsed bean and also stores it in mOfficeUseCarDetailsBean. If parsing throws,
     * the field is set to null and null is returned, and the caller's null check then skips all
     * display.
     */
    private OfficeUseCarDetailsBean getbasejson(String data) {
        Gson gson = new Gson();
        try {
            mOfficeUseCarDetailsBean = gson.fromJson(data, OfficeUseCarDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            toast("解析数据失败");
            mOfficeUseCarDetailsBean = null;
        }
        return mOfficeUseCarDetailsBean;
    }

    //获取图片通过传过来的userId
    private void getPhotoByUserid(String userId, final int position) {
        // The user id is appended directly to the photo base URL, so the id must already be in a
        // form the URL accepts.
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
                        ToastUtil.showToast(UseCarDetailsActivity.this, "服务器异常");
                        iv_usecar_headicon.setImageResource(R.drawable.morentouxiang);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // An HTTP error status still arrives in onResponse. The error body then
                    // usually fails to decode, and the default avatar is shown.
                    final InputStream is = response.body().byteStream();
                    if (is == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_usecar_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    } else {
                        // BitmapFactory.decodeStream returns null when the bytes are not an image
                        // it can decode. That case falls back to the morentouxiang drawable.
                        final Bitmap headIcon = BitmapFactory.decodeStream(is);
                        if (headIcon == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_usecar_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A decoded image is shown only for position -1, the header
                                    // avatar. For any other position the bitmap is dropped and the
                                    // view is left alone.
                                    if (position == -1) {
                                        iv_usecar_headicon.setImageBitmap(headIcon);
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
                            iv_usecar_headicon.setImageResource(R.drawable.morentouxiang);
                        }
                    });
                } finally {
                    // The body is closed on every path, after decoding has consumed the stream.
                    response.body().close();
                }
            }
        });
        mCallList.add(call);
    }

}
