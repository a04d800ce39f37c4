/*
 * Shows the articles chosen for requisition, received as a serializable list, and submits them in
 * one batch. Back, the back key and the add button each hand the current list back to the caller
 * as the AccountData result and finish. Submit first runs the return-time check, then turns each
 * item into a JSON object and posts the whole array. A success reply finishes the two earlier
 * requisition screens through their static handles, finishes this screen, and opens the success
 * screen. Each submit call is recorded so onStop can cancel it.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ArticleUserListAccountsAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 物品领用清单
 * 提交领用申请
 */
@ContentView(R.layout.officeactivity_articleuseaccounts)
public class OfficeArticleUseAccountsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_articleuseaccounts_finish)
    private RelativeLayout rl_articleuseaccounts_finish;    //返回上一级
    @ViewInject(R.id.tv_articleuseaccounts_add)
    private TextView tv_articleuseaccounts_add; //添加物品
    @ViewInject(R.id.tv_articleuseaccounts_ok)
    private TextView tv_articleuseaccounts_ok;  //提交申请
    private MyListView mylv_articleuseaccounts; //物品领用清单
    /**
     * Static handle to the most recently created instance, reassigned in every onCreate and
     * cleared in onDestroy.
     */
    public static OfficeArticleUseAccountsActivity getinsetense=null;

    /**
     * Backs the adapter directly. initData refills this same list, so notifyDataSetChanged is
     * enough to refresh the view.
     */
    private List<ArticleUserListItemBean> mArticleUserListItemBeans = new ArrayList<>();//物品领用清单列表
    private ArticleUserListAccountsAdapter mArticleUserListAccountsAdapter;

    /**
     * Calls started by networkSubmit, cancelled in onStop. The shown code only adds to this list
     * and never removes from it.
     */
    private List<Call> mCallList;
    private BaseBean mBaseBean;
    private String tosarr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getinsetense = this;
        x.view().inject(this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mCallList = new ArrayList<>();
        // The list view has no @ViewInject and is looked up by hand. Its adapter must be set
        // before initData refreshes it.
        mylv_articleuseaccounts = (MyListView)findViewById(R.id.mylv_articleuseaccounts);
        mArticleUserListAccountsAdapter = new ArticleUserListAccountsAdapter(this,mArticleUserListItemBeans);
        mylv_articleuseaccounts.setAdapter(mArticleUserListAccountsAdapter);
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        rl_articleuseaccounts_finish.setOnClickListener(this);
        tv_articleuseaccounts_add.setOnClickListener(this);
        tv_articleuseaccounts_ok.setOnClickListener(this);
    }

    private void initData() {
        mArticleUserListItemBeans.clear();
        // Copies the caller's AccountData list into the adapter-backed list. Every exit sends back
        // this screen's list, including any changes made to it here.
        mArticleUserListItemBeans.addAll((List<ArticleUserListItemBean>) getIntent().getSerializableExtra("AccountData"));
        mArticleUserListAccountsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points at this instance, so a newer instance created
        // in between keeps its reference.
        if (getinsetense == this) {
            getinsetense = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Cancels every recorded call when the screen stops. OkHttp reports a cancelled call
        // through onFailure.
        if (mCallList!=null && mCallList.size()>0){
            for (Call call:mCallList){
                if (call!=null){
                    call.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on the down event of the back key is the list set as the result. The default
        // handling then goes back, so the caller gets the same AccountData extra as with the
        // on-screen back button.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_OK, new Intent().putExtra("AccountData", (Serializable) mArticleUserListItemBeans));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_articleuseaccounts_finish: //返回上一级
                setResult(RESULT_OK, new Intent().putExtra("AccountData", (Serializable) mArticleUserListItemBeans));
                finish();
                break;
            case R.id.tv_articleuseaccounts_add:    //添加物品
                // Behaves the same as back: it returns the current list and finishes.
                setResult(RESULT_OK, new Intent().putExtra("AccountData", (Serializable) mArticleUserListItemBeans));
                finish();
                break;
            case R.id.tv_articleuseaccounts_ok: //提交申请
                // Submission goes ahead only when UILogicJudgeManager's return-time check returns
                // true.
                if (getUI()){
                    JSONArray jsonArray = new JSONArray();
                    for (ArticleUserListItemBean mArticleUserListItemBean:mArticleUserListItemBeans){
                        JSONObject mjsonObject = new JSONObject();

                        try {
                            // Each value is concatenated onto an empty string, so it is sent as
                            // text. A null getter result becomes the text "null".
                            mjsonObject.put("supplyid",""+mArticleUserListItemBean.getSUPPLYID());
                            mjsonObject.put("supplyname",""+mArticleUserListItemBean.getSUPPLYNAME());
                            mjsonObject.put("lysl",""+mArticleUserListItemBean.getCount());
                            // The requester is the cached userId, read again for each item.
                            mjsonObject.put("lyr",""+ CacheManager.getInstance(this).getJsonData("userId"));
                            // Missing or empty remarks are sent as an empty string rather than
                            // going through the concatenation, which would turn null into "null".
                            if(StringUtil.isEmpty(mArticleUserListItemBean.getRemarks())) {
                                mjsonObject.put("lysm", "");
                            }else {
                                mjsonObject.put("lysm", "" + mArticleUserListItemBean.getRemarks());
                            }
                            if(StringUtil.isEmpty(mArticleUserListItemBean.getReturnTime())){
                                mjsonObject.put("ghsj","");
                            }else {
                                // 归还时间只有日期 yyyy-MM-dd, 补上时分秒
                                String time = mArticleUserListItemBean.getReturnTime() + " 00:00:00";
                                mjsonObject.put("ghsj", time);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If a put fails, only the trace is printed. The object is still added,
                        // holding whatever keys were set before the failure.
                        jsonArray.put(mjsonObject);
                    }
                    Log.e("Tag",jsonArray.toString());
                    // The array is posted as one string under selresult.
                    networkSubmit(jsonArray.toString());
                }
                break;
        }
    }

    /**
     * 判断返还时间是否选择完整
     */
    private boolean getUI() {
        return UILogicJudgeManager.checkReturnTime(this,mArticleUserListItemBeans);
    }

    /**
     * 网络请求，提交申请
     */
    private void networkSubmit(String selresult) {
        // The loading dialog opened here is closed at the start of onResponse or in onFailure.
        DialogManager.showLoadingDialog(this,"信息正在提交,请稍等...");
        // batchtj is sent with an empty value, alongside the JSON array.
        RequestBody formBody = new FormBody.Builder()
                .add("batchtj","")
                .add("selresult",selresult)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.BATCHSEND_URL)
                .post(formBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeArticleUseAccountsActivity.this,"服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closes the dialog before reading the body, so it goes away whether the reply
                // succeeds, fails or is empty.
                DialogManager.closeLoadingDialog(OfficeArticleUseAccountsActivity.this);
                try {

                    final String result = response.body().string();
                    if (! TextUtils.isEmpty(result)){
                        mBaseBean = getjson(result);
                        // A reply whose success flag is false shows nothing and leaves the screen
                        // open with its list intact.
                        if(mBaseBean.isSuccess()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(OfficeArticleUseAccountsActivity.this,"提交成功");
                                    // Finishes the requisition menu and item-list screens if they
                                    // are still alive, then this one. Going back from the success
                                    // screen therefore skips all three.
                                    if (OfficeArticleUseActivity.getinsetense!=null){
                                        OfficeArticleUseActivity.getinsetense.finish();
                                    }
                                    if (OfficeArticleUseListActivity.getinsetense!=null){
                                        OfficeArticleUseListActivity.getinsetense.finish();
                                    }
                                    OfficeArticleUseAccountsActivity.this.finish();
                                    startActivity(new Intent(OfficeArticleUseAccountsActivity.this,UseSuccessActivity.class));
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(OfficeArticleUseAccountsActivity.this,"服务器无数据");
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Read and parse errors are printed and reported with the same server-error
                    // text as a network failure.
                    toast("服务器异常");
                }
            }
        });
        // The call is recorded after enqueue so that onStop can cancel it.
        mCallList.add(call);
    }

    /**
     * Parses the reply as BaseBean, storing it in mBaseBean as well as returning it.
     */
    private BaseBean getjson(String str){
        Gson gson = new Gson();
        mBaseBean = gson.fromJson(str,BaseBean.class);
        return mBaseBean;
    }

}
