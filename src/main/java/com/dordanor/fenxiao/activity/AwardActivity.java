/*
 * Shows a user's award records in four tabs, each a ViewPager page holding its own pull-to-refresh
 * XListView, while one AwardAdapter over one shared list feeds all four lists. The tab index
 * doubles as the server "type" parameter, so a tab tap, a swipe or the "tag" extra picks which
 * category is fetched. Changing page or pulling to refresh clears the list, resets page to 1 and
 * refetches. Loading more raises page and appends. initView must run before any fetch, because
 * initData stops the indicators on all four lists and uses the adapter.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.AwardAdapter;
import com.dordanor.fenxiao.bean.AwardBean;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.zgjky.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
@InjectLayer(R.layout.activity_award)
public class AwardActivity extends Activity implements XListView.IXListViewListener {

	private Context c = this;
	@InjectView(binders = {@InjectBinder(listeners = { OnClick.class }, method = "onClick")})
	private LinearLayout iv_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_01;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_02;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_03;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_04;
	private AwardAdapter adapter;
	private List<View> views;// ViewPager 的页面

	@InjectView
	private View v_01;
	@InjectView
	private View v_02;
	@InjectView
	private View v_03;
	@InjectView
	private View v_04;

	/**
	 * Taken from the inflated pages in initView rather than injected, so they stay null until
	 * initView has run.
	 */
	private XListView lv_01;
	private XListView lv_02;
	private XListView lv_03;
	private XListView lv_04;

	private View view1;
	private View view2;
	private View view3;
	private View view4;

	@InjectView
	private ViewPager viewPager;

	private int currIndex = 0;// 当前页卡编号
	/**
	 * Rows of the tab on screen only. Tab changes and refresh clear it, load more appends to it,
	 * and every list shows it through the one adapter.
	 */
	private List<AwardBean> list = new ArrayList<AwardBean>();

	@InjectInit
	protected void onCreate() {
		initView();
		// initView has set type to the tab the "tag" extra opens.
		initData(type);
	}

	/**
	 * 1-based page sent to the server. onRefresh and switching tabs both reset it.
	 */
	private int page = 1;// 当前页码
	/**
	 * Server category, the current tab index as a string from "0" to "3". onRefresh and onLoadMore
	 * reuse it.
	 */
	private String type = "0";
	/**
	 * Start tab from the intent's "tag" extra, 0 when absent.
	 */
	private int tag = 0;

	// 获取列表；
	private void initData(String type) {
		// Posts userid, type and page to the award list endpoint and handles the reply in the
		// listener below.
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page+"");
		api.sendUrl(c, Consts.AWARD_LIST, "post", params, true,
				new HttpUtilsApi.URLSuccessListenter() {

					@Override
					public void OnSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							// On "success" the "info" JSON array becomes AwardBean objects added
							// after the rows already held, so page 2 lands under page 1. An empty
							// or missing array only shows the no-data toast and leaves the list as
							// it was.
							if (object.optString("result").equals("success")) {
								String info = object.optString("info");
								List<AwardBean> data = new Gson().fromJson(
										info, new TypeToken<List<AwardBean>>() {
										}.getType());
								if (data != null && data.size() > 0) {
									list.addAll(data);
								} else {
									Utils.toast(c, "暂无数据");
								}
								// Runs even when nothing was added, so a list just cleared by a
								// tab change redraws empty.
								adapter.notifyDataSetChanged();
							} else {
								// Any other result shows the server's "message". Unparseable JSON
								// falls to the network error toast below.
								Utils.toast(c, object.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.toast(c, "网络请求出错!");
						}

					}

					@Override
					public void OnFail(String result) {
						Utils.toast(c, "网络请求出错!");
					}
				});
		// One listener serves all four lists and is not told which one fired, so every list's
		// refresh and load-more indicator is stopped and stamped with the current hour.
		lv_01.stopRefresh();
		lv_01.stopLoadMore();
		lv_01.setRefreshTime(Utils.getCurrentHour());
		lv_02.stopRefresh();
		lv_02.stopLoadMore();
		lv_02.setRefreshTime(Utils.getCurrentHour());
		lv_03.stopRefresh();
		lv_03.stopLoadMore();
		lv_03.setRefreshTime(Utils.getCurrentHour());
		lv_04.stopRefresh();
		lv_04.stopLoadMore();
		lv_04.setRefreshTime(Utils.getCurrentHour());
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tv_title.setText("奖励记录");
		List<View> view = new ArrayList<View>();
		view.add(v_01);
		view.add(v_02);
		view.add(v_03);
		view.add(v_04);
		// Sets each tab underline to a quarter of the screen width.
		for (int i = 0; i < view.size(); i++) {
			changeViewWH(view.get(i));
		}
		List<TextView> textviews = new ArrayList<TextView>();
		textviews.add(tv_01);
		textviews.add(tv_02);
		textviews.add(tv_03);
		textviews.add(tv_04);
		for (int i = 0; i < textviews.size(); i++) {
			changeViewWH(textviews.get(i));
		}
		// All four pages come from the same layout, so each has its own XListView with id lv.
		views = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.viewpager_award, null);
		view2 = mInflater.inflate(R.layout.viewpager_award, null);
		view3 = mInflater.inflate(R.layout.viewpager_award, null);
		view4 = mInflater.inflate(R.layout.viewpager_award, null);
		lv_01 = (XListView) view1.findViewById(R.id.lv);
		lv_02 = (XListView) view2.findViewById(R.id.lv);
		lv_03 = (XListView) view3.findViewById(R.id.lv);
		lv_04 = (XListView) view4.findViewById(R.id.lv);
		lv_01.setPullLoadEnable(true);
		lv_01.setPullRefreshEnable(true);
		lv_01.setXListViewListener(this);
		lv_02.setPullLoadEnable(true);
		lv_02.setPullRefreshEnable(true);
		lv_02.setXListViewListener(this);
		lv_03.setPullLoadEnable(true);
		lv_03.setPullRefreshEnable(true);
		lv_03.setXListViewListener(this);
		lv_04.setPullLoadEnable(true);
		lv_04.setPullRefreshEnable(true);
		lv_04.setXListViewListener(this);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// Pages come from the views list in order, so page index i is tab i and type i.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		
		Intent intent = getIntent();
		if(intent!=null){
			tag = intent.getIntExtra("tag", 0);
		}
		// For example, tag 2 gives type "2", opens the third page and highlights the third tab. A
		// tag outside 0 to 3 leaves the tab colors unchanged.
		type = String.valueOf(tag);
		// The page change listener is attached only at the end of this method, so this first
		// selection fires no fetch. onCreate loads the start tab itself.
		viewPager.setCurrentItem(tag);
		cheageColor(tag);
		// One adapter on all four lists, so whichever page is visible shows the same list.
		adapter = new AwardAdapter(c, list);
		lv_01.setAdapter(adapter);
		lv_02.setAdapter(adapter);
		lv_03.setAdapter(adapter);
		lv_04.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Serves the prebuilt page views directly. Each view is its own page key, so instantiateItem
	 * returns the view and isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page under any children the container already holds.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Reads the pager's current item instead of position to pick the tab color and the
			// type.
			cheageColor(viewPager.getCurrentItem());
			// Resets page and empties the list before fetching, so rows from the previous tab
			// never mix with the new one.
			page = 1;
			switch (viewPager.getCurrentItem()) {
			case 0:
				type = "0";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("0");
				break;
			case 1:
				type = "1";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("1");
				break;
			case 2:
				type = "2";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("2");
				break;
			case 3:
				type = "3";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("3");
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Highlights one tab: its underline shows and its text turns the accent color, while the other
	 * three underlines hide and their text goes gray. A position outside 0 to 3 changes nothing.
	 */
	private void cheageColor(int position) {
		switch (position) {
		case 0:
			v_01.setVisibility(View.VISIBLE);
			v_02.setVisibility(View.INVISIBLE);
			v_03.setVisibility(View.INVISIBLE);
			v_04.setVisibility(View.INVISIBLE);
			tv_01.setTextColor(Color.parseColor("#FF5C49"));
			tv_02.setTextColor(Color.parseColor("#626262"));
			tv_03.setTextColor(Color.parseColor("#626262"));
			tv_04.setTextColor(Color.parseColor("#626262"));
			break;
		case 1:
			v_02.setVisibility(View.VISIBLE);
			v_01.setVisibility(View.INVISIBLE);
			v_03.setVisibility(View.INVISIBLE);
			v_04.setVisibility(View.INVISIBLE);
			tv_02.setTextColor(Color.parseColor("#FF5C49"));
			tv_01.setTextColor(Color.parseColor("#626262"));
			tv_03.setTextColor(Color.parseColor("#626262"));
			tv_04.setTextColor(Color.parseColor("#626262"));
			break;
		case 2:
			v_03.setVisibility(View.VISIBLE);
			v_02.setVisibility(View.INVISIBLE);
			v_01.setVisibility(View.INVISIBLE);
			v_04.setVisibility(View.INVISIBLE);
			tv_03.setTextColor(Color.parseColor("#FF5C49"));
			tv_01.setTextColor(Color.parseColor("#626262"));
			tv_02.setTextColor(Color.parseColor("#626262"));
			tv_04.setTextColor(Color.parseColor("#626262"));
			break;
		case 3:
			v_04.setVisibility(View.VISIBLE);
			v_02.setVisibility(View.INVISIBLE);
			v_03.setVisibility(View.INVISIBLE);
			v_01.setVisibility(View.INVISIBLE);
			tv_04.setTextColor(Color.parseColor("#FF5C49"));
			tv_03.setTextColor(Color.parseColor("#626262"));
			tv_01.setTextColor(Color.parseColor("#626262"));
			tv_02.setTextColor(Color.parseColor("#626262"));
			break;
		default:
			break;
		}

	}

	/**
	 * Overwrites the width in the view's existing layout params. For example, a 1080-pixel-wide
	 * screen gives 270 pixels, so the four tabs fill the row.
	 */
	private void changeViewWH(View view) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = screenWidth / 4;
		view.setLayoutParams(params);
	}

	/**
	 * A tab tap only moves the pager and recolors. The data fetch comes from onPageSelected when
	 * the page changes.
	 */
	private void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_01:
			viewPager.setCurrentItem(0);
			cheageColor(0);
			break;
		case R.id.tv_02:
			viewPager.setCurrentItem(1);
			cheageColor(1);
			break;
		case R.id.tv_03:
			viewPager.setCurrentItem(2);
			cheageColor(2);
			break;
		case R.id.tv_04:
			viewPager.setCurrentItem(3);
			cheageColor(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull to refresh starts the current tab over from page 1 with an empty list.
		page  = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		initData(type);
	}

	@Override
	public void onLoadMore() {
		// For example, page 1 becomes 2, and that page's rows are appended to the list without
		// clearing it.
		page++;
		initData(type);
	}
}
