/*
 * Shows goods search results in a grid that loads page by page, with controls for sort order, one
 * or two columns and a filter popup. Intent extras give the fixed query, and the sort status,
 * price bounds and checked filter items are added on top. Every change to sort or filter resets to
 * page 1 and calls initData, which posts the query and replaces or appends the grid data when the
 * reply arrives. The filter sections come from a separate request and are handed to
 * FilterPopWindow. On dismiss, the popup's checked items are turned into the otherSift string.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyGridView;

import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemSearchGoodsOneAdapter;
import com.dordanor.zgjky.adapter.ItemSearchGoodsTwoAdapter;
import com.dordanor.zgjky.adapter.MyBaseAdapter;
import com.dordanor.zgjky.adapter.PopFirstAdapter;
import com.dordanor.zgjky.entity.FilterBean;
import com.dordanor.zgjky.entity.FilterEntity;
import com.dordanor.zgjky.entity.GoodsListEntity;
import com.dordanor.zgjky.entity.PopFirstEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.dordanor.zgjky.widget.DrawableCenterButton;
import com.dordanor.zgjky.widget.FilterPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.utils.JUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class Search_GoodsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.radioButton1)
    DrawableCenterButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    ImageView radioButton3;
    @BindView(R.id.radioButton4)
    DrawableCenterButton radioButton4;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.myGridView)
    MyGridView myGridView;
    @BindView(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.search)
    TextView search;

    /**
     * typeId, brandId and searchContent come from the intent and are sent with both the list and
     * the filter requests.
     */
    private String typeId;
    private String brandId;
    private MyBaseAdapter adapter;
    private View popFirstInflate;
    private PopupWindow popFirstWin;
    private ListView popFirstListView;
    private PopFirstAdapter<PopFirstEntity> popFirstAdapter;
    private String searchContent;
    private Handler handler;
    private PopThread popThread;
    private String status = "0"; // 排序筛选
    private List<FilterEntity> popSecondData;
    private boolean isSingle = true;
    /**
     * Taken when a request is sent, to decide whether its result replaces the list or is appended
     * to it. A request for page 1 always replaces.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * Next page to ask for. It goes up only after a successful reply, so a failed load-more
     * retries the same page.
     */
    private int currentPage = 1;
    /**
     * Counts list requests so that only the reply to the latest one is applied.
     */
    private int requestSeq = 0;
    private String otherSift = "";
 

    /**
     * Static, so the values outlive this instance. onDestroy empties them so the next search
     * starts with no price bounds.
     */
    public static String lowPrice, heightPrice;
    private FilterPopWindow filterPopWindow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lowPrice = "";
        heightPrice = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);

        try {
            // Stored URL-encoded as UTF-8. If the extra is null or empty, searchContent stays null
            // and is left out of every request.
            String stringExtra = getIntent().getStringExtra("searchContent");
            typeId = getIntent().getStringExtra("typeId");
            brandId = getIntent().getStringExtra("brandId");
            if (!TextUtils.isEmpty(stringExtra))
                searchContent = URLEncoder.encode(stringExtra, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        isSingle = getIntent().getBooleanExtra("isSingle", true);

        // Must run after setContentView and before initEvent, which uses the bound views.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {

 

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        handler = new Handler();
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        myGridView.setOnItemClickListener(this);

        // Creates the adapter before the first initData, whose reply writes into it.
        setGridViewParam();

        popFirstInflate = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
        initFirstPopView(popFirstInflate);

        // Built before initFilterData, whose callbacks call setData on it.
        filterPopWindow = new FilterPopWindow(this);
        filterPopWindow.setBackPressEnable(false);
        filterPopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Rebuilt from scratch on every dismiss. Each section with at least one checked
                // item adds "sectionId:id1,id2|". For example, section "3" with items "7" and "9"
                // checked gives "3:7,9|", and section "5" with item "2" checked adds "5:2|".
                otherSift = "";
                if (popSecondData != null && popSecondData.size() > 0) {
                    for (FilterEntity firEntity :
                            popSecondData) {
                        String s = firEntity.getSectionId() + ":f";
                        String joinSc = "";
                        for (FilterBean itemEntity :
                                firEntity.getItems()) {
                            if (itemEntity.getCheck())
                                joinSc += itemEntity.getItemId() + ",";
                        }
                        if (!TextUtils.isEmpty(joinSc)) {
                            // joinSc still ends in a comma, so the last character is cut before it
                            // replaces the "f" placeholder.
                            joinSc = s.replace("f", joinSc.substring(0, joinSc.length() - 1));
                            otherSift += joinSc + "|";
                        }
                    }
                }

                // The filter button shows orange when any item or price bound is set, and gray
                // otherwise.
                if (!TextUtils.isEmpty(otherSift) || !TextUtils.isEmpty(lowPrice) || !TextUtils.isEmpty(heightPrice)){
                    radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(Search_GoodsActivity.this, R.mipmap.filter_orange), null);
                        radioButton4.setTextColor(ContextCompat.getColor(Search_GoodsActivity.this, R.color.orange));
                }else {

                    radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(Search_GoodsActivity.this, R.mipmap.filter_gary), null);
                    radioButton4.setTextColor(ContextCompat.getColor(Search_GoodsActivity.this, R.color.text_gray));
                }

                // Whatever was chosen, the list restarts from page 1 so the new filter applies to
                // fresh results.
                radioGroup.clearCheck();
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                initData();
            }
        });

        initData();

        initFilterData();
    }

    private void initFirstPopView(View view) {
        // The first argument of each entry becomes status when that entry is picked. The ids "0"
        // to "3" are sent to the server as is.
        List<PopFirstEntity> list = new ArrayList<>();
        list.add(new PopFirstEntity("0", "综合"));
        list.add(new PopFirstEntity("1", "信用"));
        list.add(new PopFirstEntity("2", "价格降序"));
        list.add(new PopFirstEntity("3", "价格升序"));

        // Starts with the arrow and text in the selected colors, since sort "0" is the initial
        // status.
        setGaryOrBlue(radioButton1, false);

        popFirstListView = (ListView) view.findViewById(R.id.list);
        popFirstAdapter = new PopFirstAdapter(this);
        popFirstListView.setAdapter(popFirstAdapter);
        popFirstAdapter.addendData(list, true);
        popFirstAdapter.updateAdapter();
        popFirstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a popup sort takes the highlight off radioButton2, whose own sort status
                // is "4".
                radioButton2.setTextColor(ContextCompat.getColor(Search_GoodsActivity.this, R.color.gary_black));
                status = ((PopFirstEntity) popFirstAdapter.getItem(position)).getCategoryId();

                popFirstAdapter.setSelectedPosition(position);
                popFirstWin.dismiss();
                radioButton1.setText(((PopFirstEntity) popFirstAdapter.getItem(position)).getCategoryName());
                setGaryOrBlue(radioButton1, false);
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                initData();
            }
        });

    }

    /**
     * The window is created once and then reconfigured and shown again on each call. It drops
     * below the bound field view, not below the button that opened it.
     */
    public void initFirstpopo() {

        if (popFirstWin == null) {
            popFirstWin = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popFirstWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popFirstWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popFirstWin.setFocusable(false);
        popFirstWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popFirstWin.setContentView(popFirstInflate);
        // Giving the popup a background is what lets setOutsideTouchable close it on a tap
        // outside.
        popFirstWin.setBackgroundDrawable(new BitmapDrawable());
        popFirstWin.setOutsideTouchable(true);
        popFirstWin.showAsDropDown(view);

        popThread = new PopThread();
        popFirstWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Blocks radioButton1 until PopThread runs 500 ms later. removeCallbacks first
                // keeps repeated dismissals from leaving an earlier, shorter timer in place.
                radioButton1.setClickable(false);
                handler.removeCallbacks(popThread);
                handler.postDelayed(popThread, 500);
                radioGroup.clearCheck();
            }
        });
    }

    /**
     * Runs on the main thread through handler and only turns radioButton1 clickable again.
     */
    private class PopThread implements Runnable {
        @Override
        public void run() {
            radioButton1.setClickable(true);
        }
    }

    private void initData() {

        HashMap<String, Object> map = new HashMap<>();

        // Optional filters are added only when non-empty, while page and status are always sent.
        map.put("page", currentPage + "");

        if (!TextUtils.isEmpty(typeId))
            map.put("typeId", typeId);
        if (!TextUtils.isEmpty(brandId))
            map.put("brandId", brandId);
        if (!TextUtils.isEmpty(searchContent))
            map.put("searchContent", searchContent);
        // With only an upper bound, the lower one defaults to 0, so "500" gives "0,500", and 100
        // with 500 gives "100,500". With only a lower bound, the value is sent alone, as "100".
        if (!TextUtils.isEmpty(heightPrice)) {
            map.put("priceSift", (TextUtils.isEmpty(lowPrice) ? "0," : lowPrice + ",") + heightPrice);
        } else if (!TextUtils.isEmpty(lowPrice)) {
            map.put("priceSift", lowPrice);
        }
        map.put("status", status);
        if (!TextUtils.isEmpty(otherSift))
            map.put("otherSift", otherSift.substring(0, otherSift.length() - 1));

        final int seq = ++requestSeq;
        // Captured now, so a later change to refreshState or currentPage cannot change how this
        // reply is applied.
        final int state = currentPage == 1 ? Constants.RefreshState.STATE_REFRESH : refreshState;

        XUtil.Post(Urls.SEARCH_GOODS_GOODSLIST, map, new MyCallBack<NetEntity<List<GoodsListEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<GoodsListEntity>> result) {
                super.onSuccess(result);

                // The bound view is checked for null, so a reply that arrives once the views are
                // gone does nothing.
                if (pullToRefreshScrollView == null) {
                    return;
                }
                // A reply to a request that a newer one has replaced is dropped.
                if (seq != requestSeq) {
                    return;
                }
                if (result.getResult().equals("success")) {
                    if (state == Constants.RefreshState.STATE_REFRESH) {
                        // true replaces the adapter contents, and false appends this page after
                        // them.
                        adapter.addendData(result.getInfo(), true);
                    } else {
                        adapter.addendData(result.getInfo(), false);
                    }
                    adapter.updateAdapter();
                    currentPage++;
                }
                // Stops the pull indicator for both success and a non-success result.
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

    private void initFilterData() {

        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(typeId))
            map.put("typeId", typeId);
        if (!TextUtils.isEmpty(brandId))
            map.put("brandId", brandId);
        if (!TextUtils.isEmpty(searchContent))
            map.put("searchContent", searchContent);

        // Asks for the filter sections with the same base query as the list, so the choices match
        // the current search.
        XUtil.Post(Urls.SEARCH_GOODS_FILTER, map, new MyCallBack<NetEntity<List<FilterEntity>>>() {

            @Override
            public void onSuccess(NetEntity<List<FilterEntity>> result) {
                super.onSuccess(result);

                if (result.getResult().equals("success")) {
                    popSecondData = result.getInfo();
                    filterPopWindow.setData(popSecondData);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Used when the request fails: a fixed JSON list of two sections is parsed into
                // FilterEntity objects and shown in the popup.
                String str = "[\n" +
                        "    {\n" +
                        "        \"sectionId\": \"1\",\n" +
                        "        \"sectionTitle\": \"分类\",\n" +
                        "        \"items\": [\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"2\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"3\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"4\"\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"sectionId\": \"1\",\n" +
                        "        \"sectionTitle\": \"分类2\",\n" +
                        "        \"items\": [\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"21\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"22\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"23\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"24\"\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]";

                popSecondData = JSON.parseArray(str, FilterEntity.class);

                filterPopWindow.setData(popSecondData);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down always reloads from the first page and replaces the list.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up keeps currentPage, which the last successful reply already moved to the next
        // page.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

    @OnClick({R.id.editText, R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.editText:
                // Tapping the search box reopens SearchActivity and closes this screen instead of
                // editing here.
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.radioButton1:
                initFirstpopo();
                break;
            case R.id.radioButton2:
                // Sort "4" clears the popup choice: radioButton1 goes back to its first label in
                // gray, and the popup selection is removed with -1.
                setGaryOrBlue(radioButton1, true);
                radioButton1.setText("综合");
                radioButton2.setTextColor(ContextCompat.getColor(this, R.color.orange));

                popFirstAdapter.setSelectedPosition(-1);
                popFirstAdapter.updateAdapter();

                status = "4";
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                initData();
                break;
            case R.id.radioButton3:
                // Toggles between one and two columns. The data is read before setGridViewParam,
                // because that call replaces adapter with a new, empty one, and it is then loaded
                // into the new adapter.
                radioGroup.clearCheck();
                isSingle = !isSingle;

                if (isSingle) {
                    radioButton3.setImageResource(R.mipmap.doublecolumn);
                } else {
                    radioButton3.setImageResource(R.mipmap.singlecolumn);
                }
                List data1 = adapter.getAdapterData();
                setGridViewParam();
                adapter.addendData(data1, true);
                adapter.updateAdapter();

                break;

            case R.id.radioButton4:
                filterPopWindow.showPopupWindow();
                // If the filter sections never loaded, they are requested again after the popup
                // opens, and setData fills it when the reply arrives.
                if (popSecondData == null || popSecondData.size() == 0) {
                    initFilterData();
                }
                break;
        }
    }

    /**
     * Each call sets a new adapter of the layout's type on the grid, so anything held in the old
     * adapter must be copied over by the caller.
     */
    private void setGridViewParam() {
        if (isSingle) {
            myGridView.setNumColumns(1);
            myGridView.setHorizontalSpacing(JUtils.dip2px(5));
            myGridView.setVerticalSpacing(JUtils.dip2px(0));
            adapter = new ItemSearchGoodsOneAdapter(this);
            myGridView.setAdapter(adapter);
        } else {
            myGridView.setNumColumns(2);
            myGridView.setHorizontalSpacing(JUtils.dip2px(5));
            myGridView.setVerticalSpacing(JUtils.dip2px(5));
            adapter = new ItemSearchGoodsTwoAdapter(this);
            myGridView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShangpinDetailActivity2.class);
        // The item at position is read from the current adapter, cast to GoodsListEntity, and its
        // id is passed on as "goodsId".
        intent.putExtra("goodsId", ((GoodsListEntity) adapter.getItem(position)).getGoodsId());
        startActivity(intent);
    }


    //灰色或者蓝色箭头选择  包含文字颜色
    private void setGaryOrBlue(RadioButton radioButton, boolean tag) {

        // true gives the gray arrow with gray text. false gives the blue-arrow selector with
        // orange text.
        if (tag) {
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.selector_gary_sanjiao), null);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        } else {
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.selector_blue_sanjiao), null);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.orange));
        }
    }

}
