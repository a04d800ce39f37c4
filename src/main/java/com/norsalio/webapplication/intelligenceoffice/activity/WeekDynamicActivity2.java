/*
 * Shows a week's work-dynamics record as an expandable list with four fixed groups, loaded from
 * the server and split between those groups, and lets office-role users toggle its archive state.
 * onCreate binds the views and wires the title buttons. initData reads the record ID and state
 * from the intent and the user's roles from a local SQLite table, then installs a refresh listener
 * and starts a refresh. That refresh runs networkList, whose response fills the groups that
 * initListView2 built. editState posts the archive toggle, flips ZT, hands it to the adapter and
 * reloads. The latest OkHttp call is kept in one field so onStop can cancel it.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ExampleAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.GroupItem;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.AnimatedExpandableListView;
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

/**
 * 工作动态记录页面，总共有4个父节点：
 * 1.      领导活动
 * 2.      部发电文
 * 3.      科室本周重要工作
 * 4.      科室下周重要工作
 * 拥有办公室角色的用户显示"归档"功能按钮。
 */

@ContentView(R.layout.activity_weekdynamic_another)
public class WeekDynamicActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container; every reload goes through its refresh listener, and load-more is
     * switched off in initData.
     */
    @ViewInject(R.id.activity_weekdynamic_smartRefreshLayout)
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Animated expandable list that holds the four groups; its expand and collapse are driven by
     * the group click listener in initListView2.
     */
    @ViewInject(R.id.activity_weekdynamic_listview)
    private AnimatedExpandableListView weekdynamic_listview;

    @ViewInject(R.id.activity_weekdynamic_titlecontainer)
    private RelativeLayout titleContainer;
    /**
     * Right-hand title button that toggles archiving; it is shown only to office-role users, and
     * its label follows ZT.
     */
    private TextView gd;

    /**
     * Set to true when the user holds any one of four office role codes; it is never reset to
     * false once set.
     */
    private boolean memberOfBGS = false;//是否属于办公室
    private boolean ksz = false;//是否是科室长
    //用于区别是归档还是取消归档
    private String ZT;
    /**
     * The four groups, always in this order; networkList fills them by index 0 to 3, so reordering
     * them changes which rows each group shows.
     */
    private List<GroupItem> itemList;
    private ExampleAdapter adapter;
    /**
     * Record ID from the intent; it is sent as "hzid" when loading and as "id" when archiving.
     */
    private String ID;// 上个页面传来的数据ID


    /**
     * Picks finishRefresh over finishLoadMore when a request ends; the refresh listener resets it
     * to 0 before each load.
     */
    private int start = 0;
    private List<WorkDynamicsRecordItemBean> mList;
    /**
     * Holds only the most recent request; networkList and editState both overwrite it, so onStop
     * can cancel just the last one.
     */
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; titleContainer is null until this runs, so the lookups
        // below depend on it.
        x.view().inject(this);
        gd = (TextView) titleContainer.findViewById(R.id.title_right);
        ((TextView) titleContainer.findViewById(R.id.title_name)).setText("工作动态记录");
        titleContainer.findViewById(R.id.title_back).setOnClickListener(this);
        gd.setOnClickListener(this);
        //切换到按科室显示的视图（WeekDynamicActivity）
        TextView switchView = (TextView) titleContainer.findViewById(R.id.title_right_2);
        switchView.setText("切换视图");
        switchView.setVisibility(View.VISIBLE);
        switchView.setOnClickListener(this);
        // initData must run before initListView2, because the adapter is built with the role flags
        // and ZT that initData sets.
        initViews();
        initData();
        // The response handler in networkList indexes itemList and calls adapter, both of which
        // are created here.
        initListView2();
    }

    @Override
    public void initViews() {
        super.initViews();

    }

    /**
     * Reads the ID and ZT extras and derives the role flags. It then sets up the archive button
     * and the refresh listener, and autoRefresh starts the first load.
     */
    private void initData() {
        if (getIntent() != null) {
            ID = getIntent().getStringExtra("ID");
            ZT = getIntent().getStringExtra("ZT");
        }
        // The user ID is read from CacheManager's JSON store and used as the key for the role
        // query below.
        String userId = CacheManager.getInstance(this).getJsonData("userId");
        //判断是否拥有办公室角色、科室长角色
        List<String> rolesArrayList = new ArrayList<>();
        // A null or empty query result leaves rolesArrayList empty, so both flags stay false and
        // the archive button is hidden.
        RoleSQLiteDatabase roleSQLiteDatabase = new RoleSQLiteDatabase(this, "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> list = roleSQLiteDatabase.queryWithUserId(userId);//角色解析出来的数据
        if (list != null && list.size() > 0) {//角色数据不为空-->取角色编码
            for (Roles roles : list) {
                rolesArrayList.add(roles.getRoleCode());
            }
        }
        // Each role code is checked on its own, so duplicate codes or extra unknown codes change
        // nothing.
        for (String rol : rolesArrayList) {
            if (rol.equals("bgsfkz") || rol.equals("bgsksz") || rol.equals("bgsky") || rol.equals("bgsry")) {//办公室角色
                memberOfBGS = true;
            }
            if (rol.equals("ksz")) {//科室长
                ksz = true;
            }
        }
        //关闭数据库
        roleSQLiteDatabase.close();

        // When ZT is "wgd" the label is 归档; any other non-empty value shows 取消归档. An empty ZT
        // leaves the label as the layout sets it.
        if (memberOfBGS) {//拥有办公室角色，使用归档功能，状态用于区别显示"归档"还是"取消归档"

            gd.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ZT)) {
                if (ZT.equals("wgd"))
                    gd.setText("归档");
                else
                    gd.setText("取消归档");
            } else {
                Log.i("Tag", "ZT状态未知");
            }
        } else {
            gd.setVisibility(View.GONE);
        }

        mList = new ArrayList<>();
        // The refresh callback resets start to 0 and runs networkList on the UI thread;
        // networkList itself only builds and enqueues the request.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        start = 0;
                        networkList();
                    }
                });
            }
        });
        mSmartRefreshLayout.setEnableLoadMore(false);//禁用加载更多
        // Fires the listener above, which is how the page does its first load.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新页面，重新获取数据
        if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK) {
                mSmartRefreshLayout.autoRefresh();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //resultcode==0，什么都没做
                Log.i("Tag", "没有编辑/操作失败");
            }
        }
    }

    /**
     * Builds the four empty groups and the adapter, and makes a group tap toggle that group with
     * animation.
     */
    private void initListView2() {
        itemList = new ArrayList<>();

        GroupItem item1 = new GroupItem("领导活动");
        GroupItem item2 = new GroupItem("部发电文");
        GroupItem item3 = new GroupItem("科室本周重要工作");
        GroupItem item4 = new GroupItem("科室下周重要工作");
        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);


        // The adapter gets the role flags and ZT once, at this point; later ZT changes reach it
        // only through setZt in editState.
        adapter = new ExampleAdapter(WeekDynamicActivity2.this, memberOfBGS, ksz, ZT);//传入角色和ZT状态
        adapter.setData(itemList);
        weekdynamic_listview.setAdapter(adapter);
        weekdynamic_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (weekdynamic_listview.isGroupExpanded(groupPosition)) {
                    weekdynamic_listview.collapseGroupWithAnimation(groupPosition);
                } else {
                    weekdynamic_listview.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list's own expand/collapse does not
                // run on top of the animated one.
                return true;
            }

        });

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
            // Opens the other view of the same record with the same ID and ZT, then finishes this
            // one so it is not left on the back stack.
            case R.id.title_right_2:
                Intent intent = new Intent(this, WeekDynamicActivity.class);
                intent.putExtra("ID", ID);
                intent.putExtra("ZT", ZT);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Posts the record ID and enqueues the call. The callbacks run off the UI thread, so every
     * view update is posted with runOnUiThread.
     */
    private void networkList() {

        // ID comes from the intent and may be null; OkHttp's FormBody.Builder.add throws on a null
        // value, so a missing ID is sent as "".
        RequestBody body = new FormBody.Builder()
                .add("hzid", ID == null ? "" : ID)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_15)
                .post(body)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped on failure too, otherwise the spinner
                        // would keep turning after the error toast.
                        if (start == 0) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        ToastUtil.showToast(WeekDynamicActivity2.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                // This starts a new list before parsing, so each load replaces the old rows instead
                // of appending. Groups 2 and 3 keep showing the previous list object until the
                // finally block hands the new lists to them on the UI thread.
                mList = new ArrayList<>();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (start == 0) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                });
                try {
                    String result = response.body().string();
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(result);
                    // A missing "success", "data" or "msg" field throws from get(...).getAs...,
                    // and the last catch below handles it.
                    boolean success = object.get("success").getAsBoolean();
                    if (success) {
                        JsonArray jsonArray = object.get("data").getAsJsonArray();
                        // Each array element is mapped on its own with Gson into a bean; an empty
                        // array leaves mList empty, so every group is cleared.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (JsonElement element : jsonArray) {
                                WorkDynamicsRecordItemBean bean = new Gson().fromJson(element, WorkDynamicsRecordItemBean.class);
                                mList.add(bean);
                            }
                        }
                    } else {
                        // A blank server message is replaced by a fixed failure text before the
                        // toast.
                        final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取数据失败" : object.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity2.this, msg);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WeekDynamicActivity2.this, "读取数据失败");
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WeekDynamicActivity2.this, "解析数据出错");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WeekDynamicActivity2.this, "发生异常，获取数据失败");
                        }
                    });
                } finally {
                    //设置ListView数据
                    final List<WorkDynamicsRecordItemBean> tempList = new ArrayList<>();
                    // finally runs after any outcome, so the groups get whatever was parsed before
                    // an error, possibly an empty list. For rows with KSMC "办公室", "财务科" and empty,
                    // tempList holds 1 row and loadedList holds 3.
                    final List<WorkDynamicsRecordItemBean> loadedList = mList;
                    if (loadedList != null) {
                        for (int i = 0; i < loadedList.size(); i++) {
                            WorkDynamicsRecordItemBean bean = loadedList.get(i);
                            // Rows with an empty KSMC are skipped; only exact matches on 办公室 go
                            // into the filtered list.
                            if (!TextUtils.isEmpty(bean.getKSMC())) {
                                if (bean.getKSMC().equals("办公室")) {
                                    tempList.add(bean);
                                    continue;
                                }
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //领导活动、部发电文只显示办公室的数据
                            itemList.get(0).mList = tempList;
                            // Groups 0 and 1 point at the same list object, so a change made
                            // through one group is seen in the other.
                            itemList.get(1).mList = tempList;
                            // Groups 2 and 3 get the loaded list itself, not a copy. Groups 0 and 1
                            // share the separate filtered list built above.
                            itemList.get(2).mList = loadedList;
                            itemList.get(3).mList = loadedList;
                            // The adapter is told of the new lists only after all four groups are
                            // assigned, in one UI-thread pass.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles the archive state on the server. An empty ZT stops it before any request and shows a
     * toast; otherwise the ID is posted.
     */
    private void editState() {
        if (TextUtils.isEmpty(ZT)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(WeekDynamicActivity2.this, "获取数据ID失败");
                }
            });
        } else {
            FormBody.Builder builder = new FormBody.Builder()
                    .add("id", ID == null ? "" : ID);
            //只有状态为“已归档”才将“zt=ygd”传入后台
            if (ZT.equals("ygd")) {
                // With ZT "wgd" no zt field is sent, so the server tells archive from undo only by
                // whether this field is present.
                builder.add("zt", "ygd");
            }

            RequestBody body = builder.build();

            Request request = new Request.Builder()
                    .url(AppConfig.QUERY_URL_16)
                    .post(body)
                    .build();
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Stops the refresh indicator and shows a failure toast, the same as the load
                    // request does.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (start == 0) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                            }
                            ToastUtil.showToast(WeekDynamicActivity2.this, "请求失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        String result = response.body().string();
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);
                        boolean success = object.get("success").getAsBoolean();
                        if (success) {
                            // On success the server message, or a default success text, is shown.
                            // ZT then flips between "wgd" and "ygd" along with the button label.
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "操作成功" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //弹出toast
                                    ToastUtil.showToast(WeekDynamicActivity2.this, msg);
                                    //切换归档状态
                                    if (ZT.equals("wgd")) {
                                        ZT = "ygd";//当前是“未归档”状态-->成功之后是“已归档”
                                        gd.setText("撤销归档");
                                    } else if (ZT.equals("ygd")) {
                                        ZT = "wgd";//当前是“已归档”状态-->成功之后是“未归档”
                                        gd.setText("归档");
                                    }
                                    // The new state is pushed to the adapter and the list is
                                    // reloaded, so the rows match the new archive state.
                                    adapter.setZt(ZT);
                                    mSmartRefreshLayout.autoRefresh();
                                }
                            });
                        } else {
                            // A rejected toggle leaves ZT and the label unchanged and only shows
                            // the server message or a default text.
                            final String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "获取数据失败" : object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WeekDynamicActivity2.this, msg);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity2.this, "读取数据失败");
                            }
                        });
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity2.this, "解析数据出错");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WeekDynamicActivity2.this, "发生异常，获取数据失败");
                            }
                        });
                    }
                    //刷新页面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                             adapter.notifyDataSetChanged();//刷新显示
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a call that has started and is not yet cancelled is cancelled; a call that already
        // finished is left alone.
        if (call != null) {
            if (call.isExecuted()) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }
}
