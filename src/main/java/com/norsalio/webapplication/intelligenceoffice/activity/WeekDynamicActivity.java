/*
 * Shows a paged list of work-dynamics records fetched by POST for the ID passed in the intent, and
 * lets users with certain role codes toggle its archive state. onCreate runs initViews and then
 * initData. initData reads ID and ZT from the intent and derives memberOfBGS and ksz from the
 * roles stored locally for the cached user id. It then builds the adapter over mList, wires the
 * refresh and load-more listeners and starts the first refresh. networkList pages through the data
 * by the start offset it shares with those listeners, and its callbacks change mList, start and
 * the refresh layout only inside runOnUiThread. editState posts the archive toggle, flips ZT and
 * the button text on success and reloads the list, while onStop cancels the latest call.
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
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WeekDynamicsAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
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

@ContentView(R.layout.activity_weekdynamic)
public class WeekDynamicActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.weekdynamic_titlecontainer)
    private RelativeLayout titleContainer;
    @ViewInject(R.id.rv_weekdynamic_list)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_weekdynamics)
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * The title bar's right-hand text view; it is shown only when memberOfBGS is true, its label
     * follows ZT, and tapping it calls editState.
     */
    private TextView gd;
    /**
     * Holds whichever request networkList or editState enqueued last, so that onStop can cancel
     * it.
     */
    private Call call;
    /**
     * Offset of the next page, sent as "start". It is reset to 0 on refresh, advanced by
     * AppConfig.limit on load more, and stepped back when that page fails. With a limit of 10,
     * three load-mores give 30, and a failed fourth moves it from 40 back to 30.
     */
    private int start = 0;
    /**
     * Sent as "hzid" when listing and as "id" when toggling; an empty string is sent when the
     * intent has no ID.
     */
    private String ID;
    /**
     * Handed to the adapter and flipped by editState after a successful toggle; it stays null when
     * the intent carries no ZT.
     */
    private String ZT;///ygd 已归档    wgd 未归档
    private List<WorkDynamicsRecordItemBean> mList;
    private WeekDynamicsAdapter weekDynamicsAdapter;
    /**
     * Controls whether gd is visible and, together with ksz, whether a row can be opened.
     */
    private boolean memberOfBGS = false;//判断用户是否是办公室人员
    /**
     * Set when the user has the "ksz" role code; it is passed to the adapter and to the detail
     * screen.
     */
    private boolean ksz = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to come first, because initData sets gd's visibility and text.
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        gd = (TextView) titleContainer.findViewById(R.id.title_right);//归档按钮
        TextView name = (TextView) titleContainer.findViewById(R.id.title_name);
        name.setText("工作动态记录");
        titleContainer.findViewById(R.id.title_back).setOnClickListener(this);
        gd.setOnClickListener(this);
    }

    /**
     * Reads the intent extras, works out the role flags, then sets up the list, its listeners and
     * the first load.
     */
    private void initData() {
        if (getIntent() != null) {
            ID = getIntent().getStringExtra("ID");
            ZT = getIntent().getStringExtra("ZT");
        }

        // Roles come from the local SQLite table for the cached userId; a null or empty result
        // leaves both flags false.
        String userId = CacheManager.getInstance(this).getJsonData("userId");
        List<String> rolesArrayList = new ArrayList<>();
        RoleSQLiteDatabase roleSQLiteDatabase = new RoleSQLiteDatabase(this, "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> list = roleSQLiteDatabase.queryWithUserId(userId);
        if (list != null && list.size() > 0) {
            for (Roles rl : list) {
                rolesArrayList.add(rl.getRoleCode());
            }
        }
        // Flags are only ever set to true here, never cleared, so one matching role code is enough
        // and duplicates change nothing.
        for (String rol : rolesArrayList) {
            if (rol.equals("bgsfkz") || rol.equals("bgsksz") || rol.equals("bgsky") || rol.equals("bgsry")) {
                memberOfBGS = true;
            }
            if (rol.equals("ksz")) {
                ksz = true;
            }
        }
        roleSQLiteDatabase.close();//关闭查找数据库
        if (memberOfBGS) {
            gd.setVisibility(View.VISIBLE);
            // A missing ZT still shows gd but leaves the label from the layout, and the case is
            // only logged.
            if (!TextUtils.isEmpty(ZT)) {
                // "wgd" gives the archive label, and any other non-empty value gives the cancel
                // label.
                if (ZT.equals("wgd")) {
                    gd.setText("归档");
                } else {
                    gd.setText("取消归档");
                }
            } else {
                Log.i("Tag", "ZT状态未知");
            }
        } else {
            gd.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        // The adapter shares the mList reference, so later clear/addAll calls on mList followed by
        // notifyDataSetChanged update the view without handing over a new list.
        weekDynamicsAdapter = new WeekDynamicsAdapter(this, R.layout.item_workdynamicsrecord_2, mList, ZT, memberOfBGS, ksz);
        mRecyclerView.setAdapter(weekDynamicsAdapter);
        weekDynamicsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only users with either flag open the detail screen. The bean at this position in
                // mList is passed as Serializable, and the cast throws ClassCastException if the
                // bean does not implement Serializable.
                if (memberOfBGS || ksz) {
                    Intent intent = new Intent(WeekDynamicActivity.this, WorkRecordDetailsActivity.class);
                    intent.putExtra("memberOfBGS", memberOfBGS);
                    intent.putExtra("ksz", ksz);
                    intent.putExtra("Data", (Serializable) mList.get(position));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(WeekDynamicActivity.this, "没有权限");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                WeekDynamicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Resetting start to 0 makes networkList treat the response as the first
                        // page, which clears mList before adding rows.
                        start = 0;
                        networkList();
                    }
                });
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset is advanced before the request. finishLoadMore(1000) separately
                // schedules the indicator to end after 1000 ms, apart from the callback ending it.
                start = start + AppConfig.limit;
                networkList();
                mSmartRefreshLayout.finishLoadMore(1000);
            }
        });
        // This triggers the refresh listener and so loads the first page; it must come after the
        // listeners are set.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                editState();
                break;
        }
    }

    /**
     * 网络请求相关  ---> 获取列表
     */
    private void networkList() {
        // Fields: "search" is empty, "k" names the query, "hzid" comes from ID, and "start" and
        // "limit" select the page.
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "querygzdtByHzid")
                .add("hzid", ID == null ? "" : ID)
                .add("start", start + "")
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body)
                .build();
        // This overwrites the previous call reference, even if that call is still running.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start == 0 means a refresh failed. Otherwise a load-more failed, and
                        // start is stepped back so the next load-more asks for the same offset
                        // again.
                        if (start == 0) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                            start = start - AppConfig.limit;
                        }
                        ToastUtil.showToast(WeekDynamicActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // firstPage is captured once on the callback thread so that both UI runnables
                // agree on whether this was a refresh.
                final boolean firstPage = start == 0;
                List<WorkDynamicsRecordItemBean> rows = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (firstPage) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                });
                // rows stays null on any error. A body that is not a JSON object, or that lacks
                // "success" or "data", throws before rows is set and reaches the last catch;
                // malformed text raises JsonSyntaxException.
                try {
                    //获取Json字符串数据
                    String result = response.body().string();
                    JsonParser parser = new JsonParser();
                    JsonObject jo = (JsonObject) parser.parse(result);

                    boolean bl = jo.get("success").getAsBoolean();
                    //判断是否获取数据成功
                    if (bl) {
                        // An empty data array still yields a non-null, empty rows list, so a
                        // refresh clears the list and start is not stepped back.
                        JsonArray ja = jo.get("data").getAsJsonArray();//获取data数组
                        rows = new ArrayList<>();
                        if (null != ja && ja.size() > 0) {
                            for (JsonElement je : ja) {
                                //将Json对象转换成bean对象
                                WorkDynamicsRecordItemBean dynamicsBean = new Gson().fromJson(je, WorkDynamicsRecordItemBean.class);
                                //加入集合
                                rows.add(dynamicsBean);
                            }
                        }
                    } else {
                        // The server's msg is shown, with a default when it is empty; a missing
                        // msg field throws and is caught by the last catch.
                        final String msg = TextUtils.isEmpty(jo.get("msg").getAsString()) ? "获取数据失败" : jo.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity.this, msg);
                            }
                        });
                    }
                } catch (final IOException ioe) {
                    ioe.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WeekDynamicActivity.this, "读取数据失败");
                        }
                    });
                } catch (final JsonSyntaxException j) {
                    j.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WeekDynamicActivity.this, "解析数据出错");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WeekDynamicActivity.this, "发生异常，获取数据失败");
                        }
                    });
                }
                // A final copy is needed so that the anonymous Runnable can read the parsed rows.
                final List<WorkDynamicsRecordItemBean> page = rows;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //先清集合
                        if (firstPage) {
                            mList.clear();
                        }
                        if (page != null) {
                            mList.addAll(page);
                        } else if (!firstPage && start > 0) {
                            start = start - AppConfig.limit;
                        }
                        // This runs after every response, errors included, so the adapter always
                        // re-reads mList.
                        weekDynamicsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 改变归档状态
     */
    private void editState() {
        // Without a known ZT no request is sent, and only a toast appears.
        if (TextUtils.isEmpty(ZT)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(WeekDynamicActivity.this, "获取数据ID失败");
                }
            });
        } else {
            // zt=ygd is added only when the record is currently archived, so the two directions
            // differ only in whether "zt" is present.
            FormBody.Builder Builder = new FormBody.Builder()
                    .add("id", ID == null ? "" : ID);
            if (ZT.equals("ygd")) {
                Builder.add("zt", "ygd");
            }
            RequestBody body = Builder
                    .build();
            Request request = new Request.Builder()
                    .url(AppConfig.QUERY_URL_16)
                    .post(body)
                    .build();
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure only the refresh indicator ends and a toast shows; ZT and the
                    // label stay unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (start == 0) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                            }
                            ToastUtil.showToast(WeekDynamicActivity.this, "服务器异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        //获取Json字符串数据
                        String result = response.body().string();
                        JsonParser parser = new JsonParser();
                        JsonObject jo = (JsonObject) parser.parse(result);

                        boolean bl = jo.get("success").getAsBoolean();
                        //判断是否获取数据成功
                        if (bl) {
                            final String msg = TextUtils.isEmpty(jo.get("msg").getAsString()) ? "操作成功" : jo.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WeekDynamicActivity.this, msg);

                                    // Only "wgd" and "ygd" are flipped, and any other value is
                                    // left as is. The adapter then gets the new status, and
                                    // autoRefresh reloads the first page.
                                    if (ZT.equals("wgd")) {
                                        ZT = "ygd";
                                        gd.setText("撤销归档");
                                    } else if (ZT.equals("ygd")) {
                                        ZT = "wgd";
                                        gd.setText("归档");
                                    }

                                    weekDynamicsAdapter.setStatus(ZT);
                                    weekDynamicsAdapter.notifyDataSetChanged();
                                    mSmartRefreshLayout.autoRefresh();
                                }
                            });
                        } else {
                            final String msg = TextUtils.isEmpty(jo.get("msg").getAsString()) ? "获取数据失败" : jo.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WeekDynamicActivity.this, msg);
                                }
                            });
                        }
                    } catch (final IOException ioe) {
                        ioe.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity.this, "读取数据失败");
                            }
                        });
                    } catch (final JsonSyntaxException j) {
                        j.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity.this, "解析数据出错");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity.this, "发生异常，获取数据失败");
                            }
                        });
                    }
                    // Runs after every toggle response, whatever the outcome.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weekDynamicsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // call is null before any request; only a call that has started and is not already
        // cancelled is cancelled.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
    }
}
