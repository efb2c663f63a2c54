/*
 * Shows one special topic's goods screen: it reads specialId from the launching Intent, then loads
 * a banner (image, title, linked goods) and a paged grid of goods from the server. Two sort bars,
 * radioButton1-4 and radioButton5-8, mirror each other; a click on either resets to page 1 and
 * reloads with the chosen sortType, while pulling up at the bottom requests the next page and
 * appends it. The list request records its page, refresh state and a sequence number when it is
 * sent, so only the newest response is applied and currentPage advances only after a success.
 * Tapping a grid item or the banner opens ShangpinDetailActivity2 with that goods id.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemFoodstreetAdapter;
import com.dordanor.zgjky.entity.FootStreetEntity;
import com.dordanor.zgjky.entity.SpecialBannerEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 美食街
 */
public class FoodStreetActivtiy extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    /**
     * Paired in onClick with radioButton1 to radioButton4 (1-5, 2-6, 3-7, 4-8): a click on one
     * checks its partner and sets the same sortType.
     */
    @BindView(R.id.radioButton5)
    RadioButton radioButton5;
    @BindView(R.id.radioButton6)
    RadioButton radioButton6;
    @BindView(R.id.radioButton7)
    RadioButton radioButton7;
    @BindView(R.id.radioButton8)
    RadioButton radioButton8;
    @BindView(R.id.topView)
    RadioGroup topView;
    @BindView(R.id.myListView)
    MyGridView myListView;
    @BindView(R.id.mPullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.radioButton4)
    RadioButton radioButton4;
    @BindView(R.id.flowGroup)
    RadioGroup flowGroup;
    @BindView(R.id.flowView)
    LinearLayout flowView;
    @BindView(R.id.img)
    ImageView img;
    /**
     * onItemClick uses the grid position directly as an index into this adapter's data, so item
     * order must match grid positions.
     */
    private ItemFoodstreetAdapter<FootStreetEntity> adapter;

    /**
     * Taken when a request is sent: STATE_REFRESH makes its successful response replace the
     * adapter data, STATE_LOADMORE makes it append. A request for page 1 always replaces.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;

    /**
     * Page sent by the next list request. It becomes requestPage + 1 only on success: after page 1
     * loads it is 2, and a pull-up then asks for page 2; if that fails it stays 2, so the next
     * pull-up retries the same page.
     */
    private int currentPage = 1;

    /**
     * Counts list requests. Only the response to the latest request is applied.
     */
    private int requestSeq = 0;

    /**
     * onClick also sets "3" (radioButton3/7) and "4" (radioButton4/8).
     */
    private String sortType = "0"; //排序类型：0 默认，1、2 价格
    private String specialId; //专题id
    /**
     * Price toggle: from 0 or -1 the next price click gives sortType "1" and sets 1; from 1 it
     * gives "2" and sets 0. Any other sort button sets -1, so the following price click starts
     * again at "1".
     */
    private int priceIndex = 0;//价格排序状态

    /**
     * Order matters: specialId must be read before either request because both send it, and
     * ButterKnife.bind must run before initToolbar and initView, which use the bound views;
     * initView creates the adapter that initData's response fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing this is null; initBannerData then sends the text "null" through
        // its string concatenation, while initData puts null itself.
        specialId = getIntent().getStringExtra("specialId");

        setContentView(R.layout.activity_new_foodstreet);
        ButterKnife.bind(this);

        initToolbar();
        initView();
        initBannerData();//广告图
        initData();
    }

    //初始化toobal
    private void initToolbar() {

        // Removes the Toolbar's default start and end insets so mLeft sits at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));

        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle.setText("美食街");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }

    private void initView() {
        // Giving img focus, together with smoothScrollTo(0, 0) at the end of initView, makes the
        // screen open at the banner.
        img.setFocusable(true);
        img.setFocusableInTouchMode(true);
        img.requestFocus();

        // Banner height is 0.265 of the screen width, truncated: on a 1080 px wide screen, 1080 *
        // 0.265 = 286.2, giving 286 px.
        img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (JUtils.getScreenWidth() * 0.265)));
        // Only pulling at the bottom is enabled, so the gesture leads to onPullUpToRefresh; page 1
        // is reloaded by the sort buttons.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);

        mPullToRefreshScrollView.listenerFlowViewScrollState(img, flowView);
        adapter = new ItemFoodstreetAdapter(this);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(this);

        mPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    /**
     * 广告图
     */
    private void initBannerData() {
        // Runs once, from onCreate, alongside initData; both callbacks call onRefreshComplete on
        // the same pull view.
        HashMap map = new HashMap<>();
        map.put("specialId", "" + specialId);
        XUtil.Post(Urls.SPECIAL_BNNER, map, new MyCallBack<NetEntity<SpecialBannerEntity>>() {
            @Override
            public void onSuccess(final NetEntity<SpecialBannerEntity> result) {
                super.onSuccess(result);
                // On a non-"success" result the title stays "美食街", the image stays empty and the
                // banner gets no click listener.
                if (result.getResult().equals("success")) {
                    // The server gives a relative path, which is appended to Urls.url.
                    ImageLoader.getInstance().displayImage(Urls.url + result.getInfo().getImgUrl(), img);
                    mTitle.setText(result.getInfo().getSpecialName());
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FoodStreetActivtiy.this, ShangpinDetailActivity2.class);
                            intent.putExtra("goodsId", result.getInfo().getImgUrlGoodsId());
                            startActivity(intent);
                        }
                    });
                }
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 列表
     */
    private void initData() {
        // page, specialId and sortType are read from the fields now; values the callback needs are
        // copied into finals so later clicks cannot change how this response is applied.
        HashMap map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("specialId", specialId);
        map.put("sortType", sortType);
        final int requestPage = currentPage;
        final int requestState = currentPage == 1 ? Constants.RefreshState.STATE_REFRESH : refreshState;
        // Example: a price click sends request 3, then a default click sends request 4 before 3
        // returns; when 3 answers, requestSeq is 4, so it is dropped.
        final int requestId = ++requestSeq;
        XUtil.Post(Urls.SPECIAL_LIST, map, new MyCallBack<NetEntity<List<FootStreetEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<FootStreetEntity>> result) {
                super.onSuccess(result);
                // unbind in FoodStreetActivtiy_ViewBinding sets the bound views to null, so a
                // response that arrives after that stops here.
                if (mPullToRefreshScrollView == null) {
                    return;
                }
                // A stale response also skips onRefreshComplete; the newer request's callback
                // completes the refresh.
                if (requestId != requestSeq) {
                    return;
                }
                if (result.getResult().equals("success")) {
                    // The refresh state is taken when the request is sent, and page 1 always
                    // replaces the list.
                    if (requestState == Constants.RefreshState.STATE_REFRESH) {

                        adapter.addendData(result.getInfo(), true);
                    } else {
                        adapter.addendData(result.getInfo(), false);
                    }
                    adapter.updateAdapter();
                    // Based on requestPage, not the field, so the next page follows the page
                    // actually loaded.
                    currentPage = requestPage + 1;
                }
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView == null) {
                    return;
                }
                // currentPage is left unchanged, so the next request asks for the same page again.
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(FoodStreetActivtiy.this, ShangpinDetailActivity2.class);
        intent.putExtra("goodsId", adapter.getAdapterData().get(position).getGoodsId());
        startActivity(intent);
    }

    //顶部排序栏与悬浮排序栏的按钮互相同步选中状态
    @OnClick({R.id.radioButton5, R.id.radioButton6, R.id.radioButton7, R.id.radioButton8, R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4})
    public void onClick(View view) {
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        switch (view.getId()) {
            case R.id.radioButton1:
                // Choosing a non-price sort puts both price buttons back to the neutral paixu
                // icon.
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);

                radioButton5.setChecked(true);

                priceIndex = -1;
                sortType = "0";
                break;
            case R.id.radioButton2:
                radioButton6.setChecked(true);
                // Example: first price click (priceIndex 0) shows paixusheng on both bars and
                // sends "1"; the second click shows paixujiang and sends "2"; the third sends "1"
                // again.
                if (priceIndex == 1) {
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);

                    priceIndex = 0;
                    sortType = "2";
                } else {
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);

                    priceIndex = 1;
                    sortType = "1";
                }
                break;
            case R.id.radioButton3:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);

                radioButton7.setChecked(true);

                priceIndex = -1;
                sortType = "3";
                break;
            case R.id.radioButton4:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);

                radioButton8.setChecked(true);

                priceIndex = -1;
                sortType = "4";
                break;
            case R.id.radioButton5:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);

                radioButton1.setChecked(true);

                priceIndex = -1;
                sortType = "0";
                break;
            case R.id.radioButton6:
                // Same toggle as radioButton2, reading the shared priceIndex, so both bars always
                // show the same direction.
                radioButton2.setChecked(true);
                if (priceIndex == 1) {
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);

                    priceIndex = 0;
                    sortType = "2";
                } else {
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);

                    priceIndex = 1;
                    sortType = "1";
                }
                break;
            case R.id.radioButton7:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);

                radioButton3.setChecked(true);

                priceIndex = -1;
                sortType = "3";
                break;
            case R.id.radioButton8:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);

                radioButton4.setChecked(true);

                priceIndex = -1;
                sortType = "4";
                break;
        }
        // One request per click; the click listeners set up in FoodStreetActivtiy_ViewBinding are
        // debounced, so a double tap produces one reload.
        initData();
    }

    /**
     * Same reset as a sort click; sortType is kept, so the current sort is reloaded from page 1.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    /**
     * currentPage already points at the page after the last success. If nothing has loaded yet it
     * is still 1, and initData then treats the request as a replace.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

}
