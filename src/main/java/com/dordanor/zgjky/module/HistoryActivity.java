/*
 * Shows the logged-in user's browsing history as named sections of goods, loaded page by page with
 * the user id and the page number. Only pulling from the end is enabled, so new pages come from
 * pull up, while page 1 is requested in onCreate and again after the history is cleared. The
 * delete icon in the toolbar opens a confirmation dialog whose confirm button calls delete. A
 * successful clear resets currentPage and refreshState before reloading. On load-more, the
 * callback joins a section that was split across two pages so it shows as one.
 */
package com.dordanor.zgjky.module;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.adapter.ItemHistoryAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.HistoryEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evlero.framelibrary.R;

import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(com.dordanor.zgjky.R.id.mTitle)
    TextView mTitle;
    @BindView(com.dordanor.zgjky.R.id.mRight)
    TextView mRight;
    @BindView(com.dordanor.zgjky.R.id.mRightImg)
    ImageView mRightImg;
    @BindView(com.dordanor.zgjky.R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(com.dordanor.zgjky.R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(com.dordanor.zgjky.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dordanor.zgjky.R.id.pullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(com.dordanor.zgjky.R.id.myListView)
    MyListView myListView;

    /**
     * Each entry is a section with a name and its own goods list, and the load-more path edits
     * these lists in place.
     */
    private ItemHistoryAdapter<HistoryEntity> adapter;
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * Next page to request. It moves forward only after a successful response.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dordanor.zgjky.R.layout.activity_history);
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        // Called after initEvent because the callback writes into the adapter created there.
        initData();
    }

    private void initEvent() {
        // PULL_FROM_END enables only the pull-up gesture, so no gesture reaches
        // onPullDownToRefresh in this mode.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        myListView.setAdapter(adapter = new ItemHistoryAdapter<>(this));
    }

    private void initToolbar() {
        // 去除默认Padding
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mLeft.setBackgroundResource(com.dordanor.zgjky.R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("历史足迹");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(this, com.dordanor.zgjky.R.color.black_333333));
        // This is the icon whose clicks the view binding routes to onClick.
        mRightImg.setImageResource(com.dordanor.zgjky.R.mipmap.delete_gary);
        setSupportActionBar(toolbar);
    }

    @OnClick(com.dordanor.zgjky.R.id.mRightImg)
    public void onClick() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // This copy becomes the dialog's content, and its buttons are the ones that get listeners
        // below.
        View mDialogView = LayoutInflater.
                from(this).
                inflate(com.dordanor.zgjky.R.layout.dialog_shanchu, null);
        dlg.setView(getLayoutInflater().inflate(com.dordanor.zgjky.R.layout.dialog_shanchu, null));
        dlg.show();
        Window window = dlg.getWindow();
        // Done after show(), because showing an AlertDialog installs its own layout, which would
        // otherwise replace this view. The copy passed to setView is replaced here.
        window.setContentView(mDialogView);
        ((TextView) mDialogView.findViewById(com.jude.utils.R.id.title)).setText("确定清空历史足迹？");
        TextView lay_queding = (TextView) mDialogView.findViewById(com.dordanor.zgjky.R.id.queding);
        TextView lay_quxiao = (TextView) mDialogView.findViewById(com.dordanor.zgjky.R.id.quxiao);
        lay_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        lay_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request, so it is gone whatever the server
                // replies.
                dlg.dismiss();
                delete();
            }
        });
    }

    // 清空
    private void delete() {
        HashMap<String, Object> map = new HashMap<>();
        // Only the user id is sent, so the request covers that user's whole history rather than
        // one page.
        map.put("userId", ToolApplication.getLoginUserId());
        XUtil.Post(Urls.CLEARFOOTPRINT, map, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                super.onSuccess(result);
                if (mPullToRefreshScrollView == null) {
                    return;
                }
                // Comparing from the literal side also treats a null result as a failure. On
                // success the list reloads from page 1 in refresh mode.
                if ("success".equals(result.getResult())){
                    // 删除成功，调用刷新
                    refreshState = Constants.RefreshState.STATE_REFRESH;
                    currentPage = 1;
                    initData();
                }
                // The server message is shown for every reply that reaches this line, whether or
                // not it succeeded.
                Toast.makeText(HistoryActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                // Stops the refresh indicator whether or not the clear succeeded.
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView == null) {
                    return;
                }
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initData() {
        HashMap map = new HashMap();
        map.put("page", "" + currentPage);
        map.put("userId", ToolApplication.getLoginUserId());
        XUtil.Post(Urls.FOOTPRINT, map, new MyCallBack<NetEntity<List<HistoryEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<HistoryEntity>> result) {
                super.onSuccess(result);
                if (mPullToRefreshScrollView == null) {
                    return;
                }
                if (result.getResult().equals("success")){
                    // A refresh passes true to addendData, and a load-more passes false after the
                    // merge below.
                    if (refreshState == Constants.RefreshState.STATE_REFRESH){
                        adapter.addendData(result.getInfo(), true);
                    } else {
                        // Both lists must be non-empty before the first new section and the last
                        // shown section can be read.
                        if (adapter.getCount() > 0 && result.getInfo().size() > 0) {
                            // Example: the shown list ends with section A holding 3 goods and the
                            // new page starts with A holding 2. The shown A ends up with 5 goods
                            // and the new A is removed, so the rest of the page is appended after
                            // it and A appears once.
                            if (result.getInfo().get(0).getSectionName().equals(adapter.getAdapterData().get(adapter.getCount() - 1).getSectionName())) {
                                adapter.getAdapterData().get(adapter.getCount() - 1).getGoodsList().addAll(result.getInfo().get(0).getGoodsList());
                                result.getInfo().remove(0);
                            }
                        }
                        adapter.addendData(result.getInfo(), false);
                    }
                    // updateAdapter redraws the list, including any section whose goods list grew
                    // in place above.
                    adapter.updateAdapter();

                    currentPage++;
                }
                // Runs on every success reply, so the pull-up indicator stops even when nothing
                // was added.
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView == null) {
                    return;
                }
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets to page 1 in refresh mode. With the mode set in initEvent, no gesture triggers
        // this.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Keeps currentPage, which already names the page after the last one loaded.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
