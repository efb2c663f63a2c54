/*
 * Lists news notices page by page. initView attaches an adapter over a shared list to the
 * pull-to-refresh list view. initData then posts the user id and current page number and appends
 * the parsed NewsBean items to that list. Pulling down resets to page 1 and clears the list before
 * reloading; pulling up asks for the next page.
 */
package com.dordanor.fenxiao.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.adapter.NewsDetailAdapter;
import com.dordanor.fenxiao.bean.NewsBean;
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

public class NewsDetailFragment extends Fragment implements XListView.IXListViewListener {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title;
	@InjectView
	private XListView lv;

	/**
	 * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore adds
	 * one.
	 */
	private int page = 1;
	/**
	 * Owned by this fragment and shared with the adapter, which is notified after each change.
	 */
	private List<NewsBean> list = new ArrayList<NewsBean>();
	
	private NewsDetailAdapter adapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_detail, container, false);
		Handler_Inject.injectFragment(this, v);		
		return v;
	}


	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initView must come first, because it creates the adapter that the success callback of
		// initData notifies.
		initView();
		initData();
	}

	private void initData() {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		params.addBodyParameter("page", page+"");
		httpUtilsApi.sendUrl(getActivity(), Consts.NEWS_LIST, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(final String result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.optString("result").equals("success")) {
						String info = jsonObject.optString("info");
						// The info field is read as a string and parsed by Gson into a list; an
						// empty or missing value yields no items and the no-data toast.
						List<NewsBean> beans = new Gson().fromJson(info, new TypeToken<List<NewsBean>>() {
						}.getType());
						if (beans != null && beans.size() > 0) {
							list.addAll(beans);
						} else {
							Utils.toast(getActivity(), "暂无数据");
						}
						// Runs even when nothing was added, so a list cleared by a refresh is
						// redrawn empty.
						adapter.notifyDataSetChanged();
					} else {
						Utils.toast(getActivity(), jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.toast(getActivity(), "网络请求出错!");
				}

			}

			@Override
			public void OnFail(String error) {
				ToastUtil.show(getActivity(), R.string.http);
			}
		});
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(Utils.getCurrentHour());
			
	}


	private void initView() {
		adapter = new NewsDetailAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("新闻公告");
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
	}


	@Override
	public void onRefresh() {
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
	}


	@Override
	public void onLoadMore() {
		// Example: after the first load page is 1, so the first pull-up requests page 2 and
		// appends its items after those of page 1.
		page++;
		initData();		
	}

}
