/*
 * Shows the details of one supply-use request and lets an approver agree with an actual quantity
 * or reject it. onCreate injects the views and reads the intent extras that fill in the applicant
 * name, the status and whether the button group shows. It then starts three independent OkHttp
 * requests: the request details, the approval-step timeline and the applicant's avatar. Their
 * callbacks run on background threads and touch views only through runOnUiThread. The shared call
 * field lets onStop cancel the pending details or approval request, and mUseDetailsBean supplies
 * the requested amount that the agree dialog needs. A successful approval sets a cache refresh
 * flag and closes the screen, handing lcid back when the screen was opened from a message.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsProgressBean;
import com.norsalio.webapplication.intelligenceoffice.bean.UseDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.AddCountDialog;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.intelligenceoffice.view.IsRefuseDialog;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
 * desc   :用途详情
 */
@ContentView(R.layout.officeactivity_usedetails)
public class UseDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_usedetails_finish)
    private RelativeLayout rl_usedetails_finish;//返回按钮
    @ViewInject(R.id.iv_usedetails_headicon)
    private CircleImageView iv_usedetails_headicon;//头像
    @ViewInject(R.id.tv_usedetails_name)
    private TextView tv_usedetails_name;//姓名
    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo;//审批状态Icon
    @ViewInject(R.id.tv_usedetails_status)
    private TextView tv_usedetails_status;//审批状态字符串
    @ViewInject(R.id.tv_usedetails_goodsname)
    private TextView tv_usedetails_goodsname;  //用品名称
    @ViewInject(R.id.tv_usedetails_usenum)
    private TextView tv_usedetails_usenum;//用数量
    @ViewInject(R.id.tv_usedetails_usetime)
    private TextView tv_usedetails_usetime;//用用时间
    @ViewInject(R.id.tv_usedetails_usecuase)
    private TextView tv_usedetails_usecuase;//用用途原因
    @ViewInject(R.id.mylv_usedetails_list)
    private MyListView mylv_usedetails_list;//时间线列表
    @ViewInject(R.id.ll_usedetails_buttongroup)
    private LinearLayout ll_usedetails_buttongroup; //按钮组
    @ViewInject(R.id.tv_usedetails_agree)
    private TextView tv_usedetails_agree;//同意
    @ViewInject(R.id.tv_usedetails_refuse)
    private TextView tv_usedetails_refuse;//点击拒绝
    /**
     * Parsed details response, written on the OkHttp thread by getdatajson; stays null until a
     * parse succeeds and goes back to null when a parse fails. The agree button and onRestart both
     * test it for null.
     */
    private UseDetailsBean mUseDetailsBean;
    /**
     * Holds only the most recent details or approval call, each replacing the last; the step and
     * avatar requests are never stored here, so onStop cannot cancel them.
     */
    private Call call;//联网请求
    /**
     * Last parsed approval response; only its isSuccess flag is read, to decide whether to close
     * the screen.
     */
    private BaseBean mBaseBean;
    /**
     * Sent as deliveryid for the details, instid for the steps and id for approval or rejection,
     * and returned to the caller as message_id.
     */
    private String lcid;//流程模块的ID
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();//时间线数据
    private CurrencyDetailsTimeLineAdapter mCurrencyDetailsTimeLineAdapter;//时间线适配器
    private boolean fromMessage;//是否来自消息
    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy only while it
     * still points at that same instance.
     */
    public static UseDetailsActivity musedetailsActivity;
    private String createBy;//员工id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musedetailsActivity = this;
        // Must run before initView and initEvent, because every @ViewInject field is null until
        // xUtils injects it.
        x.view().inject(this);
        // initView must come before initData, since it reads lcid and createBy from the intent and
        // every request is built from them.
        initView();
        initEvent();
        initData();
    }

    /**
     * 设监听事件
     */
    private void initEvent() {
        rl_usedetails_finish.setOnClickListener(this);
        tv_usedetails_agree.setOnClickListener(this);
        tv_usedetails_refuse.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        CacheManager mCacheManager = CacheManager.getInstance(this);
        mCacheManager.getBooleanData("isroles");
        // Fallback values used when there is no intent; they leave the name empty, hide the status
        // icon and hide the buttons.
        String realname = "";//申请人
        String sp_status = "";//审批状态
        boolean isShowGroup = false;//是否显示按钮组
        Intent intent = getIntent();
        if (intent != null) {
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);//是否显示按钮组
            lcid = intent.getStringExtra("ID");//返回ID
            realname = intent.getStringExtra("REALNAME");//返回名字
            sp_status = intent.getStringExtra("SP_STATUS");//返回结果
            createBy = intent.getStringExtra("CREATE_BY");//员工id
            fromMessage = getIntent().getBooleanExtra("come_from_message_fragment", false);
        } else {
            createBy = "";
            fromMessage = false;
        }
        tv_usedetails_name.setText(realname);
        // Maps the status code to icon and text: "dsp" hides the icon and shows pending, "tg"
        // shows the passed icon in blue, and "btg" shows the rejected icon in red. Any other code
        // only hides the icon and leaves the status text unchanged.
        if (StringUtil.isNotBlank(sp_status)) {
            switch (sp_status) {
                case "dsp":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_usedetails_status.setText("待审批");
                    tv_usedetails_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                    break;
                case "tg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                    tv_usedetails_status.setText("审批通过");
                    tv_usedetails_status.setTextColor(getResources().getColor(R.color.dot_bule));
                    break;
                case "btg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                    tv_usedetails_status.setText("审批驳回");
                    tv_usedetails_status.setTextColor(getResources().getColor(R.color.dot_red));
                    break;
                default:
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    break;
            }
        } else {
            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
        }
        mylv_usedetails_list.setFocusable(false);
        // The adapter keeps the same list instance that networkForSP appends to, so that list must
        // be changed in place and followed by notifyDataSetChanged rather than replaced.
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter(UseDetailsActivity.this, mCurrencyDetailsItemBeans);
        mylv_usedetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);
        // isShowGroup defaults to false, so agree and reject are offered only when the caller asks
        // for them.
        if (isShowGroup) {
            ll_usedetails_buttongroup.setVisibility(View.VISIBLE);//显示拒绝和同意按钮
        } else {
            ll_usedetails_buttongroup.setVisibility(View.GONE);//隐藏
        }
    }


    /**
     * 初始化联网数据
     */
    private void initData() {
        // The three requests run in parallel and may finish in any order. Each one fills its own
        // views.
        networkForBaseData();
        networkForSP();//审批进度
        // Without an employee id no avatar request is made, and the layout's default image stays
        // in place.
        if (!TextUtils.isEmpty(createBy)) {
            getPhotoByUserid(createBy, -1);//员工id
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_usedetails_finish:
                // Only a caller that came from the message list gets RESULT_OK with the ID. Other
                // callers get the default result.
                if (fromMessage) {
                    Intent backDate = new Intent();
                    backDate.putExtra("message_id", lcid);
                    setResult(RESULT_OK, backDate);
                }
                finish();
                break;
            case R.id.tv_usedetails_agree:
                try {
                    // Agree works only after the details have loaded. The first item's AMOUNT is
                    // both the requested quantity and the upper limit. If AMOUNT is not an
                    // integer, parseInt throws, the catch below logs it, and no dialog opens.
                    if (mUseDetailsBean != null && mUseDetailsBean.getData().size() != 0) {
                        String amount = mUseDetailsBean.getData().get(0).getAMOUNT();
                        final int sum = Integer.parseInt(amount);
                        AddCountDialog mAddCountDialog = new AddCountDialog(UseDetailsActivity.this, amount, new AddCountDialog.OnPopWindowClickListener() {
                            @Override
                            public void OnPopWindowClickCompleted(String str_remarks) {
                                // The entered text is parsed only after
                                // UILogicJudgeManager.checkusenum accepts it; if it is rejected,
                                // nothing is sent.
                                boolean isusenum = getUI(str_remarks);
                                if (isusenum) {
                                    int actualAmount = Integer.parseInt(str_remarks);
                                    // Worked example with a requested amount of 5: entering 6
                                    // shows the out-of-range toast and sends nothing, entering 5
                                    // sends type "qb", and entering 3 sends type "bf".
                                    if (actualAmount > sum) {
                                        ToastUtil.showToast(UseDetailsActivity.this, "数量超出范围");
                                    } else {
                                        String type;
                                        if (actualAmount == sum) {
                                            type = "qb";
                                        } else {
                                            type = "bf";
                                        }
                                        //同意并提交实际数量
                                        RequestBody requestBody = new FormBody.Builder()
                                                .add("approval", "")
                                                .add("realcount", "" + str_remarks)
                                                .add("type", type)
                                                .add("sftg", "y")
                                                .add("id", lcid)
                                                .build();
                                        networkForApproval(requestBody);
                                    }
                                }
                            }
                        });
                        mAddCountDialog.show();
                    } else {
                        ToastUtil.showToast(UseDetailsActivity.this, "数据请求不成功请稍后再试");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_usedetails_refuse:
                IsRefuseDialog mIsRefuseDialog = new IsRefuseDialog(UseDetailsActivity.this, new IsRefuseDialog.OnPopWindowOkClickListener() {
                    @Override
                    public void OnOKClickCompleted() {
                        // Reject posts only approval and id, with no sftg, realcount or type, to
                        // the same endpoint that agree uses.
                        RequestBody requestBody = new FormBody.Builder()
                                .add("approval", "")
                                .add("id", lcid)
                                .build();
                        networkForApproval(requestBody);
                    }
                });
                mIsRefuseDialog.show();
                break;
        }
    }


    /**
     * Returns checkusenum's verdict on the entered quantity, with this activity as the context.
     */
    private boolean getUI(String usenum) {
        return UILogicJudgeManager.checkusenum(UseDetailsActivity.this, usenum);
    }

    @Override
    protected void onStop() {
        // Cancelling makes the details callback's onFailure return silently through its isCanceled
        // check. The approval onFailure has no such check and still shows its toast.
        if (call != null)
            call.cancel();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the details only if none were parsed, for example when onStop cancelled the
        // first request. A loaded screen is not reloaded.
        if (mUseDetailsBean == null) {
            networkForBaseData();
        }
    }

    @Override
    protected void onDestroy() {
        // The instance check stops an older instance being destroyed from clearing the handle to a
        // newer one.
        if (musedetailsActivity == this) {
            musedetailsActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 联网请求
     */
    private void networkForBaseData() {
        // A query with key query_lyspxq for this deliveryid, posted to QUERY_URL.
        RequestBody requestBody = new FormBody.Builder()
                .add("search", "")
                .add("k", "query_lyspxq")
                .add("deliveryid", lcid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(requestBody)
                .build();
        // Kept in the call field so onStop can cancel it; this replaces any call stored before.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // getdatajson sets mUseDetailsBean itself on the OkHttp thread, before any
                    // success check; the assignment here stores the same value again.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mUseDetailsBean = getdatajson(result);
                        // The detail views are filled only when the response reports success and
                        // carries at least one item, and only the first item is shown.
                        if (mUseDetailsBean != null && mUseDetailsBean.isSuccess()) {
                            final List<UseDetailsBean.UseDetailsData> data = mUseDetailsBean.getData();
                            if (data != null && data.size() != 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UseDetailsBean.UseDetailsData useDetailsData = data.get(0);
                                        tv_usedetails_goodsname.setText(useDetailsData.getSUPPLYNAME());
                                        tv_usedetails_usenum.setText(useDetailsData.getAMOUNT());
                                        tv_usedetails_usetime.setText(useDetailsData.getDELIVERYTIME());
                                        tv_usedetails_usecuase.setText(useDetailsData.getDELIVERYDESC());
                                    }
                                });
                            }
                        }
                    } else {
                        // Only an empty body gets a toast. A failed or unparseable response leaves
                        // the fields blank without telling the user.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(UseDetailsActivity.this, "服务器无数据");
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
     * 获取审批进度 (流程步骤)
     */
    private void networkForSP() {
        // Step query keyed ytznbg_querySpSteps with the request's lcid as instid, posted to
        // QUERY_URL_2.
        RequestBody requestBody = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid) //流程id
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL_2)
                .post(requestBody)
                .build();
        // This call is not kept in the call field, so it runs to completion even after onStop.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A malformed body throws here, is caught below and only logged, so the
                    // timeline stays empty.
                    final CurrencyDetailsProgressBean progressBean = new Gson().fromJson(response.body().string(), CurrencyDetailsProgressBean.class);
                    if (progressBean != null && progressBean.isSuccess() && progressBean.getData() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends without clearing first, which is correct only because
                                // this method is called just once, from initData.
                                mCurrencyDetailsItemBeans.addAll(progressBean.getData());
                                mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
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
     * post
     * 提交同意数量联网请求
     */
    private void networkForApproval(RequestBody requestBody) {
        // Agree and reject both post to DELIVERYCONTROLLER_URL. Only the form fields differ.
        Request request = new Request.Builder()
                .url(AppConfig.DELIVERYCONTROLLER_URL)
                .post(requestBody)
                .build();
        // Stored in call, replacing the details call, so leaving the screen cancels a pending
        // approval.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        mBaseBean = getBaseBeanjson(result);
                        // On success, ishomerefresh is set to true and the screen closes, with
                        // lcid returned when the screen came from a message. Any other response
                        // leaves the screen open without a message.
                        if (mBaseBean != null && mBaseBean.isSuccess()) {
                            CacheManager.getInstance(UseDetailsActivity.this).putBoolean("ishomerefresh", true);
                            if (fromMessage) {
                                Intent backDate = new Intent();
                                backDate.putExtra("message_id", lcid);
                                setResult(RESULT_OK, backDate);
                            }
                            finish();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(UseDetailsActivity.this, "服务器无数据");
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
     * 用Gson解析BaseBean
     */
    private BaseBean getBaseBeanjson(String str) {
        // Assigns mBaseBean as a side effect and also returns it, so networkForApproval ends up
        // storing the same value twice.
        Gson gson = new Gson();
        try {
            // As with getdatajson, a failed parse sets mBaseBean to null and returns null.
            mBaseBean = gson.fromJson(str, BaseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mBaseBean = null;
        }
        return mBaseBean;
    }

    /**
     * 用Gson解析UseDetailsBean
     */
    private UseDetailsBean getdatajson(String str) {
        // Writes mUseDetailsBean directly, so the field changes even before the caller checks the
        // returned value.
        Gson gson = new Gson();
        try {
            // On a parse failure the field is set to null, so the caller gets null back.
            mUseDetailsBean = gson.fromJson(str, UseDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mUseDetailsBean = null;
        }
        return mUseDetailsBean;
    }

    /**
     * get
     * 根据id获取员工头像
     *
     * @param position 头像Image的操作Item
     */
    private void getPhotoByUserid(String userid, final int position) {
        // The user id is appended directly to PHOTOCONTROLLER_URL and fetched with a plain GET.
        String photo_url = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder()
                .url(photo_url)
                .get()
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a toast and falls back to the default avatar.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UseDetailsActivity.this, "服务器异常");
                        iv_usedetails_headicon.setImageResource(R.drawable.morentouxiang);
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
                                iv_usedetails_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    } else {
                        // Bytes that BitmapFactory cannot decode give null, which also falls back
                        // to the default avatar.
                        final Bitmap photoBitmap = BitmapFactory.decodeStream(inputStream);
                        if (photoBitmap == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_usedetails_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // position -1 selects the header icon, and initData is the
                                    // only caller, passing -1. Any other value decodes the image
                                    // but never displays it.
                                    if (position == -1) {
                                        iv_usedetails_headicon.setImageBitmap(photoBitmap);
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
                            iv_usedetails_headicon.setImageResource(R.drawable.morentouxiang);
                        }
                    });
                } finally {
                    // Closes the body on every path, including decode failures and the fallback
                    // branches.
                    response.body().close();
                }
            }
        });
    }

}
