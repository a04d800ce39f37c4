/*
 * Loads a catalogue of office supply items from the goods-management endpoint and shows each item
 * type as a white title followed by a four-column grid of its items. The user toggles items into a
 * shared selection list. onCreate calls networkGetList, which posts a form, parses the JSON reply
 * with Gson into mOfficeArticleUseListBean, and then rebuilds ll_articleuselist_group on the UI
 * thread by calling initMygv once per type. Grid clicks flip the check flag on the item beans and
 * add or remove them in mAllArticleUserListItemBeans. The lingyong button sends that list to
 * OfficeArticleUseAccountsActivity, and on RESULT_OK the returned list becomes the new selection
 * and the grids are rebuilt from it.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ArticleUserListAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.OfficeArticleUseListBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.utils.DensityUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.Serializable;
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

@ContentView(R.layout.officeactivity_articleuselist)
public class OfficeArticleUseListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult to
     * recognise the accounts screen's reply.
     */
    public static final int DATAFORUSEACCOUNTS = 1006;
    /**
     * Set to the most recently created instance in onCreate and cleared in onDestroy.
     */
    public static OfficeArticleUseListActivity getinsetense = null;
    @ViewInject(R.id.rl_articleuselist_finish)
    private RelativeLayout rl_articleuselist_finish;

    @ViewInject(R.id.tv_articleuselist_lingyong)
    private TextView tv_articleuselist_lingyong;

    @ViewInject(R.id.ll_articleuselist_group)
    private LinearLayout ll_articleuselist_group;

    /**
     * networkGetList appends every Call it enqueues, and nothing removes them, so onStop cancels
     * every call made so far, finished ones included.
     */
    private List<Call> mCallList;
    /**
     * Selection shared by all grids. Entries are removed by SUPPLYID, not by identity. After a
     * result it holds the beans returned in the Intent extra, not the grid beans.
     */
    private List<ArticleUserListItemBean> mAllArticleUserListItemBeans = new ArrayList<>();
    /**
     * Written by getofficelist on the OkHttp callback thread and read on the UI thread. It stays
     * null until a reply body has been parsed, which onRestart uses to decide whether to fetch
     * again.
     */
    private OfficeArticleUseListBean mOfficeArticleUseListBean;

    @ViewInject(R.id.tv_articleuselist_count)
    private TextView tv_articleuselist_count;

    private String tosarr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getinsetense = this;
        // Fills the @ViewInject fields, so this must run before initEvent sets listeners on them.
        x.view().inject(this);
        initView();
        initEvent();
        initData();
        networkGetList();
    }


    private void initView() {
        // Must exist before networkGetList runs, because that method adds its Call to this list.
        mCallList = new ArrayList<>();
    }

    /**
     * Appends one title and one grid for a single type to the group layout. Callers clear the
     * group first; otherwise a rebuild would duplicate every section.
     */
    private void initMygv(final OfficeArticleUseListBean.OfficeArticeType items) {
        // This is the same list the adapter displays, so flag changes made in the click handler
        // show up after notifyDataSetChanged.
        final List<ArticleUserListItemBean> supplychild = items.getSupplychild();
        int mdpadding = DensityUtil.dip2px(this, 15f);
        DensityUtil.dip2px(this, 7f);
        LinearLayout.LayoutParams mygvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 15dp margin is applied on all four sides of the type title.
        singleParams.setMargins(mdpadding, mdpadding, mdpadding, mdpadding);
        final TextView singlecontent = new TextView(this);
        singlecontent.setTextSize(16);
        singlecontent.setText(items.getTYPENAME());
        singlecontent.setLayoutParams(singleParams);
        singlecontent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        singlecontent.setTextColor(Color.parseColor("#FF333333"));

        MyGridView myGridView = new MyGridView(this);
        // Items flow into four columns; for example, a type with 6 items takes two rows, with 4 in
        // the first and 2 in the second.
        myGridView.setNumColumns(4);
        myGridView.setLayoutParams(mygvParams);
        final ArticleUserListAdapter mArticleUserListAdapter = new ArticleUserListAdapter(this, items.getSupplychild());
        myGridView.setAdapter(mArticleUserListAdapter);
        ll_articleuselist_group.addView(singlecontent);
        ll_articleuselist_group.addView(myGridView);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click inverts the item's flag, and the new value decides whether the item
                // is added or removed.
                supplychild.get(position).setCheck(!supplychild.get(position).isCheck());
                if (supplychild.get(position).isCheck()) {
                    mAllArticleUserListItemBeans.add(supplychild.get(position));

                    // Checking an item sets its count to "1"; items chosen earlier keep their
                    // counts.
                    supplychild.get(position).setCount("1");

                } else {
                    // Unchecking removes selection entries whose SUPPLYID matches the clicked
                    // item.
                    for (int j = 0; j < mAllArticleUserListItemBeans.size(); j++) {
                        if (supplychild.get(position).getSUPPLYID().equals(mAllArticleUserListItemBeans.get(j).getSUPPLYID())) {
                            mAllArticleUserListItemBeans.remove(j);
                        }
                    }
                }
                // The count label shows the selection size; for example, three checked items show
                // "3".
                tv_articleuselist_count.setText(mAllArticleUserListItemBeans.size() + "");
                mArticleUserListAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initEvent() {
        rl_articleuselist_finish.setOnClickListener(this);
        tv_articleuselist_lingyong.setOnClickListener(this);

    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_articleuselist_finish:
                finish();
                break;
            case R.id.tv_articleuselist_lingyong:
                // An empty selection does not open the accounts screen and shows a toast instead.
                if (mAllArticleUserListItemBeans.size() != 0) {
                    Intent articleuseaccountsintent = new Intent(this, OfficeArticleUseAccountsActivity.class);
                    // The field is declared as List, so the cast is needed to pick the
                    // Serializable overload of putExtra.
                    articleuseaccountsintent.putExtra("AccountData", (Serializable) mAllArticleUserListItemBeans);
                    startActivityForResult(articleuseaccountsintent, DATAFORUSEACCOUNTS);
                } else {
                    ToastUtil.showToast(OfficeArticleUseListActivity.this, "请至少选择一项领用的物品");
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the selection, the flags and the grids as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DATAFORUSEACCOUNTS:
                    //所有条目的选中状态置为未选择
                    ll_articleuselist_group.removeAllViews();
                    // Every flag is cleared first, so items dropped in the accounts screen end up
                    // unchecked.
                    for (OfficeArticleUseListBean.OfficeArticeType item : mOfficeArticleUseListBean.getData()) {
                        for (ArticleUserListItemBean bean : item.getSupplychild()) {
                            bean.setCheck(false);
                        }
                    }
                    mAllArticleUserListItemBeans.clear();
                    // The returned list replaces the selection outright, including any counts set
                    // on the other screen.
                    mAllArticleUserListItemBeans.addAll((List<ArticleUserListItemBean>) data.getSerializableExtra("AccountData"));
                    //将选中的同样条目做选中状态的更改处理

                    for (ArticleUserListItemBean itembeans : mAllArticleUserListItemBeans) {
                        // Marks every grid bean whose SUPPLYID matches a returned item. For
                        // example, a returned list of two items leaves exactly those two checked,
                        // provided their IDs appear in the catalogue.
                        for (OfficeArticleUseListBean.OfficeArticeType item : mOfficeArticleUseListBean.getData()) {
                            for (ArticleUserListItemBean childs : item.getSupplychild()) {
                                if (itembeans.getSUPPLYID().equals(childs.getSUPPLYID())) {
                                    childs.setCheck(true);
                                }
                            }
                        }
                    }
                    // New grids and adapters are built so the recomputed flags are displayed.
                    for (OfficeArticleUseListBean.OfficeArticeType item : mOfficeArticleUseListBean.getData()) {
                        initMygv(item);
                    }
                    tv_articleuselist_count.setText(mAllArticleUserListItemBeans.size()+"");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance created earlier
        // keeps its reference.
        if (getinsetense == this) {
            getinsetense = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fetch that was cancelled or failed before any body was parsed leaves the field null,
        // so the list is requested again here.
        if (mOfficeArticleUseListBean == null) {
            networkGetList();
        }
    }

    @Override
    protected void onStop() {

        // Cancelling makes OkHttp report the call through onFailure with an IOException. If the
        // list has not loaded, onRestart requests it again when the activity comes back.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null)
                    call.cancel();
            }
        }
        super.onStop();
    }

//networkGetList的网络请求
    private void networkGetList() {
        // The loading dialog opens before the request is enqueued and is closed in both onFailure
        // and onResponse.
        DialogManager.showLoadingDialog(OfficeArticleUseListActivity.this, "正在获取数据,请稍等...");
        // Posts a form with a single field, getGoodData, whose value is empty.
        RequestBody body = new FormBody.Builder().add("getGoodData", "").build();
        Request request = new Request.Builder().url(AppConfig.GOODSMANAGECONTROLLER_URL).post(body).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // enqueue runs these callbacks on an OkHttp background thread, so view work is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                OfficeArticleUseListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeArticleUseListActivity.this, "服务器异常");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(OfficeArticleUseListActivity.this);
                try {
                    // A response body can be read only once, so it is taken as a string here and
                    // parsed from that string.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getofficelist also assigns the field, so the parsed result is stored
                        // before isSuccess is checked.
                        mOfficeArticleUseListBean = getofficelist(result);
                        // When success is false, only the loading dialog closes and nothing is
                        // shown. Parse errors are printed and shown as a toast.
                        if (mOfficeArticleUseListBean.isSuccess()) {
                            OfficeArticleUseListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Views left from an earlier load are removed before the
                                    // sections are rebuilt.
                                    ll_articleuselist_group.removeAllViews();
                                    for (OfficeArticleUseListBean.OfficeArticeType item : mOfficeArticleUseListBean.getData()) {
                                        initMygv(item);
                                    }
                                }
                            });
                        }
                    } else {
                        OfficeArticleUseListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(OfficeArticleUseListActivity.this, "服务器无数据");

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("服务器异常");
                }

            }
        });
        // Recorded after enqueue so that onStop can cancel the call if the activity stops first.
        mCallList.add(call);
    }

    /**
     * Parses the reply with a new Gson instance, stores the result in mOfficeArticleUseListBean
     * and returns it. A parse failure throws out to the catch in onResponse.
     */
    private OfficeArticleUseListBean getofficelist(String json) {
        Gson gson = new Gson();
        mOfficeArticleUseListBean = gson.fromJson(json, OfficeArticleUseListBean.class);
        return mOfficeArticleUseListBean;
    }

}
