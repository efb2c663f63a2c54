/*
 * Fetches a shop's goods categories and lists them: onCreate reads the "shopId" extra, wires the
 * back button, then getdate posts the id to the category endpoint. A "success" reply has its info
 * field parsed with Gson into a DianpuFenlei, whose second-level entries are appended to its
 * first-level list. That single list backs the ListView adapter; other replies toast the server
 * message.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dordanor.manystores.adapter.DianpuFenleiYijiAdapter;
import cn.dordanor.manystores.entity.DianpuFenlei;
import cn.dordanor.manystores.entity.DpYijifenlei;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: DianpuFenleiActivity
 * @Description: 店铺分类界面
 */
public class DianpuFenleiActivity extends Activity implements OnClickListener {
	private ImageView back;
	private ListView list;
	private DianpuFenlei dianpuFenlei;
	private String shopId = "";
	private AlertDialogUtil alertDialogUtil;
	private HttpUtils http;
	private List<DpYijifenlei> yijilists;
	private DpYijifenlei quanbufenlei;
	private List<DpYijifenlei> erjilist;
	private DianpuFenleiYijiAdapter dianpuFenleiYijiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpufenlei);
		shopId = getIntent().getStringExtra("shopId");
		alertDialogUtil = new AlertDialogUtil(this);
		init();
		// The request is sent once per creation; nothing reloads it on restart.
		getdate();
	}

	private void getdate() {
		// HttpUtils is created on first use and kept in the field.
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("shopId", shopId);
		alertDialogUtil.show();
		http.send(HttpMethod.POST, Consts.Dianpufenlei_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(DianpuFenleiActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							String result = object.optString("result");
							String msg = object.optString("message");
							if ("success".equals(result)) {
								// The info field is read as a string and parsed separately from
								// the outer object.
								dianpuFenlei = GsonUtils.JsonToBean(object
										.optString("info"),
										DianpuFenlei.class);
								yijilists = dianpuFenlei.getOneLevel();
								erjilist = dianpuFenlei.getTwoLevel();
								// addAll changes the first-level list in place, so the adapter
								// gets one list with every first-level entry followed by every
								// second-level one; for example 3 and 5 entries give 8 rows.
								yijilists.addAll(erjilist);
								dianpuFenleiYijiAdapter = new DianpuFenleiYijiAdapter(
										DianpuFenleiActivity.this, yijilists,
										shopId);
								list.setAdapter(dianpuFenleiYijiAdapter);
							} else {
								ToastUtil.show(DianpuFenleiActivity.this, msg);
							}
						} catch (JSONException e) {
							// A malformed reply is only logged and the list is left unset.
							e.printStackTrace();
						}
					}
				});
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

}
