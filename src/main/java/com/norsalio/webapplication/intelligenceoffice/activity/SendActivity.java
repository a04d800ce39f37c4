/*
 * Shows a paged list of sent workflow entries fetched from a form-POST endpoint, drawn by one of
 * two adapters over one shared list. onCreate wires the views, then the pull-to-refresh and
 * load-more listeners drive networkList, which keeps a row offset in start and steps it back when
 * a page fails. Swiping a row opens a two-item right menu that sends return or delete requests,
 * and a success removes the row found by its taskid. Tapping a row or the start button opens the
 * details screen, and a confirmed result from a row's detail screen triggers a new refresh. All
 * changes to the shared list happen on the main thread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.ReceiptAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.ReceiptAdapterAlternative;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.SpacesItemDecoration;
import com.norsalio.webapplication.utils.ToastUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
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
 * Function: -- 智慧办公：发送件
 */
@ContentView(R.layout.officeactivity_send)
public class SendActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled by x.view().inject in onCreate, so it is null until that call; every init method
     * reads it and must run afterwards.
     */
    @ViewInject(R.id.rv_send)
    private SwipeRecyclerView mRecyclerView;

    @ViewInject(R.id.swipe_send)
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Backing list for both adapters, so switching views shows the same rows without copying; the
     * click and menu listeners index into it by adapter position.
     */
    private List<ReceiptBean> mList;
    /**
     * Adapter for the list view, attached while defaultShow is true; its row taps are wired in
     * initEvent.
     */
    private ReceiptAdapter mReceiptAdapter;
    /**
     * Adapter for the alternative layout over the same list, attached only after the header toggle
     * is pressed.
     */
    private ReceiptAdapterAlternative mReceiptAdapterAlternative;

    /* -- 打开网络请求 -- */
    private Call call;

    /* -- true表示选中的是列表，false表示选中的是表格 -- */
    private boolean defaultShow = true;

    /* -- 设置起始数据 -- */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initView, initEvent and initData all depend on them, so it
        // must come first.
        x.view().inject(this);

        initView();
        // Must follow initView because it registers listeners on the adapters built there, and
        // must precede initData, whose autoRefresh fires the refresh listener registered here.
        initEvent();
        initData();
    }

    /**
     * Sets up the title bar with back, view-toggle and start buttons, then the recycler view, then
     * the list and both adapters.
     */
    private void initView() {
        RelativeLayout title_container_receipt = findViewById(R.id.title_container_send);
        TextView title = title_container_receipt.findViewById(R.id.title_name);
        title.setText(getString(R.string.send));
        TextView title_right = title_container_receipt.findViewById(R.id.title_right);
        TextView title_right_2 = title_container_receipt.findViewById(R.id.title_right_2);
        title_right.setText("切换视图");
        title_right_2.setText("发起");
        // Both header buttons and the back button route to onClick, which tells them apart by view
        // id.
        title_right.setOnClickListener(this);
        title_right_2.setOnClickListener(this);
        title_right.setVisibility(View.VISIBLE);
        title_right_2.setVisibility(View.VISIBLE);

        /* -- 初始化RecyclerView -- */
        initRecyclerView();

        /* -- 初始化Adapter -- */
        mList = new ArrayList<>();
        // Runs after initRecyclerView, so the list and adapters built here replace the ones built
        // there; the swipe-menu listener reads the mList field at click time and so sees this
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mReceiptAdapter = new ReceiptAdapter(this,R.layout.item_receipt,mList);
        mRecyclerView.setAdapter(mReceiptAdapter);
        // Built now but not attached; the header toggle swaps it in, and initEvent sets its click
        // listener on this instance.
        mReceiptAdapterAlternative = new ReceiptAdapterAlternative(this, R.layout.item_receipt_alternative,mList);

        title_container_receipt.findViewById(R.id.title_back).setOnClickListener(this);
    }

    /**
     * Adds row spacing, a two-item right swipe menu and the menu's click handler to the recycler
     * view.
     */
    private void initRecyclerView() {
        /* -- 初始化Adapter -- */
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //设置分割线
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(50);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        //设置菜单
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Items are added return first and delete second, which gives them menu positions
                // 0 and 1 as tested in the click handler below.
                SwipeMenuItem returnOperation = new SwipeMenuItem(SendActivity.this);
                returnOperation.setText("返还");
                returnOperation.setBackgroundColor(getResources().getColor(R.color.grey));
                returnOperation.setTextColor(getResources().getColor(R.color.white));
                returnOperation.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                returnOperation.setWidth(100);
                SwipeMenuItem deleteOperation = new SwipeMenuItem(SendActivity.this);
                deleteOperation.setText("删除");
                deleteOperation.setBackgroundColor(getResources().getColor(R.color.dot_red));
                deleteOperation.setTextColor(getResources().getColor(R.color.white));
                deleteOperation.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteOperation.setWidth(100);

                //添加菜单至相应处
                rightMenu.addMenuItem(returnOperation);
                rightMenu.addMenuItem(deleteOperation);

                rightMenu.setOrientation(LinearLayout.HORIZONTAL);
            }
        });

        //设置菜单绑定
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                // Closes the opened menu before acting, so the row slides back whether or not a
                // request is sent.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection();
                final int menuPosition = menuBridge.getPosition();

                // Only the right menu has items, so RIGHT_DIRECTION is the only case handled; any
                // other direction does nothing.
                switch (direction){
                    case SwipeRecyclerView.RIGHT_DIRECTION:
                        // adapterPosition indexes mList directly, which holds because both
                        // adapters are built over this same list.
                        final ReceiptBean receiptBean = mList.get(adapterPosition);
                        String taskid = receiptBean.getTaskid();
                        // A row without a taskid can be neither returned nor deleted, so both
                        // actions stop here with a toast.
                        if(TextUtils.isEmpty(taskid)){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,"获取taskid失败");
                                }
                            });
                            return;
                        }

                        // Return goes straight to the server with no confirmation, unlike delete.
                        if(menuPosition == 0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,"返还");
                                }
                            });

                            /* -- 提交返还请求 -- */
                            networkReturn(taskid,adapterPosition);
                        }else if(menuPosition == 1){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,"删除");
                                }
                            });

                            // Delete also needs the jobid; rows lacking one are rejected before
                            // the dialog appears.
                            final String jobId = receiptBean.getJobid();
                            if(TextUtils.isEmpty(jobId)){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(SendActivity.this,"获取jobId失败");
                                    }
                                });
                                return;
                            }

                            // Delete asks for confirmation; only the positive button sends the
                            // request, while the negative one just closes the dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(SendActivity.this)
                                            .setMessage("删除后无法找回相关信息，您确定要删除此流程吗？")
                                            .setPositiveButton(R.string.imm_tv_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();

                                                    networkDelete(taskid,jobId,adapterPosition);
                                                }
                                            })
                                            .setNegativeButton(R.string.imm_tv_cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                }
                            });
                        }else {
                            Log.i("Tag", "onItemClick: others");
                        }
                        break;
                }

            }
        });

        mReceiptAdapter = new ReceiptAdapter(this, R.layout.item_receipt, mList);
        mRecyclerView.setAdapter(mReceiptAdapter);
        mReceiptAdapterAlternative = new ReceiptAdapterAlternative(this, R.layout.item_receipt_alternative,mList);
    }

    /**
     * autoRefresh plays the refresh animation and calls the onRefresh listener, so the first load
     * takes the same path as a manual pull.
     */
    private void initData() {
        /* -- 初始化最新的流程 -- */
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Linear search for the first row whose taskid equals taskId, returning its index or -1. The
     * return and delete callbacks use it instead of the swiped position because refreshes or
     * earlier removals can shift rows while a request is in flight. taskId must not be null;
     * callers pass values already checked non-empty.
     */
    private int indexOfTask(String taskId) {
        for(int i = 0; i < mList.size(); i++){
            if(taskId.equals(mList.get(i).getTaskid())){
                return i;
            }
        }
        return -1;
    }

    private void initEvent() {
        /* -- 下拉刷新 -- */
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging at offset 0; networkList treats start == 0 as a
                // refresh and clears the list when the reply arrives.
                start = 0;
                networkList();
            }
        });

        /* -- 上拉加载 -- */
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves the offset forward one page before the request, and networkList
                // undoes this step if the page fails. With a limit of 10, for example, the second
                // load-more asks for rows from offset 20.
                start = start + AppConfig.limit;
                networkList();
            }
        });

        /* -- 点击跳转详情 -- */
        mReceiptAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position comes from the list adapter, whose data is mList, so it is a valid
                // index into it.
                ReceiptBean receiptBean = mList.get(position);

                Intent intent = new Intent();
                intent.setClass(SendActivity.this,SendDetailsActivityAnother.class);
                // startJob false marks an existing row being opened; request code 118 is the one
                // onActivityResult answers with a refresh.
                intent.putExtra("startJob",false);
                intent.putExtra("jobkey",receiptBean.getJobkey());
                intent.putExtra("taskid",receiptBean.getTaskid());
                intent.putExtra("jobid",receiptBean.getJobid());
                intent.putExtra("stepkey",receiptBean.getStepkey());
                intent.putExtra("stepname",receiptBean.getStepname());
                intent.putExtra("businesskey",receiptBean.getBusinesskey());
                startActivityForResult(intent,118);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Same as the list-view handler except that no startJob extra is sent.
        mReceiptAdapterAlternative.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ReceiptBean receiptBean = mList.get(position);

                Intent intent = new Intent();
                intent.setClass(SendActivity.this,SendDetailsActivityAnother.class);
                intent.putExtra("jobkey",receiptBean.getJobkey());
                intent.putExtra("taskid",receiptBean.getTaskid());
                intent.putExtra("jobid",receiptBean.getJobid());
                intent.putExtra("stepkey",receiptBean.getStepkey());
                intent.putExtra("stepname",receiptBean.getStepname());
                intent.putExtra("businesskey",receiptBean.getBusinesskey());
                startActivityForResult(intent,118);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the three title-bar buttons by view id.
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;

            case R.id.title_right:
                // Swaps the attached adapter and flips defaultShow to match; the network callbacks
                // read defaultShow to choose which adapter to notify, so the flag and the attached
                // adapter must change together.
                if(defaultShow){
                    mRecyclerView.setAdapter(mReceiptAdapterAlternative);
                    mReceiptAdapterAlternative.notifyDataSetChanged();
                    defaultShow = false;
                }else {
                    mRecyclerView.setAdapter(mReceiptAdapter);
                    mReceiptAdapter.notifyDataSetChanged();
                    defaultShow = true;
                }
                break;

            case R.id.title_right_2:
                Intent intent = new Intent();
                intent.setClass(SendActivity.this, SendDetailsActivityAnother.class);
                // startJob true opens the details screen for a new entry with no row data; code
                // 119 has no case in onActivityResult, so the list is not reloaded on return.
                intent.putExtra("startJob",true);
                startActivityForResult(intent,119);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each network method stores its call in this one field, so only the most recently started
        // request is cancelled when the screen stops.
        if(call != null && !call.isCanceled()){
            call.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a row opened with code 118 reloads the list; a cancel or the
        // start-button path leaves it as it is.
        if(requestCode == 118){
            if(resultCode == RESULT_OK){
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    //获取发送件列表
    private void networkList(){
        // Posts the page query as a form; start and limit select the window of rows, and the other
        // fields are fixed for this screen.
        RequestBody requestBody = new FormBody.Builder()
                .add("key", "b_rd_todo")
                .add("jobkey","dispatch")
                .add("total", String.valueOf(-1))
                .add("businesskey","")
                .add("title","")
                .add("start",String.valueOf(start))
                .add("limit",String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_19)
                .post(requestBody)
                .build();

        // Stored in call so onStop can cancel it, until a later request overwrites the field.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads start when the failure is handled: offset 0 means a refresh was
                        // running, otherwise a load-more, whose offset is stepped back one page so
                        // a retry asks for the same rows.
                        if(start == 0){
                            mSmartRefreshLayout.finishRefresh();
                        }else {
                            mSmartRefreshLayout.finishLoadMore();
                            start = start - AppConfig.limit;
                        }

                        ToastUtil.showToast(SendActivity.this,"请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 刷新时旧数据在主线程清空（见finally），解析不了的刷新同样得到空列表
                final boolean refresh = start == 0;
                final List<ReceiptBean> beans = new ArrayList<>();
                boolean loaded = false;
                // Stops the spinner first, so it ends even when reading or parsing the body throws
                // below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(refresh){
                            mSmartRefreshLayout.finishRefresh();
                        }else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                });
                try {
                    String result = response.body().string();

                    if(!TextUtils.isEmpty(result)){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(result);
                        // A body that is not a JSON object or lacks success throws into the catch
                        // below, and loaded stays false.
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if(success){
                            JsonArray jsonElements = jsonObject.get("data").getAsJsonArray();
                            // loaded is set as soon as a successful data array is found, even an
                            // empty one, so an empty last page does not roll back the offset.
                            loaded = true;
                            if(jsonElements != null && jsonElements.size() > 0){
                                Gson gson = new Gson();
                                for(JsonElement jsonElement: jsonElements){
                                    ReceiptBean receiptBean = gson.fromJson(jsonElement, ReceiptBean.class);
                                    beans.add(receiptBean);
                                }
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // start is read when the toast runs on the main thread,
                                        // not when the reply arrived.
                                        ToastUtil.showToast(SendActivity.this,start == 0 ? "没有数据" : "没有更多数据");
                                    }
                                });
                            }
                        }else {
                            // Falls back to a default text when the server's msg is empty.
                            String tempMsg = TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "请求失败" : jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,tempMsg);
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendActivity.this,"服务器无数据");
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Only a load-more whose page was not loaded is rolled back; with a limit of
                    // 10 and start at 10, a server error returns start to 0, so the next load-more
                    // asks for offset 10 again. A refresh is never rolled back since it is already
                    // at 0.
                    final boolean rollback = !refresh && !loaded;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 列表只在主线程改动
                            if (refresh) {
                                // Old rows are dropped here rather than when the pull began, so
                                // they stay visible while the request runs.
                                mList.clear();
                            }
                            if (rollback) {
                                start = start - AppConfig.limit;
                            }
                            // beans is empty on any failure, so a failed load-more leaves the list
                            // unchanged and a failed refresh leaves it empty.
                            mList.addAll(beans);
                            // 通知当前显示的Adapter
                            if(defaultShow){
                                // Only the attached adapter is notified; the other one is notified
                                // when the toggle swaps it in.
                                mReceiptAdapter.notifyDataSetChanged();
                            }else {
                                mReceiptAdapterAlternative.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /* -- 返还流程 -- */
    private void networkReturn(final String taskId, final int position){
        // position is the row index taken when the menu was swiped. The row with this taskId is
        // removed from mList only if the server reports success.
        RequestBody requestBody = new FormBody.Builder()
                .add("taskid", taskId)
                .build();
        // Posts the taskid as the only form field to the return endpoint.
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_34)
                .post(requestBody)
                .build();

        // Overwrites call, so onStop now cancels this request and no longer any list request still
        // running.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the row stays in the list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SendActivity.this,"请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();

                    if(!TextUtils.isEmpty(result)){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(result);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if(success){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,"操作成功");
                                }
                            });
                            // 在主线程移除此项，再通知当前显示的adapter
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Looks the row up again by taskid on the main thread, since
                                    // the list may have changed since the swipe; if a refresh
                                    // already dropped it, nothing is removed.
                                    int index = indexOfTask(taskId);
                                    if(index < 0){
                                        return;
                                    }
                                    mList.remove(index);
                                    if(defaultShow){
                                        // notifyItemRemoved on the attached adapter animates just
                                        // this row away.
                                        mReceiptAdapter.notifyItemRemoved(index);
                                    }else {
                                        mReceiptAdapterAlternative.notifyItemRemoved(index);
                                    }
                                }
                            });
                        }else {
                            // A missing msg field throws into the catch, which shows no toast; an
                            // empty one falls back to the default text.
                            String tempMsg = TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "操作失败" : jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,tempMsg);
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendActivity.this,"服务器无数据");
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Posted after the removal task from the same thread, so it runs after it on
                    // the main thread and rebinds the list-view adapter whatever the outcome.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReceiptAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /* -- 删除流程 -- */
    private void networkDelete(final String taskId, final String jobId, final int position){
        // Posts both taskid and jobid; the jobid was checked non-empty before the confirmation
        // dialog was shown.
        RequestBody requestBody = new FormBody.Builder()
                .add("taskid", taskId)
                .add("jobid",jobId)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_35)
                .post(requestBody)
                .build();

        // Like networkReturn, this replaces the call that onStop would cancel.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SendActivity.this,"请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();

                    if(!TextUtils.isEmpty(result)){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(result);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if(success){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,"操作成功");
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same lookup-by-taskid removal as in networkReturn, for the
                                    // same reason: the swiped position may no longer match.
                                    int index = indexOfTask(taskId);
                                    if(index < 0){
                                        return;
                                    }
                                    mList.remove(index);
                                    if(defaultShow){
                                        mReceiptAdapter.notifyItemRemoved(index);
                                    }else {
                                        mReceiptAdapterAlternative.notifyItemRemoved(index);
                                    }
                                }
                            });
                        }else {
                            String tempMsg = TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "操作失败" : jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SendActivity.this,tempMsg);
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SendActivity.this,"服务器无数据");
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the removal task, whatever the outcome, and always
                            // rebinds the list-view adapter.
                            mReceiptAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

}
