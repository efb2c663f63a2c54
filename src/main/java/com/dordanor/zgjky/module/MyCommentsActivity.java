/*
 * Pages through the user's comments in a pull-to-refresh list that responds in both directions.
 * Each load posts the user id and currentPage to Urls.MYCOMMENTS. The adapter gets a flag that is
 * true only when refreshState is the refresh state; after a successful load, currentPage advances.
 * Errors and non-success results stop the pull indicator and show a toast without moving the page.
 */
package com.dordanor.zgjky.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemMyCommentsAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.MyCommentsEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评价：自己发表过的评价，新的在前；下拉刷新，上拉加载下一页。
 */
public class MyCommentsActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView list;
    private TextView empty;
    private ItemMyCommentsAdapter<MyCommentsEntity> adapter;
    /**
     * The next page to request, starting at 1. It advances only after a success response, so after
     * a failed load the next pull-up asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Starts as the refresh state so the first load in onCreate is treated like a pull-down.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        empty = (TextView) findViewById(R.id.empty);
        list = (PullToRefreshListView) findViewById(R.id.list);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(this);
        list.setAdapter(adapter = new ItemMyCommentsAdapter<>(this));
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // Sent as a string, e.g. page 3 becomes "3".
        map.put("page", "" + currentPage);
        XUtil.Post(Urls.MYCOMMENTS, map, new MyCallBack<NetEntity<List<MyCommentsEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<MyCommentsEntity>> result) {
                // Called before the result check, so the pull indicator also stops on a
                // non-success result.
                list.onRefreshComplete();
                if (!"success".equals(result.getResult())) {
                    ToastUtil.show(MyCommentsActivity.this, result.getMessage());
                    return;
                }
                // The flag is true only for a pull-down, the same true that AdviceActivity passes
                // for its full reload; a pull-up passes false.
                adapter.addendData(result.getInfo(), refreshState == Constants.RefreshState.STATE_REFRESH);
                adapter.updateAdapter();
                // For example, after page 1 loads the counter becomes 2, so the next pull-up
                // requests page 2; this happens whatever the page contained.
                currentPage++;
                // Uses the adapter's total count, not this page's size, so the empty text shows
                // only when no comment is listed at all.
                empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                list.onRefreshComplete();
                ToastUtil.show(MyCommentsActivity.this, R.string.http);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 before loading; a pull-up keeps the counter where the last success left
        // it.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        getData();
    }
}
