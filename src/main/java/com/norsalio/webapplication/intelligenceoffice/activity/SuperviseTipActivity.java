/*
 * Shows a paged list of supervision reminders fetched from the server and opens a reminder's
 * details when it is tapped. Pull-to-refresh resets the shared offset `start` to 0, and load-more
 * advances it by `AppConfig.limit`. `getData` posts that offset, then parses the JSON reply on the
 * UI thread into `mSuperviseTipItemBeans`, the list the adapter displays. On failure the callbacks
 * undo the advance, so the next load-more asks for the same page again.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.norsalio.webapplication.intelligenceoffice.adapter.SuperviseTipAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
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

/**
 * Description: 督办提醒功能
 **/
@ContentView(R.layout.officeactivity_supervisetip)
public class SuperviseTipActivity extends BaseActivity implements View.OnClickListener {
	private Call call;
	@ViewInject(R.id.rl_supervisetip_finish)
	private RelativeLayout rl_supervisetip_finish;
	@ViewInject(R.id.sl_supervisetip_list)
	private SmartRefreshLayout mSmartRefreshLayout;
	private SuperviseTipAdapter mSuperviseTipAdapter;
	private List<SuperviseBean> mSuperviseTipItemBeans = new ArrayList<>();
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initView and initEvent, since both use the injected views and
		// the fields are null until then.
		x.view().inject(this);
		initView();
		initEvent();
		// Triggers the refresh listener below, which runs the first load with start at 0.
		mSmartRefreshLayout.autoRefresh();
	}

	private void initView() {
		RecyclerView mRecyclerView = findViewById(R.id.rv_supervisetip_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mSuperviseTipAdapter = new SuperviseTipAdapter(this, R.layout.item_list_supervisetip, mSuperviseTipItemBeans);
		mRecyclerView.setAdapter(mSuperviseTipAdapter);
		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				start = 0;
				getData();
			}
		});
		mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// If limit were 10, each load-more moves start to 10, then 20, and so on.
				start += AppConfig.limit;
				getData();
			}
		});
	}

	private void initEvent() {
		rl_supervisetip_finish.setOnClickListener(this);
		// Position indexes the same list the adapter displays, so a tapped row maps directly to
		// its bean.
		mSuperviseTipAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				SuperviseBean bean = mSuperviseTipItemBeans.get(position);
				Intent treeIntent = new Intent(SuperviseTipActivity.this, SuperviseDetailsActivity.class);
				// The details screen receives a fixed mode value of 1, plus the task id and job id
				// of the tapped bean.
				treeIntent.putExtra("mType", 1);
				treeIntent.putExtra("ID", bean.getTaskid());
				treeIntent.putExtra("SUPERVISE_JOBID", bean.getJobid());
				startActivity(treeIntent);
			}
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_supervisetip_finish://完成
				finish();
				break;
		}
	}

	// 分页获取督办提醒列表
	private void getData() {
		RequestBody body = new FormBody.Builder()
				.add("start", start + "")
				.add("limit", String.valueOf(AppConfig.limit))
				.build();
		Request request = new Request.Builder()
				.url(AppConfig.DB_URL)
				.post(body)
				.build();
		// Keeps only the latest call, so onStop can cancel it; if the user pages quickly, an
		// earlier request is no longer reachable.
		call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						// An offset of 0 means a refresh, so only the refresh animation is
						// stopped; otherwise the page advance is undone, for example from 10 back
						// to 0.
						if (start == 0) {
							mSmartRefreshLayout.finishRefresh();
						} else {
							start -= AppConfig.limit;
							mSmartRefreshLayout.finishLoadMore();
						}
						ToastUtil.showToast(SuperviseTipActivity.this, "服务器异常");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				// 返回内容在子线程读取, 主线程不能读网络
				String body = "";
				try {
					// Reading the body is blocking network IO, so it happens here on OkHttp's
					// worker thread rather than on the UI thread.
					body = response.body().string();
				} catch (IOException e) {
					e.printStackTrace();
					// Reuses the failure path, so the offset rollback and the toast happen as they
					// do for a network error.
					onFailure(call, e);
					return;
				}
				final String result = body;
				runOnUiThread(new Runnable() {
					public void run() {
						if (start == 0) {
							// A refresh replaces the whole list, while a load-more appends to the
							// existing rows.
							mSuperviseTipItemBeans.clear();
							mSmartRefreshLayout.finishRefresh();
						} else {
							mSmartRefreshLayout.finishLoadMore();
						}
						boolean loaded = false;
						try {
							if (!TextUtils.isEmpty(result)) {
								JsonParser parser = new JsonParser();
								JsonObject object = (JsonObject) parser.parse(result);
								boolean success = object.get("success").getAsBoolean();
								if (success) {
									JsonArray jsonArray = object.get("data").getAsJsonArray();
									// A successful reply with an empty array still counts as
									// loaded, so the offset is not rolled back in that case.
									if (jsonArray != null && jsonArray.size() > 0) {
										for (JsonElement mJsonObject : jsonArray) {
											Gson mGson = new Gson();
											SuperviseBean bean = mGson.fromJson(mJsonObject,
													SuperviseBean.class);
											mSuperviseTipItemBeans.add(bean);
										}
									} else {
										ToastUtil.showLongToast(SuperviseTipActivity.this, "没有督办提醒");
									}
									loaded = true;
								} else {
									// On an unsuccessful reply, the server's message is shown as
									// is.
									String msg = object.get("msg").getAsString();
									ToastUtil.showToast(SuperviseTipActivity.this, "" + msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(SuperviseTipActivity.this, "服务器异常");
						} finally {
							// Runs even when parsing throws, so a refresh that cleared the list
							// still updates the screen.
							mSuperviseTipAdapter.notifyDataSetChanged();
						}
						// A failed load-more returns start to the previous page; a refresh at 0
						// has nothing to undo.
						if (!loaded && start != 0) {
							start -= AppConfig.limit;
						}
					}
				});
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		if (call != null) {
			// OkHttp reports a cancelled call through onFailure, which then stops any running
			// animation and adjusts the offset.
			call.cancel();
		}
	}
}
