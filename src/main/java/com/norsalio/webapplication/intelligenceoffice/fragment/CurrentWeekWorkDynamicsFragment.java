/*
 * Shows the current week's work dynamics as a four-group animated expandable list. initView reads
 * the logged-in user's role codes from a local SQLite table to set two flags for ExampleAdapter,
 * registers a local broadcast receiver and builds the groups. A "fill_in_default_info" broadcast
 * with an id starts getById, which posts the id, stores the summary, sets the adapter status,
 * broadcasts ITEM_ID and calls querygzdtByHzid. That second request fills the groups on the UI
 * thread. "UPDATE_WORK_DYNAMIC_LIST" only changes the status and redraws. The network callbacks
 * run on OkHttp threads and reach the UI only through the host activity, and only while the
 * fragment is attached.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.WorkDynamicsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.ExampleAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.GroupItem;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean2;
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

import org.xutils.view.annotation.ViewInject;

/**
 * 工作动态
 */
public class CurrentWeekWorkDynamicsFragment extends BaseFragment
{
    /**
     * Set in onAttach and cleared in onDetach. The cast means the host must be a
     * WorkDynamicsActivity, or onAttach throws ClassCastException.
     */
    private WorkDynamicsActivity activity;

    /**
     * initView assigns this field again with findViewById, so the list works whether or not the
     * annotation is processed.
     */
    @ViewInject(R.id.activity_weekdynamic_listview)
    private AnimatedExpandableListView weekdynamic_listview;
    // 刷新控件
    private SmartRefreshLayout mSmartRefreshLayout;

    public String id;
    // 数据
    private List<WorkDynamicsRecordItemBean> mList;
    private ExampleAdapter adapter;
    // 树形列表分组
    private List<GroupItem> itemList;
    private BaseBean mBaseBean;
    private WorkDynamicsRecordItemBean2 mWorkDynamicsCreateBean;
    private LocalBroadcastManager localBroadcastManager;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * No code here changes start, so it stays 0 and both callbacks of querygzdtByHzid end with
     * finishRefresh.
     */
    private int start = 0;
    private List<String> roleList;
    /**
     * Set when any role is bgsfkz or bgsksz, while ksz is set by the role ksz. The flags add up
     * over all roles, so a user with bgsksz and ksz gets both.
     */
    private boolean memberOfBGS = false;
    private boolean ksz = false;

    public String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId(){
        return itemId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (WorkDynamicsActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Shows msg through the activity's UI-thread toast; a reply that arrives after detach shows nothing.
     */
    private void toast(String msg)
    {
        // The field is copied to a local first, so an onDetach on the main thread between the
        // check and the call cannot leave a null here.
        WorkDynamicsActivity host = activity;
        if (host != null)
        {
            host.toast(msg);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_currentweekworkdynamic;
    }

    @Override
    protected void initView()
    {
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.activity_weekdynamic_smartRefreshLayout);
        weekdynamic_listview = (AnimatedExpandableListView)mRootView.findViewById(R.id.activity_weekdynamic_listview);

        // Roles are read before initListView2 because both flags are passed into the
        // ExampleAdapter constructor there.
        roleList = new ArrayList<>();
        // 查询当前登录用户的角色
        String userId = CacheManager.getInstance(this.getActivity()).getJsonData("userId");
        // The database context is the activity saved in onAttach.
        RoleSQLiteDatabase database = new RoleSQLiteDatabase(activity,"roles",null,RoleSQLiteDatabase.VERSION);
        List<Roles> list = database.queryWithUserId(userId);
        // A null or empty query result leaves roleList empty, so both flags stay false.
        if(list != null && list.size() >0)
        {
            for (Roles roles : list)
            {
                roleList.add(roles.getRoleCode());
            }
        }

        for (String rol : roleList)
        {
            if(rol.equals("bgsfkz") || rol.equals("bgsksz"))
            {
                memberOfBGS = true;
            }
            else if(rol.equals("ksz"))
            {
                ksz = true;
            }
        }
        // Closed only after the loop has copied every role code into roleList.
        database.close();

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        myBroadcastReceiver = new MyBroadcastReceiver();
        // The filter accepts the two actions handled in MyBroadcastReceiver, and the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("fill_in_default_info");
        intentFilter.addAction("fill_in_default_info");
        intentFilter.addAction("UPDATE_WORK_DYNAMIC_LIST");
        localBroadcastManager.registerReceiver(myBroadcastReceiver,intentFilter);
        
        // Called last because the adapter needs memberOfBGS and ksz already set.
        initListView2();
    }

    @Override
    protected void initData()
    {
    }

    // 初始化组件
    private void initListView2()
    {
        // Created empty here; querygzdtByHzid later refills this same list object, which groups 2
        // and 3 then point at.
        mList = new ArrayList<WorkDynamicsRecordItemBean>();
        itemList = new ArrayList<GroupItem>();

        // The group order matters: querygzdtByHzid fills groups by index 0 to 3, filtered items
        // into the first two and the full list into the last two.
        GroupItem item1 = new GroupItem("领导活动");

        GroupItem item2 = new GroupItem("部发电文");

        GroupItem item3 = new GroupItem("科室本周重要工作");

        GroupItem item4 = new GroupItem("科室下周重要工作");

        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        adapter = new ExampleAdapter(activity,memberOfBGS,ksz);
        adapter.setData(itemList);
        weekdynamic_listview.setAdapter(adapter);

        // Returning true consumes the click, so the default expand does not also run and only the
        // animated expand or collapse happens.
        weekdynamic_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                if (weekdynamic_listview.isGroupExpanded(groupPosition))
                {
                    weekdynamic_listview.collapseGroupWithAnimation(groupPosition);
                }
                else
                {
                    weekdynamic_listview.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here pairs with the registration in initView, so broadcasts stop reaching
        // a destroyed fragment.
        if(myBroadcastReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * 按 id 获取本周工作动态
     * @param id 广播传入的 id
     */
    private void getById(String id)
    {
        // Form-encoded body with the single field id; the receiver only calls this method with a
        // non-empty id.
        RequestBody body = new FormBody.Builder()
                .add("id",id)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_14)
                .post(body)
                .build();
        // enqueue runs the call asynchronously, and both callbacks run on an OkHttp worker thread,
        // not on the main thread.
        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        toast("请求失败");
                    }

                    @Override
                    public void onResponse(Call call, final Response response)
                    {
                        // 返回内容在子线程读取, 主线程不能读网络
                        String body = "";
                        try
                        {
                            // Reads the whole body as a String, which can be done only once per
                            // response. An IOException leaves body empty, and the UI branch then
                            // shows "服务器无数据".
                            body = response.body().string();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        final String result = body;
                        final WorkDynamicsActivity host = activity;
                        // If the fragment has been detached, the reply is dropped without parsing.
                        if (host != null) host.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    if(!TextUtils.isEmpty(result))
                                    {
                                        JsonParser parser = new JsonParser();
                                        // A reply that is not a JSON object, or that lacks
                                        // success, data or one of the four fields, throws here.
                                        // The catch below prints the stack trace and shows a toast.
                                        JsonObject object = (JsonObject) parser.parse(result);
                                        // The reply must have success, and on success data with
                                        // ID, ZT, ADDTIME_ and DQQS. A missing field throws and
                                        // ends in the "解析数据出错" toast.
                                        boolean success = object.get("success").getAsBoolean();
                                        if(success)
                                        {
                                            JsonObject data = object.get("data").getAsJsonObject();

                                            String idString = data.get("ID").getAsString();
                                            String ZT = data.get("ZT").getAsString();
                                            String ADDTIME_ = data.get("ADDTIME_").getAsString();
                                            String DQQS = data.get("DQQS").getAsString();

                                            mWorkDynamicsCreateBean = new WorkDynamicsRecordItemBean2();
                                            mWorkDynamicsCreateBean.setID(idString);
                                            mWorkDynamicsCreateBean.setZT(ZT);
                                            mWorkDynamicsCreateBean.setADDTIME_(ADDTIME_);
                                            mWorkDynamicsCreateBean.setDQQS(DQQS);
                                            // The adapter gets the status ZT before the child
                                            // query starts, so the redraw triggered by that query
                                            // already uses it.
                                            adapter.setZt(ZT);
                                            if(!TextUtils.isEmpty(idString))
                                            {
                                                // The child list is fetched only for a non-empty ID,
                                                // but the ITEM_ID broadcast below is sent either
                                                // way.
                                                querygzdtByHzid(idString);
                                            }
                                            // ITEM_ID goes out through the same
                                            // LocalBroadcastManager; this fragment's filter does
                                            // not include it, so only other receivers get it.
                                            Intent nextIntent = new Intent();
                                            nextIntent.setAction("ITEM_ID");
                                            nextIntent.putExtra("ITEM_ID",idString);
                                            nextIntent.putExtra("ITEM_ZT",ZT);
                                            CurrentWeekWorkDynamicsFragment.this.localBroadcastManager.sendBroadcast(nextIntent);

                                        }
                                        else
                                        {
                                            String s;
                                            JsonElement msgElement = object.get("msg");
                                            // Falls back to a fixed text when msg is missing, JSON
                                            // null or empty; for {"success":false} the toast reads
                                            // "请求失败".
                                            if(msgElement == null || msgElement.isJsonNull() || TextUtils.isEmpty(msgElement.getAsString()))
                                            {
                                                s="请求失败";
                                            }
                                            else
                                            {
                                                s=msgElement.getAsString();
                                            }
                                            if(!TextUtils.isEmpty(s))
                                            {
                                                ToastUtil.showToast(host,s);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        ToastUtil.showToast(host,"服务器无数据");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    ToastUtil.showToast(host,"解析数据出错");
                                }
                            }
                        });

                    }
                });
    }

    /**
     * 查询工作动态子项信息列表
     * @param hzid 工作动态汇总 id
     */
    private void querygzdtByHzid(final String hzid)
    {
        // hzid is the summary ID taken from getById's reply.
        RequestBody body = new FormBody.Builder()
                .add("hzid",hzid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_15)
                .post(body)
                .build();
        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        final WorkDynamicsActivity host = activity;
                        if (host != null) host.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // start is always 0 here, so a failed request ends the
                                // pull-to-refresh state.
                                if (start == 0)
                                {
                                    mSmartRefreshLayout.finishRefresh();
                                }
                                else
                                {
                                    mSmartRefreshLayout.finishLoadMore();
                                }
                                ToastUtil.showToast(host,"请求失败");

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                    {
                        // 子线程只填新列表; 分组 2、3 共用的 mList 在主线程换成新内容, 排版中的分组不会变短
                        final List<WorkDynamicsRecordItemBean> newList = new ArrayList<WorkDynamicsRecordItemBean>();
                        final WorkDynamicsActivity host = activity;
                        // The refresh indicator is stopped on the UI thread before parsing starts,
                        // whatever the parsing outcome.
                        if (host != null) host.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (start == 0)
                                {
                                    mSmartRefreshLayout.finishRefresh();
                                }
                                else
                                {
                                    mSmartRefreshLayout.finishLoadMore();
                                }
                            }
                        });

                        try {
                            String result = response.body().string();
                            JsonParser parser = new JsonParser();
                            // Malformed JSON throws JsonSyntaxException and shows "解析数据出错". A
                            // reply that is valid JSON but not an object fails the cast and ends
                            // in the generic catch.
                            JsonObject object = (JsonObject) parser.parse(result);
                            boolean success = object.get("success").getAsBoolean();
                            if (success) {
                                JsonArray jsonArray = object.get("data").getAsJsonArray();
                                // A successful reply with an empty data array leaves newList
                                // empty, so all four groups end up empty.
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    for (JsonElement element : jsonArray) {
                                        // Each element is mapped onto WorkDynamicsRecordItemBean
                                        // by Gson's field-name matching.
                                        WorkDynamicsRecordItemBean bean = new Gson().fromJson(element, WorkDynamicsRecordItemBean.class);
                                        newList.add(bean);
                                    }
                                }
                            } else {
                                final String msg;
                                if (TextUtils.isEmpty(object.get("msg").getAsString())) {
                                    msg = "获取数据失败";
                                } else {
                                    msg = object.get("msg").getAsString();
                                }
                                // Called on the worker thread; toast passes the message to the
                                // activity, and nothing is shown if the fragment is detached.
                                toast(msg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            toast("读取数据失败");
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                            toast("解析数据出错");
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("发生异常，获取数据失败");
                        } finally {
                            // Runs on every outcome, so the adapter is notified even after a
                            // failure; an empty list leaves every group empty.
                            if (host != null) host.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The shared list is cleared and refilled on the UI thread, so
                                    // the adapter never sees it half-filled.
                                    mList.clear();
                                    mList.addAll(newList);
                                    if (mList != null)
                                    {

                                        // Keeps only items whose KSMC is "办公室". For example, three
                                        // items with one from 办公室 give groups 0 and 1 one row
                                        // each, and groups 2 and 3 three rows each.
                                        List<WorkDynamicsRecordItemBean> tempList = new ArrayList<WorkDynamicsRecordItemBean>();
                                        for (int i = 0; i < mList.size(); i++) {
                                            WorkDynamicsRecordItemBean bean = mList.get(i);

                                            if (!TextUtils.isEmpty(bean.getKSMC())) {
                                                if (bean.getKSMC().equals("办公室")) {
                                                    tempList.add(bean);
                                                }
                                            }
                                        }
                                        // Groups 0 and 1 share one filtered list object, and
                                        // groups 2 and 3 share mList itself.
                                        itemList.get(0).mList = tempList;
                                        itemList.get(1).mList = tempList;

                                        itemList.get(2).mList = mList;

                                        itemList.get(3).mList = mList;

                                    }
                                    // Notifies the adapter after all four group lists are
                                    // reassigned, so they redraw together.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
    }

    class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // LocalBroadcastManager delivers on the main thread, so getById and the adapter calls
            // start there.
            if(intent != null)
            {
                if("fill_in_default_info".equals(intent.getAction()))
                {
                    String id = intent.getStringExtra("id");
                    if(!TextUtils.isEmpty(id))
                    {
                        // A missing or empty id is ignored, so no request is sent.
                        getById(id);
                    }
                }
                else if("UPDATE_WORK_DYNAMIC_LIST".equals(intent.getAction()))
                {
                    // status is null if the sender left out the extra, and it is passed to the
                    // adapter as is.
                    String status = intent.getStringExtra("status");
                    adapter.setZt(status);
                    // Already on the main thread, so runOnUiThread runs the notify at once.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    Log.i("Tag","onReceive: \nUPDATE_WORK_DYNAMIC_LIST\n" +
                            "status = " + status);
                }
            }
        }
    }
}
