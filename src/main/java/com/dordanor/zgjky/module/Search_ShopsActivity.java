/*
 * Shows the result pages of a shop search and loads them from the server one page at a time.
 * onCreate URL-encodes the search text and binds the views. initEvent then wires the listeners and
 * creates the adapter, and initData posts the page number and the encoded text to
 * Consts.SEEK_STORE_LIST. The two pull handlers set currentPage and refreshState before calling
 * initData again, and the reply callback reads refreshState to decide how its rows join the
 * adapter. A tap on a row passes that row's shop id to DianPuActivity.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemSearchShopsAdapter;
import com.dordanor.zgjky.entity.ShopsListEntity;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Shop search result screen: the shops whose names match the "searchContent" extra, each with a
 * few of its goods. Pull down reloads page 1, pull up appends the next page; a shop row opens the
 * shop and a goods cell opens the goods.
 */
public class Search_ShopsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        AdapterView.OnItemClickListener {

    private ImageView back;
    private EditText editText;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private MyListView listView;

    private ItemSearchShopsAdapter<ShopsListEntity> adapter;
    /** The search text, URL-encoded once as the goods search sends it. */
    private String searchContent = "";
    /**
     * Set by the pull handlers and read in the reply callback; it starts as STATE_REFRESH so the
     * first load is handled like a pull-down.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /** Page to request next; advanced only after a successful reply. */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shops);
        String stringExtra = getIntent().getStringExtra("searchContent");
        try {
            if (!TextUtils.isEmpty(stringExtra)) {
                // URLEncoder uses form encoding, so for example "a b" becomes "a+b"; an empty or
                // missing extra leaves searchContent as "" and the request goes out with an empty
                // searchStr.
                searchContent = URLEncoder.encode(stringExtra, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; searchContent would then stay empty.
            e.printStackTrace();
        }
        back = (ImageView) findViewById(R.id.back);
        editText = (EditText) findViewById(R.id.editText);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        listView = (MyListView) findViewById(R.id.myListView);
        editText.setText(stringExtra);
        // initEvent must run first: it creates the adapter that the reply callback writes into.
        initEvent();
        initData();
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Like the goods results, tapping the search box goes back to the search entry screen.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Search_ShopsActivity.this, SearchActivity.class));
                finish();
            }
        });
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        listView.setAdapter(adapter = new ItemSearchShopsAdapter<ShopsListEntity>(this));
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage + "");
        map.put("searchStr", searchContent);
        XUtil.Post(Consts.SEEK_STORE_LIST, map, new MyCallBack<NetEntity<List<ShopsListEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<ShopsListEntity>> result) {
                super.onSuccess(result);
                // A reply arriving after the screen began closing changes nothing, including the
                // refresh indicator.
                if (isFinishing()) {
                    return;
                }
                if ("success".equals(result.getResult())) {
                    // The flag is true after the first load and after a pull-down, and false after
                    // a pull-up.
                    adapter.addendData(result.getInfo(), refreshState == Constants.RefreshState.STATE_REFRESH);
                    adapter.updateAdapter();
                    // Example: the first load sends page 1 and moves to 2, a pull-up sends 2 and
                    // moves to 3, and a pull-down resets to 1 before sending.
                    currentPage++;
                }
                // Runs for every reply that was not dropped above, also when result is not
                // "success", so the pull indicator stops.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Neither the page nor the rows change on failure, so the next pull-up asks for
                // the same page again.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DianPuActivity.class);
        intent.putExtra("shopId", adapter.getItem(position).getShopId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page is reset before the request, so the reload always asks for page 1 whatever was
        // loaded before.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
