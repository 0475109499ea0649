// Stand-in for SmartRefreshLayout 1.0.x's
// com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener (the library is served by no
// registry): the refresh and load-more callbacks.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}
