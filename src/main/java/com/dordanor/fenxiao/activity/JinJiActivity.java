/*
 * Shows a paged list of promotion records for the current user in a pull-to-refresh XListView.
 * initData posts ConstantValues.UserId and the current page to Consts.JIN_JI_LIST. It appends the
 * parsed AwardBean items to the list that the adapter shares. onRefresh resets to page 1 and
 * clears that list first, while onLoadMore advances the page and appends. All three requests go
 * through the same initData path.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.JinJiAdapter;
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

/**
 * 晋级记录页面
 * 
 */
@InjectLayer(R.layout.activity_jinji)
public class JinJiActivity extends Activity implements XListView.IXListViewListener {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private XListView lv;
	private Context c = this;
	@InjectView
	private TextView tv_title;
	/**
	 * Backing list shared with the adapter. It is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<AwardBean> list = new ArrayList<>();
	private JinJiAdapter adapter;
	/**
	 * 1-based page number sent with each request.
	 */
	private int page = 1;

	@InjectInit
	protected void onCreate() {
		tv_title.setText(" 晋级记录");
		adapter = new JinJiAdapter(JinJiActivity.this, list);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		initData();
	}

	private void initData() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		params.addBodyParameter("page", page + "");
		api.sendUrl(c, Consts.JIN_JI_LIST, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.optString("result").equals("success")) {
						// The info field is read as text and parsed by Gson as a JSON array of
						// AwardBean.
						String string = object.optString("info");
						Gson gson = new Gson();
						List<AwardBean> list2 = gson.fromJson(string, new TypeToken<List<AwardBean>>() {
						}.getType());
						// A null or empty page appends nothing and shows 暂无数据. The adapter is
						// notified in either case.
						if (list2 != null && list2.size()>0) {
							list.addAll(list2);
						}else{
							Utils.toast(c, "暂无数据");
						}
						adapter.notifyDataSetChanged();
					} else {
						Utils.toast(c, object.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.toast(c, "网络请求出错!");
				}
			}
			@Override
			public void OnFail(String response) {
				Utils.toast(c, "网络请求出错!");
			}
		});
		// These calls run once sendUrl returns, outside the callbacks. They end the header and
		// footer loading state and stamp the refresh time.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared before the request, so it stays empty if the reload fails.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// Pages go 1, then 2, 3 and so on, and each page's results are appended after the earlier
		// ones.
		page++;
		initData();
	}
}
