/*
 * Shows the details of one application under approval and lets the approver agree with or refuse
 * it. onCreate injects the views and reads the flow id, applicant, status code and a button flag
 * from the launching Intent. It then starts four independent OkHttp requests: the approval steps,
 * the base fields, the attached files and the applicant's photo. Each callback parses on the
 * OkHttp thread and posts its view updates through runOnUiThread. The steps request also records
 * the current user's step id and the id of the following step, which the agree and refuse buttons
 * pass on to ApprovalOpinionActivity.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.norsalio.webapplication.intelligenceoffice.adapter.ShowFileAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsProgressBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyFilesBean;
import com.norsalio.webapplication.intelligenceoffice.bean.SealApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.facade.PreviewFacadePattern;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.CodeUtils;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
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

@ContentView(R.layout.officeactivity_sealapplydetails)
public class SealApplyDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the latest created instance; cleared in onDestroy while it still holds that instance.
     */
    public static SealApplyDetailsActivity mSealApplyDetailsActivity;
    @ViewInject(R.id.iv_sealapplydetails_headicon)
    private CircleImageView iv_sealapplydetails_headicon; //头像

    @ViewInject(R.id.tv_sealapplydetails_name)
    private TextView tv_sealapplydetails_name; //人名

    @ViewInject(R.id.tv_sealapplydetails_status)
    private TextView tv_sealapplydetails_status; //状态

    @ViewInject(R.id.mylv_sealapplydetails_list)
    private MyListView mylv_sealapplydetails_list;
    private CurrencyDetailsTimeLineAdapter mCurrencyDetailsTimeLineAdapter; //适配器

    @ViewInject(R.id.rl_sealapplydetails_finish)
    private RelativeLayout rl_sealapplydetails_finish; //返回键

    @ViewInject(R.id.tv_sealapplydetails_department)
    private TextView tv_sealapplydetails_department;

    @ViewInject(R.id.tv_sealapplydetails_person)
    private TextView tv_sealapplydetails_person; //经办人

    @ViewInject(R.id.tv_sealapplydetails_files)
    private TextView tv_sealapplydetails_files; //文件

    @ViewInject(R.id.tv_sealapplydetails_filenum)
    private TextView tv_sealapplydetails_filenum;

    @ViewInject(R.id.tv_sealapplydetails_filetype)
    private TextView tv_sealapplydetails_filetype; //文件类型

    @ViewInject(R.id.tv_sealapplydetails_sealapplytype)
    private TextView tv_sealapplydetails_sealapplytype; //申请类型

    @ViewInject(R.id.tv_sealapplydetails_isout)
    private TextView tv_sealapplydetails_isout; //是否外带

    @ViewInject(R.id.tv_sealapplydetails_remarks)
    private TextView tv_sealapplydetails_remarks;


    @ViewInject(R.id.tv_sealapplydetails_agree)
    private TextView tv_sealapplydetails_agree;

    @ViewInject(R.id.tv_sealapplydetails_refuse)
    private TextView tv_sealapplydetails_refuse;

    @ViewInject(R.id.ll_sealapplydetails_buttongroup)
    private LinearLayout ll_sealapplydetails_buttongroup;
    private String ID;
    /**
     * ID of the approval step owned by the cached user, written by networkForSP on the OkHttp
     * thread; while null or empty, agree and refuse show a toast instead of navigating.
     */
    private String sp_id;
    /**
     * Empty rather than null once networkForSP has handled a non-empty step list, including when
     * the user's step is the last one.
     */
    private String next_id; //下一步ID
    /**
     * Applicant id from the Intent, used only to build the photo URL.
     */
    private String createBy; //填报人id

    /**
     * Holds whichever request networkForSP or networkForBaseData assigned last, and that is the
     * one onDestroy cancels.
     */
    private Call call;
    /**
     * Written by getdatajson on the OkHttp thread and read by the UI runnable that fills the base
     * fields.
     */
    private SealApplyDetailsBean mSealApplyDetailsBean;
    /**
     * Read from the "ID" extra and sent as id, bid and instid to the three data requests; also
     * returned as message_id and passed to the approval screen.
     */
    private String lcid; //流程id

    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo; //审批图片标志
    /**
     * True when the launcher set come_from_message_fragment; decides whether the back button sets
     * a result.
     */
    private boolean fromMessage;

    @ViewInject(R.id.mylv_sealapplydetails_files)
    private MyListView mylv_sealapplydetails_files;

    @ViewInject(R.id.mylv_sealapplydetails_files_container)
    private LinearLayout mylv_sealapplydetails_files_container;
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();

    private CurrencyDetailsProgressBean mCurrencyDetailsProgressBean;

    private CurrencyFilesBean mCurrencyFilesBean;
    private ShowFileAdapter mshowfileadapter;
    private List<CurrencyFilesBean.CurrencyFileItemData> mCurrencyFileItemDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils reads @ContentView here to set the layout and fills every @ViewInject field, so
        // this must run before initView touches any of those views.
        x.view().inject(this);
        mSealApplyDetailsActivity = this;
        // initView must run before initData because it sets lcid and createBy from the Intent, and
        // the requests send them.
        initView();
        initEvent();
        initData();
    }

    /**
     * The same listener serves back, agree and refuse, and onClick tells them apart by view id.
     */
    private void initEvent() {
        rl_sealapplydetails_finish.setOnClickListener(this);
        tv_sealapplydetails_agree.setOnClickListener(this);
        tv_sealapplydetails_refuse.setOnClickListener(this);

        /**
         * 文件列表点击打开
         */
        mylv_sealapplydetails_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes mCurrencyFileItemDatas directly, so this depends on the
                // rows of mshowfileadapter following the order of the list that was handed to it
                // in initView.
                CurrencyFilesBean.CurrencyFileItemData bean = mCurrencyFileItemDatas.get(position);
                //获取文件后缀名
                String path = bean.getURL();
                // A path with no dot, or one ending in ".", gives an empty suffix and the toast.
                // Example: ".../a.PDF" gives "pdf".
                String suffix = StringUtil.fileSuffix(path);
                Log.i("Tag", "onItemClick: suffix = " + suffix);

                if (!TextUtils.isEmpty(suffix)) {
                    // The preview strategy is chosen from the suffix; previewFile then receives
                    // the full URL and the getFJ_FJMC value.
                    PreviewFacadePattern previewFacadePattern = new PreviewFacadePattern(suffix, SealApplyDetailsActivity.this);
                    previewFacadePattern.previewFile(path, bean.getFJ_FJMC());
                } else {
                    ToastUtil.showToast(SealApplyDetailsActivity.this, "获取文件后缀名失败");
                }
            }
        });

    }

    private void initView() {
        Intent intent = getIntent();
        String username = ""; //人名
        String sp_status = ""; //审批状态
        boolean isShowGroup = false; //控制按钮组是否可见
        // With no Intent, username and sp_status stay empty, so the name is blank, the stamp image
        // is hidden and lcid stays null.
        if (intent != null) {
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            lcid = intent.getStringExtra("ID");
            username = intent.getStringExtra("REALNAME");
            sp_status = intent.getStringExtra("SP_STATUS");
            // getStringExtra gives null for a missing extra, and string concatenation in
            // getPhotoByUserid then appends the text null to the URL.
            createBy = intent.getStringExtra("CREATE_BY");
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        } else {
            createBy = "";
        }
        tv_sealapplydetails_name.setText(username);
        if (StringUtil.isNotBlank(sp_status)) {
            // Only the three codes below set the status text. Any other non-blank code hides the
            // stamp and keeps the text from the layout. "tg" and "btg" are the same codes that
            // onClick sends as Status.
            switch (sp_status) {
                case "dsp":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_sealapplydetails_status.setText("待审批");
                    tv_sealapplydetails_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                    break;
                case "tg": //通过
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                    tv_sealapplydetails_status.setText("审批通过");
                    tv_sealapplydetails_status.setTextColor(getResources().getColor(R.color.dot_bule));
                    break;
                case "btg": //不通过
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                    tv_sealapplydetails_status.setText("审批驳回");
                    tv_sealapplydetails_status.setTextColor(getResources().getColor(R.color.dot_red));
                    break;
                default:
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    break;
            }
        } else {
            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
        }
        mylv_sealapplydetails_list.setFocusable(false);
        // Both adapters receive the member lists that the network callbacks later append to on the
        // UI thread before calling notifyDataSetChanged.
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter(this, mCurrencyDetailsItemBeans);
        mylv_sealapplydetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);

        mshowfileadapter = new ShowFileAdapter(this, mCurrencyFileItemDatas);
        mylv_sealapplydetails_files.setAdapter(mshowfileadapter);
        // The agree and refuse group is shown only when the launcher passed isShowGroup as true,
        // and is hidden otherwise.
        if (isShowGroup) {
            ll_sealapplydetails_buttongroup.setVisibility(View.VISIBLE);
        } else {
            ll_sealapplydetails_buttongroup.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The four requests are enqueued without waiting on each other and may finish in any
        // order. Each one writes different views. Because networkForBaseData runs after
        // networkForSP, call ends up holding the base-data request.
        networkForSP();
        networkForBaseData(); //基本数据
        networkForFileData2(); //文件数据
        // -1 is the position that getPhotoByUserid treats as the header avatar.
        getPhotoByUserid(createBy, -1);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sealapplydetails_finish:
                // When opened from a message, the flow id is returned as message_id with
                // RESULT_OK; otherwise no result is set, and the caller receives RESULT_CANCELED.
                if (fromMessage) {
                    Intent intent = new Intent();
                    intent.putExtra("message_id", lcid);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_sealapplydetails_agree:
                // sp_id is empty until the steps response arrives, and it stays empty if no step
                // belongs to the cached user. The approval screen receives the flow id, this step,
                // the next step and the decision code "tg".
                if (!TextUtils.isEmpty(sp_id)) {
                    Intent intent = new Intent(this, ApprovalOpinionActivity.class);
                    intent.putExtra("ID", lcid);
                    intent.putExtra("from", "SealApplyDetailsActivity");
                    intent.putExtra("SPID", sp_id); //sp的id
                    intent.putExtra("NEXTID", next_id);
                    intent.putExtra("Status", "tg");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, "获取审批ID失败");
                }
                break;
            // Same as agree, except that Status is "btg".
            case R.id.tv_sealapplydetails_refuse:
                if (!TextUtils.isEmpty(sp_id)) {
                    Intent intent = new Intent(this, ApprovalOpinionActivity.class);
                    intent.putExtra("ID", lcid);
                    intent.putExtra("from", "SealApplyDetailsActivity");
                    intent.putExtra("SPID", sp_id); //sp的id
                    intent.putExtra("NEXTID", next_id);
                    intent.putExtra("Status", "btg");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, "获取审批ID失败");
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Only the request referenced by call is cancelled; because of the call order in initData,
        // that is the base-data request.
        if (call != null) {
            call.cancel();
        }
        if (mSealApplyDetailsActivity == this) {
            mSealApplyDetailsActivity = null;
        }
        super.onDestroy();
    }


    /**
     * 获取印章申请基本数据的接口
     */
    private void networkForBaseData() {
        // The flow id is the only form field; the JSON reply is parsed by getdatajson.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", lcid)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_9)
                .post(requestBody)
                .build();
        // This replaces the reference that networkForSP stored just before.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body and closes it, so this response needs no
                    // separate close.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // Parsing runs on the OkHttp thread; a parse failure gives null, and then
                        // nothing is shown and no toast appears.
                        mSealApplyDetailsBean = getdatajson(result);
                        if (mSealApplyDetailsBean != null) {
                            // A reply whose success flag is false is dropped silently; only an
                            // empty body produces a toast.
                            if (mSealApplyDetailsBean.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<SealApplyDetailsBean.SealApplyBaseData> data = mSealApplyDetailsBean.getData();
                                        if (data != null && data.size() > 0) {
                                            // Only the first record is displayed. A null or empty
                                            // list leaves the fields as the layout set them.
                                            SealApplyDetailsBean.SealApplyBaseData sealApplyBaseData = data.get(0);
                                            tv_sealapplydetails_department.setText(sealApplyBaseData.getYYBM());
                                            tv_sealapplydetails_person.setText(sealApplyBaseData.getJBR()); //经办人
                                            tv_sealapplydetails_files.setText(sealApplyBaseData.getYYWJMC()); //文件
                                            tv_sealapplydetails_filenum.setText(sealApplyBaseData.getWJFS());
                                            // The three coded fields go through
                                            // CodeUtils.codeForString before display, while the
                                            // other fields are shown as received.
                                            tv_sealapplydetails_filetype.setText(CodeUtils.codeForString(sealApplyBaseData.getWJLB())); //文件类型
                                            tv_sealapplydetails_sealapplytype.setText(CodeUtils.codeForString(sealApplyBaseData.getJYGZLX())); //申请类型
                                            tv_sealapplydetails_isout.setText(CodeUtils.codeForString(sealApplyBaseData.getSFWD())); //是否外带
                                            tv_sealapplydetails_remarks.setText(sealApplyBaseData.getBZ()); //备注
                                        }
                                    }
                                });
                            }

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception, including a null body, is only logged, and the fields are
                    // left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取文件数据的接口
     */
    private void networkForFileData2() {
        // The business type is fixed, and the flow id is sent as bid.
        RequestBody requestBody = new FormBody.Builder()
                .add("ywlx", "znbgfile")
                .add("bid", lcid)
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_11)
                .post(requestBody)
                .build();
        // This request is kept in a local rather than in call, so onDestroy does not cancel it.
        Call call1 = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call1.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mCurrencyFilesBean = getFilejson(result);
                        if (mCurrencyFilesBean != null) {
                            // data is read before the success check and made final so that the UI
                            // runnable can capture it.
                            final List<CurrencyFilesBean.CurrencyFileItemData> data = mCurrencyFilesBean.getData();
                            if (mCurrencyFilesBean.isSuccess()) {
                                // A successful reply with an empty list leaves the container's
                                // visibility as the layout set it; only a false success flag hides
                                // it explicitly.
                                if (data != null && data.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The list is changed on the UI thread just before
                                            // notifyDataSetChanged, as ListView adapters require.
                                            mCurrencyFileItemDatas.addAll(data);
                                            mylv_sealapplydetails_files_container.setVisibility(View.VISIBLE);
                                            mshowfileadapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mylv_sealapplydetails_files_container.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器无数据");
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
     * 获取流程数据的接口
     */
    private void networkForSP() {
        // Asks the query endpoint for the steps of flow instance lcid; the reply feeds the
        // timeline and the current user's step ids.
        RequestBody requestBody = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid) //流程id
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_2)
                .post(requestBody)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // steps is filled on the OkHttp thread and is always handed to the timeline in the
                // finally block. If the request fails it is empty, and if parsing breaks partway
                // through, the steps parsed so far are still shown.
                final List<CurrencyDetailsItemBean> steps = new ArrayList<>();
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser parser = new JsonParser();
                        // Malformed JSON raises JsonSyntaxException and shows the parse-failure
                        // toast. A JSON body that is not an object fails the cast, and a missing
                        // success member makes get return null; both of these reach the generic
                        // catch.
                        JsonObject object = (JsonObject) parser.parse(result);
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            JsonArray jsonArray = object.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                // Each step's USER_ID is compared with the cached userId; a null
                                // cached id matches nothing, so sp_id stays unset.
                                String userId = CacheManager.getInstance(SealApplyDetailsActivity.this).getJsonData("userId");
                                int position = -1; //当前用户审批步骤的位置
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement element = jsonArray.get(i);
                                    CurrencyDetailsItemBean bean = gson.fromJson(element, CurrencyDetailsItemBean.class);
                                    steps.add(bean);
                                    // If several steps match, the last one wins, because sp_id and
                                    // position are overwritten on every match.
                                    if (userId != null && userId.equals(bean.getUSER_ID())) { //判断是否是当前用户的审批
                                        sp_id = bean.getID();
                                        position = i;
                                    }
                                }
                                // next_id is the ID of the step right after the user's step.
                                // Example: for step IDs a, b, c with the user at index 1, sp_id is
                                // b and next_id is c. With the user at index 2, position becomes
                                // 3, which is not below 3, so next_id stays unset and then becomes
                                // empty.
                                if (position >= 0 && position < steps.size()) {
                                    position++;
                                    if (position < steps.size()) {
                                        next_id = steps.get(position).getID();
                                    }
                                }
                                // This also covers the case where the user has no step, so the
                                // NEXTID extra is empty rather than null once this line has run.
                                if (TextUtils.isEmpty(next_id)) {
                                    next_id = "";
                                }
                            }
                        } else {
                            // Shows the server's msg, or a generic failure text when msg is empty.
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SealApplyDetailsActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(SealApplyDetailsActivity.this, "解析数据失败");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after any catch, so the timeline is refreshed even when a toast
                    // was shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrencyDetailsItemBeans.addAll(steps);
                            mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 解析基本数据json
     */
    private SealApplyDetailsBean getdatajson(String str) {
        Gson gson = new Gson();
        try {
            // Assigns the field as well as returning it. If parsing throws, the field is set to
            // null and null is returned.
            mSealApplyDetailsBean = gson.fromJson(str, SealApplyDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mSealApplyDetailsBean = null;
        }
        return mSealApplyDetailsBean;
    }

    /**
     * Called only from the networkForFileData2 callback, so, like getdatajson, it writes its field
     * on the OkHttp thread.
     */
    private CurrencyFilesBean getFilejson(String str) {
        Gson gson = new Gson();
        try {
            // Same rule as getdatajson: a parse failure sets mCurrencyFilesBean to null and
            // returns null.
            mCurrencyFilesBean = gson.fromJson(str, CurrencyFilesBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mCurrencyFilesBean = null;
        }
        return mCurrencyFilesBean;
    }

    /**
     * position selects the target view, and this screen only passes -1. With any other value, a
     * decoded photo is discarded, while a failed request or decode still sets the default avatar.
     */
    private void getPhotoByUserid(String userid, final int position) {
        // The user id is appended straight to the photo URL.
        final String url = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SealApplyDetailsActivity.this, "服务器异常");
                        iv_sealapplydetails_headicon.setImageResource(R.drawable.morentouxiang);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked, so a body that is not an image fails to
                    // decode and falls back to the default avatar, the same as any other decode
                    // failure.
                    InputStream inputStream = response.body().byteStream();
                    if (inputStream != null) {
                        // Decoding runs on the OkHttp thread, and only the finished Bitmap is
                        // posted to the UI thread.
                        final Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                        if (decodeStream != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {
                                        iv_sealapplydetails_headicon.setImageBitmap(decodeStream);
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_sealapplydetails_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_sealapplydetails_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_sealapplydetails_headicon.setImageResource(R.drawable.morentouxiang);
                        }
                    });
                } finally {
                    // byteStream() leaves the body open, so it is closed here in every case,
                    // including after a decode error.
                    response.body().close();
                }
            }
        });
    }
}
