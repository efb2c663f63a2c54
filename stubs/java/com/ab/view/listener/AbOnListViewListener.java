/* Stand-in for AndBase (com.ab.view.listener.AbOnListViewListener): called by AbPullListView /
   AbPullGridView when the user pulls to refresh or asks for more rows. Written from this app's calls. */
package com.ab.view.listener;

public interface AbOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
