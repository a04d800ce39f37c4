/*
 * Shows one of two server-side meeting lists in a pull-to-refresh, load-more RecyclerView, chosen
 * by the boolean "type" fragment argument. initView wires the refresh and load-more listeners,
 * which reset or advance that list's item offset and then call networkYKList or networkWKList.
 * Both methods post a form to the same URL and, on the UI thread, either clear the shared item
 * list (offset 0) or append to it, then notify the adapter. A failed or unsuccessful load-more
 * moves its offset back one page. Tapping an item opens a details activity picked from the list
 * kind and the cached role, and onResume refreshes once when either of two cached flags is set.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.LeaderMeetingDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.OfficeMeetingDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.WaitMeetingListAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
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

public class WaitMeetingFragment extends BaseFragment {
    private SmartRefreshLayout mSwipeLayout;
    private WaitMeetingListAdapter mWaitMeetingListAdapter;
    /**
     * Holds only the most recently started request, because each network method overwrites it.
     * onStop cancels only that request.
     */
    private Call call;
    /**
     * True selects the "queryCxykhy" list with startYK, and false selects the "queryDkhy" list
     * with startWK. It also decides which details page a tap opens.
     */
    private boolean type;
    /**
     * Last parsed response. getjson writes it as a side effect, and the UI-thread handlers also
     * assign it.
     */
    private WaitMeetingBean mWaitMeetingBean;
    /**
     * Passed to the adapter in initView. The response handlers change it in place, only on the UI
     * thread, and then call notifyDataSetChanged.
     */
    private List<WaitMeetingItemBean> mWaitMeetingItemBeans = new ArrayList<>();
    /**
     * Item offsets sent as "start", one per list. Zero means the next response replaces the list;
     * any other value means it is appended. With a limit of 20, two load-mores send 20 and then
     * 40, and a failed third load-more rolls 60 back to 40.
     */
    private int startYK = 0;
    private int startWK = 0;
    /**
     * Read from the arguments, handed to the adapter and forwarded to the details activity as an
     * extra.
     */
    private boolean isshowYHbutton = false;

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_waitmeeting;
    }

    @Override
    protected void initView() {

        // Expects arguments to be set. A missing boolean key reads as false.
        Bundle bundle = getArguments();
        type = bundle.getBoolean("type");
        isshowYHbutton = bundle.getBoolean("isshowYHbutton");
        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_waitmeeting_list);
        mSwipeLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swipe_waitmeeting);
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the offset to 0 makes the response handler clear the list before
                // adding the first page.
                if (type) {
                    startYK = 0;
                    networkYKList();
                } else {
                    startWK = 0;
                    networkWKList();
                }
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset advances before the request is sent. The failure and finally paths
                // undo this when no page arrives.
                if (type) {
                    startYK = startYK + AppConfig.limit;
                    networkYKList();
                } else {
                    startWK = startWK + AppConfig.limit;
                    networkWKList();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mWaitMeetingListAdapter = new WaitMeetingListAdapter(getActivity(), R.layout.item_officemeetinglist, mWaitMeetingItemBeans,isshowYHbutton);
        mRecyclerView.setAdapter(mWaitMeetingListAdapter);
        // Needs mWaitMeetingListAdapter, so it runs only after the adapter is created above.
        initEvent();
    }

    private void initEvent() {
        mWaitMeetingListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores positions outside the current list, for example taps that land after a
                // refresh has cleared it.
                if (position >= 0 && position < mWaitMeetingItemBeans.size()) {
                    Intent intent = new Intent();
                    String roles = CacheManager.getInstance(getActivity()).getJsonData("roles");
                    // Taps on the type=true list always open the office details page. Only the
                    // other list looks at the cached role.
                    if (type)
                        intent.setClass(getActivity(), OfficeMeetingDetailsActivity.class);
                    else {
                        // leader roles open the leader detail page
                        switch (roles) {
                            case "bgsksz":
                            case "bgsry":
                            case "ksz":
                            case "fgld":
                                intent.setClass(getActivity(), LeaderMeetingDetailsActivity.class);
                                break;
                            default:
                                intent.setClass(getActivity(), OfficeMeetingDetailsActivity.class);
                                break;
                        }
                    }
                    intent.putExtra("isshowYHbutton", isshowYHbutton);
                    // The item is passed as a Serializable extra, so WaitMeetingItemBean must
                    // implement Serializable or this cast throws at runtime.
                    intent.putExtra("Data", (Serializable) mWaitMeetingItemBeans.get(position));
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns false so the long click is left unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are reset before refreshing, so one setting of either flag triggers exactly
        // one refresh, and having both set still triggers only one.
        boolean isdsprefresh = CacheManager.getInstance(getActivity()).getBooleanData("isdsprefresh");
        boolean istgrefresh = CacheManager.getInstance(getActivity()).getBooleanData("istgrefresh");
        if (isdsprefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("isdsprefresh", false);
        }
        if (istgrefresh) {
            CacheManager.getInstance(getActivity()).putBoolean("istgrefresh", false);
        }
        if (istgrefresh || isdsprefresh) {
            // autoRefresh runs the OnRefreshListener, which resets the offset and reloads the
            // first page.
            mSwipeLayout.autoRefresh();
        }
    }

    @Override
    public void onStop() {
        // A cancelled call reports to onFailure with isCanceled true, which finishes the refresh
        // or load-more animation without showing the error toast.
        if (call != null) {
            call.cancel();
        }
        super.onStop();
    }

    @Override
    protected void initData() {
        // Starts the first load through the refresh listener, so it follows the same offset-reset
        // and list-clearing path as a user refresh.
        mSwipeLayout.autoRefresh();
    }

    /**
     * Requests one page of the "queryDkhy" list: "start" is the startWK item offset and "limit" is
     * the page size. The search text is empty.
     */
    private void networkWKList() {
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "queryDkhy")
                .add("start", "" + startWK)
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATABASELIST_URL)
                .post(body)
                .build();
        // Stored in the field so that onStop can cancel it.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(
                request
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Callbacks arrive on an OkHttp background thread. Once the fragment has no
                // activity, the result is dropped without touching any views.
                if (getActivity() == null) {
                    return;
                }
                // Read before posting to the UI thread so the toast can tell a cancelled call from
                // a real network failure.
                final boolean canceled = call.isCanceled();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero offset means a refresh is running. Otherwise a load-more failed, so
                        // its page is handed back: with a limit of 20, startWK goes from 40 back
                        // to 20.
                        if (startWK == 0)
                            mSwipeLayout.finishRefresh();
                        else {
                            startWK = startWK - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }
                        if (!canceled)
                            ToastUtil.showToast(getActivity(), "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // If reading fails, body stays empty, and the UI handler reports it as
                    // "服务器无数据".
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared before parsing, so a refresh whose response fails to
                        // parse leaves the list empty, and the finally block redraws it.
                        if (startWK == 0) {
                            mWaitMeetingItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else
                            mSwipeLayout.finishLoadMore();
                        // Set only on a successful response. A successful but empty page still
                        // counts as loaded, so the offset stays advanced.
                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                // Malformed JSON or a failure while reading the data lands in the
                                // catch below and shows the generic server error toast.
                                mWaitMeetingBean = getjson(result);
                                if (mWaitMeetingBean != null) {
                                    if (mWaitMeetingBean.isSuccess()) {
                                        if (mWaitMeetingBean.getData().size() != 0) {
                                            mWaitMeetingItemBeans.addAll(mWaitMeetingBean.getData());
                                        }
                                        loaded = true;
                                    } else {
                                        ToastUtil.showToast(getActivity(), mWaitMeetingBean.getMsg());
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), "数据异常");
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        } finally {
                            // Runs on every path, including parse exceptions and error toasts, so
                            // the adapter always sees the list after a refresh has cleared it. A
                            // load-more that brought no page asks for it again next time.
                            if (!loaded && startWK != 0)
                                startWK = startWK - AppConfig.limit;
                            mWaitMeetingListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as networkWKList, but for the "queryCxykhy" list with startYK as its offset. Both
     * methods store their call in the same field and write to the same item list.
     */
    private void networkYKList() {
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "queryCxykhy")
                .add("start", "" + startYK)
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DATABASELIST_URL)
                .post(body)
                .build();
        // Replaces any earlier call in the field, so only this request is cancelled by onStop.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(
                request
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() == null) {
                    return;
                }
                // Captured on the background thread, so a cancellation from onStop suppresses the
                // toast below.
                final boolean canceled = call.isCanceled();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero offset ends the refresh animation. A non-zero offset rolls back the
                        // page this load-more added to startYK.
                        if (startYK == 0) {
                            mSwipeLayout.finishRefresh();
                        } else {
                            startYK = startYK - AppConfig.limit;
                            mSwipeLayout.finishLoadMore();
                        }
                        if (!canceled) {
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Offset 0 replaces the list, and any other offset appends to it. Parsing
                        // happens after the clear, so errors leave the list empty on a refresh.
                        if (startYK == 0) {
                            mWaitMeetingItemBeans.clear();
                            mSwipeLayout.finishRefresh();
                        } else
                            mSwipeLayout.finishLoadMore();
                        // True only after a successful response, even an empty one. The finally
                        // block uses it to decide whether to undo the load-more offset.
                        boolean loaded = false;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                mWaitMeetingBean = getjson(result);
                                if (mWaitMeetingBean != null) {
                                    if (mWaitMeetingBean.isSuccess()) {
                                        if (mWaitMeetingBean.getData().size() != 0) {
                                            mWaitMeetingItemBeans.addAll(mWaitMeetingBean.getData());
                                        }
                                        loaded = true;
                                    } else {
                                        ToastUtil.showToast(getActivity(), mWaitMeetingBean.getMsg());
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), "数据异常");
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "服务器异常");
                        } finally {
                            // Runs on every path, so a cleared list is redrawn even when parsing
                            // fails. A load-more that brought no page asks for it again next time.
                            if (!loaded && startYK != 0) {
                                startYK = startYK - AppConfig.limit;
                            }
                            mWaitMeetingListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses the whole response into WaitMeetingBean with a new Gson each call and also stores it
     * in the field. Malformed JSON throws, and the caller's catch handles it. A null result is
     * reported by the caller as "数据异常".
     */
    private WaitMeetingBean getjson(String json) {
        Gson gson = new Gson();
        mWaitMeetingBean = gson.fromJson(json, WaitMeetingBean.class);
        return mWaitMeetingBean;
    }

}
