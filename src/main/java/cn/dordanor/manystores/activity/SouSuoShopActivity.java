/*
 * Searches stores by the text in the search box and lists the matches in a pull-to-refresh
 * XListView. The ioc annotations supply the layout and views and call onCreate, which sets up the
 * list and runs the first search. initData posts the encoded text and the current page to
 * Consts.SEEK_STORE_LIST and appends the parsed rows to list, the same list the adapter shows.
 * Refresh and a keyboard search reset page to 1 and clear the rows first; load-more raises page
 * and appends.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.SouSouShopAdapter;
import com.dordanor.fenxiao.bean.SeekShop;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.zgjky.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_sousous_shop)
public class SouSuoShopActivity extends Activity implements XListView.IXListViewListener{
	private Context context = this;
	/**
	 * The binder sends back's clicks to the private onClick method below.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private ImageView back;
	@InjectView
	private EditText sousuo;
	@InjectView
	private XListView lv;
	/**
	 * Next page to request. It starts at 1, is reset by refresh or a new search, and is never
	 * lowered after a failed load.
	 */
	private int page=1;
	private List<SeekShop> list =new ArrayList<SeekShop>();
	private SouSouShopAdapter adapter;
	
	@InjectInit
	protected void onCreate() {
		initView();
		try {
			initData();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**
	 * Sends one page request. On "success" the "info" array is parsed with Gson into SeekShop rows
	 * and appended; any other result shows the server's message. This method only appends, so
	 * callers that want a fresh list clear it first.
	 */
	private void initData() throws UnsupportedEncodingException {
		String shopname = sousuo.getText().toString().trim();
		// UTF-8 is always supported, so the declared exception does not arise in practice.
		String encode = URLEncoder.encode(shopname, "UTF-8");
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams prams = new RequestParams();
		prams.addBodyParameter("searchStr", encode);
		prams.addBodyParameter("page", page+"");
		api.sendUrl(context, Consts.SEEK_STORE_LIST, "post", prams, true, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if(json.optString("result").equals("success")){
						String info = json.optString("info");
						Gson gson = new Gson();
						List<SeekShop> newdata = gson.fromJson(info,new TypeToken<List<SeekShop>>() {}.getType());
						// Gson yields null for an "info" that is missing or the literal null.
						if (newdata != null && newdata.size() > 0) {
							list.addAll(newdata);
						} else {
							Utils.toast(context,"暂无数据");
						}
						adapter.notifyDataSetChanged();
					}else{
						Utils.toast(context, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.toast(context, "网络请求出错!");
				}
			}
			@Override
			public void OnFail(String result) {
				ToastUtil.show(context, R.string.http);
			}
		});
		// These run as soon as sendUrl returns, not inside the callback.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void initView() {
		adapter = new SouSouShopAdapter(context, list);
		lv.setAdapter(adapter);
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		
		String shop = getIntent().getStringExtra("shop");
		
		sousuo.setText(shop);
		// Puts the cursor after the text; this needs the "shop" extra, since a null would fail on
		// length().
		sousuo.setSelection(shop.length());
		sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action runs a new query and is consumed; other actions return
				// false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) sousuo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                    try {
                        // A new search clears the rows and starts again from the first page.
                        page=1;
                        list.clear();
                        adapter.notifyDataSetChanged();
						initData();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                    return true;  
                }
				return false;  
			}
		});
	}

	@Override
	public void onRefresh() {
		page=1;
		try {
			list.clear();
			adapter.notifyDataSetChanged();
			initData();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		// Example: the first load uses page 1, and two pulls up then ask for pages 2 and 3.
		page++;
		try {
			initData();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
