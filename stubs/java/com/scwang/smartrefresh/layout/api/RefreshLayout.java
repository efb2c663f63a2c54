/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout): the
   refresh container as its listener sees it. Written from this app's calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refresh in progress and hides the header. */
    RefreshLayout finishRefresh();
}
