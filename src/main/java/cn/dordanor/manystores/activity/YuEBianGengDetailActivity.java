/*
 * Shows a paged list of balance change records that loads more when pulled up and restarts when
 * pulled down. The IoC annotations inflate the layout, bind the views and the back-button click,
 * then run onCrate. onCrate wires the list to the adapter and calls initData. initData posts the
 * user id, recordType and current page, then appends the parsed rows to the list the adapter
 * shares. onRefresh and onLoadMore move the page number and call initData again.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YuEAdapter;
import cn.dordanor.manystores.entity.YueBean;
import cn.dordanor.manystores.utils.Consts;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额变更明细
 */
@InjectLayer(R.layout.activity_yue_detail)
public class YuEBianGengDetailActivity extends Activity implements XListView.IXListViewListener {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	private ImageView back;
	@InjectView
	private XListView lv;
	@InjectView
	private TextView title;
	private YuEAdapter adapter;


	/**
	 * One-based page number sent to the server; it goes up by one per load-more and resets to 1 on
	 * refresh.
	 */
	private int page = 1;
	private Context c = this;

	/**
	 * Defaults to "1" unless the launching intent supplies a non-empty recordType.
	 */
	private String recordType = "1";

	/**
	 * Backing list shared with the adapter, so changes here show after notifyDataSetChanged.
	 */
	private List<YueBean> list = new ArrayList<>();

	/**
	 * Runs after the injection library has bound the annotated views, so lv and title are not null
	 * here.
	 */
	@InjectInit
	private void onCrate() {
		adapter = new YuEAdapter(c, list);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);

		Intent intent = getIntent();
		// An extra record type also brings its own title from the "name" extra; without it the
		// default type and a fixed title are used.
		if (!TextUtils.isEmpty(intent.getStringExtra("recordType"))) {
			recordType = intent.getStringExtra("recordType");
			title.setText(intent.getStringExtra("name"));
		} else {
			title.setText("余额变更明细");
		}
		initData();
	}

	private void initData() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		params.addBodyParameter("recordType", recordType);
		params.addBodyParameter("page", page + "");
		api.sendUrl(c, Consts.YUE_LIST, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String result) {
				try {
					JSONObject o = new JSONObject(result);
					// On success the "info" string is parsed by Gson as a JSON array of records
					// and appended, so each page adds to the rows already shown.
					if (o.optString("result").equals("success")) {
						String info = o.optString("info");
						List<YueBean> list1 = new Gson().fromJson(info, new TypeToken<List<YueBean>>() {
						}.getType());
						if (list1.size() > 0) {
							list.addAll(list1);
						}
						adapter.notifyDataSetChanged();
					} else {
						Utils.toast(c, o.optString("message"));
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
		lv.stopLoadMore();
		lv.stopRefresh();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;

		}

	}

	@Override
	public void onRefresh() {
		// Clears the old rows before reloading page 1, so refreshed data is not stacked on top of
		// them.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		page += 1;
		initData();
	}
}
