/*
 * Shows one record passed in through the "Data" extra: its header fields fill three text views,
 * and its attachments are fetched page by page with a form POST and listed in a RecyclerView.
 * Pull-to-refresh sets start to 0 and load-more adds AppConfig.limit to it before getData runs.
 * The response callback then reads start to decide between replacing and appending the rows, and
 * undoes the offset when a page fails. Callbacks run off the UI thread, so every change to mList,
 * the adapter or the refresh layout is posted with runOnUiThread. Tapping a row previews its
 * attachment through PreviewFacadePattern, chosen by file suffix, and onStop cancels the latest
 * request.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.DatabaseDetailAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.DataBaseDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.DataBaseListItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.facade.PreviewFacadePattern;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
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

@ContentView(R.layout.officeactivity_databasedetails)
public class DataBaseDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_databasedetails_finish)
    private RelativeLayout rl_databasedetails_finish; //关闭页面按钮
    @ViewInject(R.id.tv_databasedetails_title)
    private TextView tv_databasedetails_title; //详情标题
    @ViewInject(R.id.tv_databasedetails_keyword)
    private TextView tv_databasedetails_keyword; //详情关键字
    @ViewInject(R.id.tv_databasedetails_time)
    private TextView tv_databasedetails_time; //详情时间
    @ViewInject(R.id.databasedetail_list)
    private RecyclerView databasedetail_list;
    @ViewInject(R.id.databasedetail_srfl)
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Backing list of the adapter: the same instance is handed to DatabaseDetailAdapter, so rows
     * change only when this list is mutated and notifyDataSetChanged is called, both on the UI
     * thread.
     */
    private List<DataBaseDetailsBean> mList;
    private DataBaseListItemBean mDataBaseListItemBean;
    private DatabaseDetailAdapter databaseDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initView reads those views, so this must run before it.
        x.view().inject(this);
        initView();
        initEvent();
        // Starts the first load by firing the refresh listener, which exists only after initView
        // has registered it.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initEvent() {
        rl_databasedetails_finish.setOnClickListener(this);
    }

    private void initView() {
        Intent intent = getIntent();
        // The rest of the screen dereferences this bean without a null check, so the launching
        // intent must carry a DataBaseListItemBean under "Data".
        mDataBaseListItemBean = (DataBaseListItemBean) intent.getSerializableExtra("Data");
        tv_databasedetails_title.setText(mDataBaseListItemBean.getWJMC());
        tv_databasedetails_keyword.setText("关键词: " + mDataBaseListItemBean.getGJC());
        String tjsj = mDataBaseListItemBean.getTJSJ();//提交时间
        // Only the text before the first space is shown, so "day time" displays "day"; a null or
        // empty value leaves the view as the layout set it.
        if (!TextUtils.isEmpty(tjsj)) {
            if (tjsj.contains(" ")) {
                tv_databasedetails_time.setText(tjsj.split(" ")[0]);
            } else {
                tv_databasedetails_time.setText(mDataBaseListItemBean.getTJSJ());
            }

        }
        mList = new ArrayList<>();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A start of 0 is what tells the response callback to clear the list first, making
                // this a replace rather than an append.
                start = 0;
                getData(mDataBaseListItemBean.getID());
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The offset moves forward before the request; if the page fails, the callback
                // subtracts the same amount so the next load-more asks for that page again.
                start += AppConfig.limit;
                getData(mDataBaseListItemBean.getID());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        databasedetail_list.setLayoutManager(linearLayoutManager);
        // The adapter is given mList itself, which is why the callbacks only mutate mList and then
        // notify.
        databaseDetailAdapter = new DatabaseDetailAdapter(this, R.layout.item_officecurrencyapproval_2, mList);
        databasedetail_list.setAdapter(databaseDetailAdapter);
        databaseDetailAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mList directly, so it relies on the adapter showing exactly the
                // rows of mList.
                DataBaseDetailsBean dataBaseDetailsBean = mList.get(position);
                String fj = dataBaseDetailsBean.getFJ();
                // The suffix is the text after the last dot, lowercased, so "x/report.PDF" gives
                // "pdf". A name with no dot, or one ending in a dot, yields "", which the check
                // below rejects.
                String suffix = StringUtil.fileSuffix(fj);
                Log.i("Tag", "onItemClick: suffix = " + suffix);
                if (TextUtils.isEmpty(suffix)) {
                    ToastUtil.showToast(DataBaseDetailsActivity.this, "获取文件后缀名失败");
                } else {
                    //获取文件外观切换类
                    PreviewFacadePattern facadePattern = new PreviewFacadePattern(suffix, DataBaseDetailsActivity.this);
                    //根据文件路径和文件名打开文件
                    facadePattern.previewFile(dataBaseDetailsBean.getFJ(), dataBaseDetailsBean.getFJ_FJMC());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Row offset of the page being requested. With a limit of 10, a refresh sends 0, two
     * load-mores send 10 then 20, and if the request at 20 fails start drops back to 10.
     */
    private int start = 0;
    /**
     * Holds only the most recent request; each getData call replaces it, and onStop cancels
     * whatever it points to.
     */
    private Call call;

    /**
     * Posts search, k, bid, start and limit as a form; the result arrives later in the Callback on
     * an OkHttp worker thread, not as a return value.
     */
    private void getData(String id) {
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "getFjByBid")
                .add("bid", id)
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder().url(AppConfig.DOCUMENT_URL).post(body).build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DataBaseDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A start of 0 means this was a refresh, which has no offset to undo;
                        // otherwise the load-more indicator is closed and the offset rolled back.
                        if (start == 0) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                            start -= AppConfig.limit;
                        }
                        ToastUtil.showToast(DataBaseDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is parsed into items here. The list and the refresh or load-more
                // indicator are updated together on the UI thread in finally, whatever the body
                // contains.
                final List<DataBaseDetailsBean> items = new ArrayList<>();
                // One-element arrays let the Runnable posted in finally read flags that the try
                // block sets, since captured locals must be effectively final.
                final boolean[] parseFailed = {false};
                final boolean[] loaded = {false};
                try {
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        JsonParser parser = new JsonParser();
                        // A body that is not a JSON object throws here, as does a missing success
                        // field on the next line; both land in the catch and mark the parse as
                        // failed.
                        JsonObject jsonObject = (JsonObject) parser.parse(string);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            // Set whenever the server reports success, even with an empty data
                            // array, so a successful empty page keeps the advanced offset.
                            loaded[0] = true;
                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement jsonElement : jsonArray) {
                                    // Each element is mapped to a DataBaseDetailsBean on its own
                                    // and collected in items; mList is not touched on this thread.
                                    DataBaseDetailsBean mDataBaseDetailsBean = new Gson().fromJson(jsonElement, DataBaseDetailsBean.class);
                                    items.add(mDataBaseDetailsBean);
                                }
                            }
                        } else {
                            // The server's msg is shown only when non-empty; this branch leaves
                            // loaded false, so a load-more offset is rolled back.
                            final String msg = jsonObject.get("msg").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                DataBaseDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(DataBaseDetailsActivity.this, msg);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parseFailed[0] = true;
                } finally {
                    DataBaseDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On refresh the old rows are dropped before items are added, so the
                            // page replaces them; on load-more the items are appended.
                            if (start == 0) {
                                mList.clear();
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                                // Rolls back when the body threw or success was not true,
                                // including an empty body. With a limit of 10, a load-more at
                                // start 20 answered with success false leaves start at 10.
                                if (parseFailed[0] || !loaded[0]) {
                                    start -= AppConfig.limit;
                                }
                            }
                            if (parseFailed[0]) {
                                ToastUtil.showToast(DataBaseDetailsActivity.this, "服务器异常");
                            }
                            // Runs for every outcome; a failed page adds nothing, so a failed
                            // refresh leaves the list empty.
                            mList.addAll(items);
                            databaseDetailAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancelling an enqueued call makes OkHttp report it through onFailure.
        if (call != null) {
            call.cancel();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_databasedetails_finish:
                finish();
                break;
        }
    }
}
