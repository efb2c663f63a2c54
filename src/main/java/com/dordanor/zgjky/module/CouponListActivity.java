/*
 * Shows a paged list of coupons inside a pull-to-refresh scroll view. onCreate sets up the
 * toolbar, the refresh listener and the list adapter, then loads the first page through initData.
 * initData posts the page number to the coupon endpoint and feeds the results to the adapter.
 * Pulling down, or returning with request code 100, resets to page 1 in refresh mode, while
 * pulling up keeps the current page in load-more mode. refreshState and currentPage are shared
 * between these triggers and the network callback, which reads refreshState when the response
 * arrives.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemCouponListAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

public class CouponListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    @BindView(com.evlero.framelibrary.R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.listView)
    MyListView listView;

    private ItemCouponListAdapter adapter;

    private int refreshState = Constants.RefreshState.STATE_REFRESH;//刷新状态，默认刷新
    /**
     * Page to request next; it advances only after a successful response.
     */
    private int currentPage = 1; //当前页
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsId = getIntent().getStringExtra("goodsId");
        setContentView(R.layout.activity_couponlist);
        // Binding must happen after setContentView and before initToolbar and initEvent, which use
        // the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        initData();
    }

    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("优惠券派送");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }

    private void initEvent() {
        // 为列表设置适配器
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        // The adapter is kept in a field because the network callback fills it later.
        listView.setAdapter(adapter = new ItemCouponListAdapter(this));
    }

    public void initData() {
        HashMap map = new HashMap<>();
        map.put("page", currentPage + "");
        // userId is sent only when a login id is present; otherwise the request carries just the
        // page and the type.
        if (!TextUtils.isEmpty(ToolApplication.getLoginUserId())) {
            map.put("userId", ToolApplication.getLoginUserId() + "");
        }
        map.put("preferentialType", "0");
        XUtil.Post(Urls.GOODSDETAIL_PREFERENTIALLIST, map, new MyCallBack<NetEntity<List<YouhuiquanEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<YouhuiquanEntity>> netEntity) {
                super.onSuccess(netEntity);
                // If the view binding has been cleared by the time the response arrives, the
                // callback returns without touching any view.
                if (pullToRefreshScrollView == null) {
                    return;
                }
                // Refresh mode passes true and load-more passes false to addendData. Example:
                // after page 1 succeeds, currentPage is 2; a pull-up then requests page 2 and
                // moves it to 3, and a pull-down goes back to 1. A result other than success
                // leaves the page unchanged, so the next pull-up asks for the same page again.
                if (netEntity.getResult().equals("success")) {
                    if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                        adapter.addendData(netEntity.getInfo(), true);
                    } else {
                        adapter.addendData(netEntity.getInfo(), false);
                    }
                    adapter.updateAdapter();
                    currentPage++;
                }
                // The refresh indicator is stopped whether or not the result was success.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (pullToRefreshScrollView == null) {
                    return;
                }

                // On failure the page and the adapter stay as they were; only the indicator is
                // stopped.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 100 reloads from page 1, whatever resultCode is.
        if (requestCode == 100) {
            currentPage = 1;//刷新状态，默认刷新
            refreshState = Constants.RefreshState.STATE_REFRESH;
            initData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        currentPage = 1;//刷新状态，默认刷新
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is not changed here because it already points at the page after the last
        // successful load.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

}
