// SmartRefreshLayout 1.x, small working replacement: the refresh layout interface the listeners get.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** 开始刷新，回调 OnRefreshListener；已在刷新或加载时返回 false */
    boolean autoRefresh();

    /** 开始加载更多，回调 OnLoadMoreListener；禁用、已在刷新或加载时返回 false */
    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    boolean isRefreshing();

    boolean isLoading();
}
