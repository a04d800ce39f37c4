/*
 * Shows a paged list of receipt workflow items fetched from a server and lets the user open,
 * start, return, delete or sign them. onCreate sets up the views, swipe menus and listeners, then
 * calls autoRefresh. That fires the refresh listener, which resets the paging offset start to 0
 * and calls networkList; load-more instead advances start by AppConfig.limit. Each network method
 * posts a form over OkHttp and parses a JSON reply with success, data and msg fields on the
 * callback thread. It then switches to the main thread with runOnUiThread before touching views,
 * toasts or mList. The call field holds only the most recently started request, which onStop
 * cancels.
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
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_receipt)
public class ReceiptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows handed to the adapter; click positions from both the swipe menu and the item click
     * listener index straight into this list.
     */
    private List<ReceiptBean> mList;
    /**
     * Last request enqueued by any of the four network methods; each new request overwrites it, so
     * onStop can cancel only that one.
     */
    private Call call;
    @ViewInject(R.id.rv_receipt)
    private SwipeRecyclerView mRecyclerView;

    @ViewInject(R.id.swipe_receipt)
    private SmartRefreshLayout mSmartRefreshLayout;
    private ReceiptAdapterAlternative mReceiptAdapterAlternative;

    /**
     * Offset of the page being requested. Refresh sets it to 0, and load-more adds AppConfig.limit
     * before the request. A load-more that fails or can't be parsed subtracts the limit again, so
     * the same page is asked for next time.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields; initView needs mRecyclerView and mSmartRefreshLayout to be
        // non-null, so injection comes first. initData comes last because its autoRefresh fires
        // the listener registered in initEvent.
        x.view().inject(this);
        initView();
        initEvent();
        initData();
    }

    /**
     * Title views are looked up inside title_container_receipt, so they must sit in that container
     * for the casts and setters to work.
     */
    private void initView() {
        RelativeLayout title_container_receipt = (RelativeLayout) findViewById(R.id.title_container_receipt);
        TextView title = (TextView) title_container_receipt.findViewById(R.id.title_name);
        title.setText(getString(R.string.receipt));
        TextView title_right_2 = (TextView) title_container_receipt.findViewById(R.id.title_right_2);
        // The right-hand title button (labelled 发起, "start") opens the details screen in start
        // mode; onClick handles it.
        title_right_2.setText("发起");
        title_right_2.setOnClickListener(this);
        title_right_2.setVisibility(View.VISIBLE);

        initRecyclerView();
        title_container_receipt.findViewById(R.id.title_back).setOnClickListener(this);
    }

    /**
     * mList is created before the adapter so the adapter is built over the same list that later
     * clicks and network replies index and change.
     */
    private void initRecyclerView() {
        mList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(50);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        // Every row gets the same right swipe menu because viewType is not consulted; nothing is
        // added to the left menu.
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                SwipeMenuItem returnOperation = new SwipeMenuItem(ReceiptActivity.this);
                returnOperation.setText("返还");
                returnOperation.setBackgroundColor(getResources().getColor(R.color.green));
                returnOperation.setTextColor(getResources().getColor(R.color.white));
                returnOperation.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                returnOperation.setWidth(100);

                SwipeMenuItem dealOperation = new SwipeMenuItem(ReceiptActivity.this);
                dealOperation.setText("删除");
                dealOperation.setBackgroundColor(getResources().getColor(R.color.dot_red));
                dealOperation.setTextColor(getResources().getColor(R.color.white));
                dealOperation.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                dealOperation.setWidth(100);


                SwipeMenuItem signOperation = new SwipeMenuItem(ReceiptActivity.this);
                signOperation.setText("签收");
                signOperation.setBackgroundColor(getResources().getColor(R.color.blue));
                signOperation.setTextColor(getResources().getColor(R.color.white));
                signOperation.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                signOperation.setWidth(100);


                // The order of these addMenuItem calls sets the positions the menu click listener
                // branches on, so reordering them would swap which request each button sends.
                swipeRightMenu.addMenuItem(returnOperation);
                swipeRightMenu.addMenuItem(dealOperation);
                swipeRightMenu.addMenuItem(signOperation);

                swipeRightMenu.setOrientation(SwipeMenu.HORIZONTAL);
            }
        });

        // Runs as a click callback on the main thread, so the runOnUiThread wrappers below execute
        // at once. adapterPosition is used directly as an index into mList.
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // 先关闭菜单
                menuBridge.closeMenu();
                //获取业务实体数据bean
                final ReceiptBean receiptBean = mList.get(adapterPosition);

                // Only right-menu clicks are acted on; a click reported with any other direction
                // does nothing.
                if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                    //此时是右侧菜单：被点击，则position=0——返还,position=1——删除，position=2——签收

                    int position = menuBridge.getPosition();

                    //取当前业务流程主键taskid，再根据不同操作分别处理
                    final String taskid = receiptBean.getTaskid();
                    // Every action needs a taskid, so a missing one shows a toast and returns
                    // before any request is sent.
                    if (TextUtils.isEmpty(taskid)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ReceiptActivity.this, "获取taskid失败");
                            }
                        });
                        return;
                    } else {
                        // Return is sent at once with no confirmation; the row position is passed
                        // so networkReturn can capture the bean before the request.
                        if (position == 0) {
                            networkReturn(taskid, adapterPosition);
                        } else if (position == 1) {
                            // Delete also needs a jobid and proceeds only after the user confirms
                            // in a dialog. The dialog callback keeps the bean itself rather than
                            // the position, because rows may shift before the user answers.
                            final String jobid = receiptBean.getJobid();
                            if (TextUtils.isEmpty(jobid)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ReceiptActivity.this, "获取jobId失败");
                                    }
                                });
                                return;
                            } else {
                                //提醒用户，真的要删除此项业务吗？
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Confirming dismisses the dialog and sends the delete;
                                        // cancelling only dismisses it, so no request is made.
                                        new AlertDialog.Builder(ReceiptActivity.this)
                                                .setMessage("删除后无法找回相关信息，您确定要删除此流程吗？")
                                                .setPositiveButton(R.string.imm_tv_ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        networkDelete(taskid, jobid, receiptBean);
                                                    }
                                                }).setNegativeButton(R.string.imm_tv_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                                .create()
                                                .show();
                                    }
                                });
                            }

                        } else if (position == 2) {
                            // A non-empty signer means the item is already signed, so only a toast
                            // is shown. An unsigned item is signed with j2Next false, which
                            // reloads the list instead of opening details.
                            String signer = receiptBean.getSigner();
                            if (TextUtils.isEmpty(signer)) {
                                networkSign(taskid, adapterPosition, false);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showLongToast(ReceiptActivity.this, "当前业务已被您签收，您不需要再次签收");
                                    }
                                });
                            }
                        } else {
                            Log.i("Tag", "onItemClick: others");
                        }
                    }
                }
            }
        });

        mReceiptAdapterAlternative = new ReceiptAdapterAlternative(ReceiptActivity.this,
                R.layout.item_receipt_alternative, mList);
        mRecyclerView.setAdapter(mReceiptAdapterAlternative);
    }

    /**
     * Registers the refresh, load-more and item click listeners; mReceiptAdapterAlternative must
     * already exist, so this has to run after initView.
     */
    private void initEvent() {

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at the first page; networkList treats start == 0 as a
                // refresh and clears mList when the reply arrives.
                start = 0;
                networkList();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset is advanced before the request: with a limit of 10, a first load-more
                // moves start from 0 to 10 and a second from 10 to 20. networkList rolls it back
                // when the page could not be loaded.
                start = start + AppConfig.limit;
                networkList();
            }
        });

        //点击进入详情页——未签收则先发送签收请求，再进入详情页
        mReceiptAdapterAlternative.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //查看是谁签收的
                ReceiptBean receiptBean = mList.get(position);
                String signer = receiptBean.getSigner();
                if (TextUtils.isEmpty(signer)) { //没有签收人
                    // Without a taskid the sign request can't be made, so the item is not opened
                    // either.
                    if (TextUtils.isEmpty(receiptBean.getTaskid())) {
                        ToastUtil.showToast(ReceiptActivity.this, "获取taskid失败");
                        return;
                    }
                    // Signs first with j2Next true; networkSign opens the details screen only
                    // after the server reports success.
                    networkSign(receiptBean.getTaskid(), position, true);
                } else { //已被签收
                    // An already-signed item opens the details screen directly, with no request.
                    J2NextActivity(receiptBean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    //跳转到下一页方法
    private void J2NextActivity(ReceiptBean receiptBean) {
        // Passes the bean's identifying fields to the details screen as string extras. Request
        // code 118 marks this path so onActivityResult reloads the list when details finish with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.setClass(ReceiptActivity.this, ReceiptDetailsActivityAnother.class);
        intent.putExtra("jobkey", receiptBean.getJobkey());
        intent.putExtra("taskid", receiptBean.getTaskid());
        intent.putExtra("jobid", receiptBean.getJobid());
        intent.putExtra("stepkey", receiptBean.getStepkey());
        intent.putExtra("stepname", receiptBean.getStepname());
        intent.putExtra("businesskey", receiptBean.getBusinesskey());
        startActivityForResult(intent, 118);
    }

    private void initData() {
        // Fires the refresh listener set in initEvent, so the first page loads through the same
        // path as pull-to-refresh; this needs initEvent to have run.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        // Handles the back and start buttons, the two views given this listener in initView.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            //流程发起按钮点击
            case R.id.title_right_2:
                Intent intent = new Intent();
                intent.setClass(ReceiptActivity.this, ReceiptDetailsActivityAnother.class);
                // startJob true opens the details screen for a new job with no item extras. Its
                // result comes back under request code 119, which onActivityResult ignores, so the
                // list is not reloaded on return.
                intent.putExtra("startJob", true);
                startActivityForResult(intent, 119);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled call that has not completed is reported through onFailure, so the matching
        // failure handler still posts its toast and, for the list, stops the spinner and rolls
        // back start.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    //此处接收从详情页返回的结果，以判定是否需要刷新本页的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from item details (118) with RESULT_OK reload the list; any other code or
        // result leaves it as it is.
        if (requestCode == 118 && resultCode == RESULT_OK) {
            mSmartRefreshLayout.autoRefresh();
        }
    }
    //网络请求

    //1.获取流程信息列表
    private void networkList() {
        // Form fields sent for every page; only start changes between calls, so refresh and
        // load-more differ just in the offset.
        RequestBody requestBody = new FormBody.Builder()
                .add("key", "b_rd_todo")
                .add("jobkey", "receipt")
                .add("userType", String.valueOf(0))
                .add("total", String.valueOf(-1))
                .add("businesskey", "")
                .add("title", "")
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_19)
                .post(requestBody)
                .build();
        // Stored in call before enqueueing so onStop can cancel it.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // Callbacks run on an OkHttp worker thread, so every view, toast and mList change below is
        // posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // start is read on the main thread here, and 0 means this was a refresh.
                        // Otherwise the load-more step is undone, so with a limit of 10 a failed
                        // request at 20 returns start to 10 and the next load-more asks for 20
                        // again.
                        if (start == 0) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                            start = start - AppConfig.limit;
                        }
                        ToastUtil.showToast(ReceiptActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 刷新时旧数据在主线程清空（见finally），解析不了的刷新同样得到空列表
                final boolean refresh = start == 0;
                // Parsed rows are collected here off the main thread and are handed to mList only
                // in the finally block.
                final List<ReceiptBean> beans = new ArrayList<>();
                boolean loaded = false;
                // Posted before parsing so the refresh or load-more spinner stops whatever the
                // outcome.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                });

                try {
                    String result = response.body().string();
                    // An empty body shows a toast and leaves loaded false, so a load-more offset
                    // is rolled back.
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonobject = (JsonObject) jsonParser.parse(result);
                        // The reply must be a JSON object with a boolean success. Anything else
                        // throws, is caught below and counts as not loaded.
                        boolean success = jsonobject.get("success").getAsBoolean();
                        if (success) {
                            JsonArray jsonArray = jsonobject.get("data").getAsJsonArray();
                            //对data进行一次判空处理
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                for (JsonElement element : jsonArray) {
                                    // Gson maps each array element to a ReceiptBean by field name.
                                    ReceiptBean receiptBean = gson.fromJson(element, ReceiptBean.class);
                                    beans.add(receiptBean);
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ReceiptActivity.this, start == 0 ? "没有数据" : "没有更多数据");
                                    }
                                });
                            }
                            // A successful reply counts as loaded even when data is empty, so
                            // start is kept. With a limit of 10, an empty page at offset 30 leaves
                            // start at 30, and the next load-more asks for 40.
                            loaded = true;
                        } else {
                            // When success is false, the server's msg is shown, or a generic
                            // failure text when msg is empty.
                            final String   tempMsg = TextUtils.isEmpty(jsonobject.get("msg").getAsString()) ?  "请求失败" : jsonobject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ReceiptActivity.this, tempMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ReceiptActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged; the finally block still runs and treats the
                    // page as not loaded.
                    ex.printStackTrace();
                } finally {
                    // rollback is fixed from loaded before posting, because the posted runnable
                    // can read only final locals.
                    final boolean rollback = !loaded;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 列表只在主线程改动
                            if (refresh) {
                                // The clear happens here, after the reply, rather than when the
                                // refresh starts, so the old rows stay visible while the request
                                // is in flight.
                                mList.clear();
                            }
                            // Only load-more offsets are rolled back; a refresh stays at 0
                            // whatever the outcome.
                            if (rollback && start != 0) {
                                start = start - AppConfig.limit;
                            }
                            // beans is empty on any failure, so nothing is appended then; the
                            // notify call redraws the list either way.
                            mList.addAll(beans);
                            mReceiptAdapterAlternative.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }


    //2.返还网络请求
    private void networkReturn(String taskid, final int position) {
        // The bean is captured now on the main thread, because by the time the reply arrives the
        // position may point at a different row.
        final ReceiptBean returnBean = mList.get(position);
        RequestBody requestBody = new FormBody.Builder()
                .add("taskid", taskid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_34)
                .post(requestBody)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ReceiptActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonobject = (JsonObject) jsonParser.parse(result);
                        boolean success = jsonobject.get("success").getAsBoolean();
                        if (success) {
                            //刷新列表，从集合中删除此项
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ReceiptActivity.this, "操作成功");
                                }
                            });
                            // 在主线程移除此项并通知adapter，finally中还会notifyDataSetChanged
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bean is looked up again with indexOf; if a refresh has
                                    // replaced the rows in the meantime and it is not found (-1),
                                    // nothing is removed.
                                    int index = mList.indexOf(returnBean);
                                    if (index >= 0) {
                                        mList.remove(index);
                                        mReceiptAdapterAlternative.notifyItemRemoved(index);
                                    }
                                }
                            });

                        } else {
                            final String tempMsg = TextUtils.isEmpty(jsonobject.get("msg").getAsString()) ?  "操作失败" : jsonobject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ReceiptActivity.this, tempMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ReceiptActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Posted after the removal runnable, so this full redraw follows
                    // notifyItemRemoved on success and runs alone on failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReceiptAdapterAlternative.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    //3.签收网络请求
    //j2Next:是否跳转到下一页。
    public void networkSign(String taskid, final int position, final boolean j2Next) {
        // The bean is only needed when details will be opened, so it is captured for j2Next true
        // and left null otherwise. Capturing it now keeps the opened item tied to the clicked row
        // even if the list changes before the reply.
        final ReceiptBean signBean = j2Next ? mList.get(position) : null;
        RequestBody requestBody = new FormBody.Builder()
                .add("taskid", taskid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_36)
                .post(requestBody)
                .build();
        // Shares the call field with the other requests, replacing whichever request was stored
        // there.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ReceiptActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonobject = (JsonObject) jsonParser.parse(result);
                        boolean success = jsonobject.get("success").getAsBoolean();
                        if (success) {
                            // With j2Next the details screen opens after signing, and a RESULT_OK
                            // return from it reloads the list through onActivityResult.
                            if (j2Next) {
                                // 在主线程打开详情页
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        J2NextActivity(signBean);
                                    }
                                });
                            } else {
                                //重新请求列表
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ReceiptActivity.this, "签收成功，除非您返回，仅您能办理此件");
                                        // The list is reloaded from the server because the signer
                                        // field that both click handlers test is never updated
                                        // locally.
                                        mSmartRefreshLayout.autoRefresh();
                                    }
                                });
                            }

                        } else {
                            final String tempMsg = TextUtils.isEmpty(jsonobject.get("msg").getAsString()) ?  "签收失败" : jsonobject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ReceiptActivity.this, tempMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ReceiptActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Redraws the list whatever the outcome, though this method does not change
                    // mList itself.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReceiptAdapterAlternative.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    //4.删除网络请求
    private void networkDelete(String taskid, String jobId, final ReceiptBean deleteBean) {
        // Both taskid and jobid were checked non-empty by the menu handler before the confirmation
        // dialog was shown.
        RequestBody requestBody = new FormBody.Builder()
                .add("taskid", taskid)
                .add("jobid", jobId)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_35)
                .post(requestBody)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ReceiptActivity.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonobject = (JsonObject) jsonParser.parse(result);
                        boolean success = jsonobject.get("success").getAsBoolean();
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ReceiptActivity.this, "操作成功");
                                }
                            });
                            //把此项从集合中删除
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // deleteBean was kept from the dialog, so the row is found
                                    // with indexOf when the reply arrives; a miss (-1) leaves the
                                    // list untouched.
                                    int index = mList.indexOf(deleteBean);
                                    if (index >= 0) {
                                        mList.remove(index);
                                        mReceiptAdapterAlternative.notifyItemRemoved(index);
                                    }
                                }
                            });

                        } else {
                            final String  tempMsg = TextUtils.isEmpty(jsonobject.get("msg").getAsString()) ?  "操作失败" : jsonobject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ReceiptActivity.this, tempMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ReceiptActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs after the removal runnable and also redraws the list when the delete
                    // failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReceiptAdapterAlternative.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
