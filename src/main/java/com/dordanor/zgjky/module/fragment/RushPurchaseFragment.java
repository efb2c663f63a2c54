/*
 * Shows one limited-time sale session: a banner carousel, a countdown and a paged goods list
 * inside a pull-to-refresh scroll view. newInstance() stores limitId and beginTime as arguments,
 * and onActivityCreated() reads them before calling initEvent(), initBanner() and initData().
 * initEvent() must run first, because it creates the adapter and scroll view that the request
 * callbacks use. initData() posts currentPage, and refreshState decides which flag is passed to
 * addendData. Tapping a row opens the goods detail screen with that row's goodsId.
 */
package com.dordanor.zgjky.module.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemRushUnderwayAdapter;
import com.dordanor.zgjky.adapter.MyBaseAdapter;
import com.dordanor.zgjky.entity.BannerBean;
import com.dordanor.zgjky.entity.RushBannerEntity;
import com.dordanor.zgjky.entity.RushGoodsEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.dordanor.zgjky.widget.TimerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 限时抢购的fragment
 */

public class RushPurchaseFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>,AdapterView.OnItemClickListener{
    //广播常量
    public static String ACTION_GOODS = "come.cloudsStoreSingle.startGoods";
    public static String ACTION_NOTIFICATION = "come.cloudsStoreSingle.notification";

    @BindView(R.id.timerText)
    TextView timerText;
    @BindView(R.id.timerView)
    TimerView timerView;
    @BindView(R.id.remai)
    TextView remai;
    @BindView(R.id.mRollPagerView)
    RollPagerView mRollPagerView;//轮播器
    @BindView(R.id.listlay)
    LinearLayout listlay;
    /**
     * Not bound by ButterKnife; initEvent() looks it up with findViewById, and both initData()
     * callbacks return early while it is null.
     */
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.list)
    MyListView list;

    public static final String BUNDLE_TYPE  = "limitId";
    public static final String BUNDLE_BEGINTIME  = "beginTime";
    /**
     * Both keep "DefaultValue" when the fragment has no arguments, and they are posted as they
     * are.
     */
    private String limitId="DefaultValue";
    private String beginTime="DefaultValue";
    private RushBannerEntity rushBannerEntity;
    private MyBaseAdapter adapter;
    /**
     * STATE_REFRESH makes the next successful reply call addendData with true; STATE_LOADMORE
     * calls it with false.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * The next page to request: it starts at 1 and advances only after a successful reply.
     */
    private int currentPage =1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rush_purchase_fragment, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mBundle = getArguments();
        if(mBundle != null){
            limitId=mBundle.getString(BUNDLE_TYPE);
            beginTime=mBundle.getString(BUNDLE_BEGINTIME);
        }
        // Must come before initData(), whose success callback uses the adapter created here.
        initEvent();
        initBanner();
        currentPage =1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    /**
     * The two values travel in the argument bundle, and onActivityCreated() reads them back under
     * the same keys.
     */
    public static RushPurchaseFragment newInstance(String limitId, String beginTime){
        Bundle mBundle = new Bundle();
        mBundle.putString(BUNDLE_TYPE,limitId);
        mBundle.putString(BUNDLE_BEGINTIME,beginTime);

        RushPurchaseFragment mFragment = new RushPurchaseFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    private void initBanner(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("limitId",limitId);
        map.put("beginTime",beginTime);
        XUtil.Post(Urls.RUSH_BANNER, map, new MyCallBack<NetEntity<RushBannerEntity>>(){
            @Override
            public void onSuccess(NetEntity<RushBannerEntity> result) {
                super.onSuccess(result);
                if(result.getResult().equals("success")){
                    // The entity is stored even when the carousel is null and the rest of the
                    // reply is dropped.
                    rushBannerEntity = result.getInfo();
                    if(mRollPagerView==null){
                        return;
                    }
                    mRollPagerView.setAdapter(new BannerAdapter(getActivity(), result.getInfo().getBannerList()));

                    // limitState is parsed as an integer. State 1 shows only a text with no timer.
                    // State 2 counts down to the end of the session, and states 3 and 4 count down
                    // to its start, both passing limitTime to startTiming. Any other value leaves
                    // the views unchanged.
                    switch (Integer.valueOf(result.getInfo().getLimitState())){
                        case 1:
                            timerText.setText("本场次还有宝贝");
                            break;
                        case 2:
                            timerText.setText("距离本场结束:");
                            timerView.startTiming(Integer.valueOf(result.getInfo().getLimitTime()),0);
                            break;
                        case 3:
                        case 4:
                            timerText.setText("距离本场开始:");
                            timerView.startTiming(Integer.valueOf(result.getInfo().getLimitTime()),0);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void initData() {
        HashMap map = new HashMap();
        map.put("page",currentPage+"");
        map.put("limitId",limitId);
        map.put("beginTime",beginTime);
        XUtil.Post(Urls.RUSH_GOODS, map, new MyCallBack<NetEntity<List<RushGoodsEntity>>>(){
            @Override
            public void onSuccess(NetEntity<List<RushGoodsEntity>> result) {
                super.onSuccess(result);
                if(pullToRefreshScrollView==null){
                    return;
                }
                if(result.getResult().equals("success")){
                    if(refreshState== Constants.RefreshState.STATE_REFRESH)
                        adapter.addendData(result.getInfo(), true);
                    else
                        adapter.addendData(result.getInfo(), false);

                    adapter.updateAdapter();
                    // After a successful refresh of page 1, currentPage becomes 2, so the next
                    // pull-up asks for page 2. A failed load more leaves the counter unchanged, so
                    // the same page is requested again.
                    currentPage+=1;
                }
                // Called for success and non-success replies alike, so the pull indicator always
                // stops.
                pullToRefreshScrollView.onRefreshComplete();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(pullToRefreshScrollView==null){
                    return;
                }
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initEvent(){
        //轮播
        mRollPagerView.setFocusable(true);
        mRollPagerView.setFocusableInTouchMode(true);
        mRollPagerView.requestFocus();
        // Sets the banner height to 0.315 of the screen width, truncated to an int: a 1080 px
        // screen gives 340 px (1080 × 0.315 = 340.2).
        mRollPagerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (JUtils.getScreenWidth()*0.315)));

        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        // BOTH enables pull-down and pull-up, which go to onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);

        list.setAdapter(adapter=new ItemRushUnderwayAdapter(getActivity()));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down restarts from page 1 in refresh state.
        currentPage =1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up keeps currentPage, which already points at the next unfetched page.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
        // The position indexes the adapter data directly, and the item is cast to RushGoodsEntity
        // to read its goodsId.
        intent.putExtra("goodsId",((RushGoodsEntity)adapter.getAdapterData().get(position)).getGoodsId());
        startActivity(intent);
    }
    /**
     * Builds one full-size ImageView per banner entry, stretched with FIT_XY and loaded from
     * Urls.url joined with the entry's image path; the page count equals the list size.
     */
    class BannerAdapter extends StaticPagerAdapter {
        private Context ctx;
        private List<BannerBean> list;

        public BannerAdapter(Context ctx,List<BannerBean> list) {
            this.ctx = ctx;
            this.list = list;
        }
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(ctx);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(Urls.url+list.get(position).getImgUrl(),view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)  {
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
