/*
 * Shows a paged list of health news in a RecyclerView, with pull-to-refresh and load-more when the
 * list is scrolled to its end. onRefresh resets the page to 1 and marks a refresh.
 * onLoadMoreRequested marks a load-more and asks for the next page, unless a refresh is still
 * pending. Both paths end in iniData, which posts the page number. Its callback then either
 * replaces or appends the adapter data according to refreshState, and advances currentPage.
 * refreshState and refreshing are shared by these paths, so each caller sets them before calling
 * iniData.
 */
package com.dordanor.zgjky.module;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.RecycleViewDivider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordanor.zgjky.adapter.HomeNewsAdapter;
import com.dordanor.zgjky.entity.HomeNewsBean;
import com.dordanor.zgjky.module.medic.ListBean;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.evlero.framelibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康资讯列表界面
 */

public class NewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(com.dordanor.zgjky.R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(com.dordanor.zgjky.R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dordanor.zgjky.R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.dordanor.zgjky.R.id.mSwipe)
    SwipeRefreshLayout mSwipe;
    HomeNewsAdapter mAdapter;

    /**
     * Read in the success callback to choose between replacing the list (refresh) and appending to
     * it (load more). onRefresh and onLoadMoreRequested set it just before each request.
     */
    private  int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * True while a refresh request is in flight; load-more waits until it completes.
     */
    private boolean refreshing;
    /**
     * 页数
     */
    private int currentPage =1;
    /**
     * Views must be bound before initBar and initView touch them. The closing onRefresh sends the
     * first request, for page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dordanor.zgjky.R.layout.activity_news_list);
        ButterKnife.bind(this);
        initBar();
        initView();
        onRefresh();
    }

    /**
     * 初始化标题栏
     */
    private void initBar(){
        mTitle.setText("健康资讯");

        mLeftImg.setBackgroundResource(com.dordanor.zgjky.R.mipmap.icon_arrow_white_back);


    }

    /**
     * Posts currentPage as the "page" form field. For example, after page 1 succeeds currentPage
     * is 2, so the next load-more posts page=2. A null info list calls loadMoreEnd and leaves
     * currentPage unchanged, so the adapter stops asking for more.
     */
    private void iniData(){
        HashMap<String,String> params=new HashMap<>();
        params.put("page",currentPage+"");
        XUtil.Post(Urls.NEWS_LIST, params, new MyCallBack<NetEntity<List<ListBean>>>() {
            @Override
            public void onSuccess(NetEntity<List<ListBean>> listNetEntity) {
                super.onSuccess(listNetEntity);
                // On a refresh, setNewData receives info even when it is null; only the load-more
                // branch checks for null before adding.
                if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                    refreshing = false;
                    mAdapter.setNewData(listNetEntity.getInfo());
                } else if (listNetEntity.getInfo() != null) {
                    mAdapter.addData(listNetEntity.getInfo());
                }
                if (listNetEntity.getInfo()!=null) {
                    mAdapter.loadMoreComplete();
                    // The page advances only on a non-null result, so a failed request asks for
                    // the same page again next time.
                    currentPage++;
                }else {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Clearing refreshing here lets load-more run again after a failed refresh;
                // otherwise onLoadMoreRequested would keep returning early.
                refreshing = false;
                mSwipe.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        });
    }
    private void initView(){
        mSwipe.setOnRefreshListener(this);

        // The list starts with three empty HomeNewsBean items, which the first refresh response
        // replaces through setNewData.
        mAdapter = new HomeNewsAdapter();
        List<HomeNewsBean> list = new ArrayList<>();
        list.add(new HomeNewsBean());
        list.add(new HomeNewsBean());
        list.add(new HomeNewsBean());
        mAdapter = new HomeNewsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(list);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, com.dordanor.zgjky.R.color.app_bg)));
        // Passing mRecyclerView lets the adapter watch scrolling and call onLoadMoreRequested when
        // the end is reached.
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
    }

    @OnClick(R.id.mLeftImg)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once, so no spinner shows while the request runs.
        mSwipe.setRefreshing(false);
        currentPage=1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        refreshing = true;
        iniData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Skips load-more while a refresh is pending, so the two responses cannot both change
        // currentPage and the adapter data.
        if (refreshing) {
            return;
        }
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        iniData();
    }
}
