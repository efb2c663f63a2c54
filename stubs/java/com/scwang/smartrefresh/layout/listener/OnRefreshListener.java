/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnRefreshListener).
   Written from this app's calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
