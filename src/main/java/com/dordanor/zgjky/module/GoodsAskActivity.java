/*
 * Lists the questions asked about one goods item, fetched page by page from the ask-list endpoint
 * with the page number and the goodsId from the launching intent. Pull down, pull up and a return
 * from the question form all lead into initData, after first setting currentPage and refreshState.
 * The shared callback reads refreshState to decide how addendData is called, and it advances
 * currentPage only on a successful result. The submit button opens AskQuestionActivity with the
 * same goodsId, and the list reloads from page 1 when that screen returns.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemGoodsaskAdapter;
import com.dordanor.zgjky.entity.AskListEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

public class GoodsAskActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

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
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listView)
    MyListView listView;
    @BindView(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.bottomLay)
    LinearLayout bottomLay;

    /**
     * Read once in onCreate. If the extra is absent it stays null, and the string concatenation in
     * initData then sends the text "null".
     */
    private String goodsId;

    private ItemGoodsaskAdapter adapter;
    /**
     * Each caller of initData sets this before the request. A refresh passes true to addendData
     * and a load-more passes false.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * Next page to request. It grows only after a successful response, so a failed or non-success
     * load asks for the same page on the next pull up.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsId = getIntent().getStringExtra("goodsId");
        setContentView(R.layout.activity_goodsask);
        // Must follow setContentView so the bound views exist, because every init method below
        // uses the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        // Runs after initEvent because the response callback writes into the adapter created
        // there.
        initData();
    }

    private void initToolbar() {
        // 去除默认Padding
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("商品咨询");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }

    private void initEvent() {
        // BOTH lets the view call both onPullDownToRefresh and onPullUpToRefresh below.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        listView.setAdapter(adapter = new ItemGoodsaskAdapter(this));
    }

    public void initData() {
        HashMap map = new HashMap();
        map.put("page", ""+currentPage);
        map.put("goodsId",""+goodsId);
        XUtil.Post(Urls.GOODSDETAIL_ASKLIST, map, new MyCallBack<NetEntity<List<AskListEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<AskListEntity>> result) {
                super.onSuccess(result);
                // The field is null once the view binding's unbind has run, so a reply that
                // arrives after that is dropped here.
                if (pullToRefreshScrollView == null) {
                    return;
                }
                // Any result other than "success" leaves the list and the page number unchanged,
                // but the refresh indicator below still stops.
                if (result.getResult().equals("success")){
                    if (refreshState == Constants.RefreshState.STATE_REFRESH){
                        adapter.addendData(result.getInfo(), true);
                    } else {
                        adapter.addendData(result.getInfo(), false);
                    }
                    adapter.updateAdapter();

                    // Example: after page 1 loads, currentPage becomes 2, so the next pull up asks
                    // for page 2.
                    currentPage++;
                }
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (pullToRefreshScrollView == null) {
                    return;
                }
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        Intent intent = new Intent(this, AskQuestionActivity.class);
        intent.putExtra("goodsId", goodsId);
        // onActivityResult matches request code 100 to trigger the reload.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the list reloads from page 1 whenever the question
        // screen returns for this request, including after a cancel.
        if (requestCode == 100) {
            // 刷新咨询列表
            currentPage = 1;
            refreshState = Constants.RefreshState.STATE_REFRESH;
            initData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is left as it is because it already points at the page after the last one
        // loaded.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
