/*
 * Lists the user's addresses for management rather than for picking, reusing the picker's layout
 * with a different title and the manage button hidden. onStart calls getlistdata every time the
 * screen becomes visible, so changes made on the detail or add screens appear on return.
 * getlistdata sends the same list request as the picker and fills model with Addresses, but marks
 * no entry as chosen. Tapping a row opens AddressDetailActivity with that address, and the add
 * button opens Public_Address_Activity in "xinzeng" mode.
 */
package cn.dordanor.manystores.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.adapter.AddressMnagerAdapter;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ImageView back;// 返回
	private TextView manager;// 管理
	private TextView title;
	private ListView lv_address;
	private AddressMnagerAdapter gladapter;
	/**
	 * Static client for this class only, separate from the one in AddressActivity; getlistdata
	 * creates it on first use.
	 */
	public static HttpUtils http;
	/**
	 * Row positions in the list map one to one onto this list, which onItemClick indexes directly.
	 */
	private ArrayList<Addresses> model;

	private TextView xinzeng;// 新增
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the picker screen, so the title and manage button are adjusted in
		// initView.
		setContentView(R.layout.activity_address);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getlistdata();
	}

	public void initView() {

		title = (TextView) this.findViewById(com.jude.utils.R.id.title);
		title.setText("\u7ba1\u7406\u6536\u8d27\u5730\u5740");
		manager = (TextView) this.findViewById(R.id.manager);
		// The manage button would open this same screen, so it is hidden here.
		manager.setVisibility(View.GONE);
		model = new ArrayList<Addresses>();

		xinzeng = (TextView) this.findViewById(R.id.xinzeng);// 新增
		xinzeng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressManagerActivity.this,
						Public_Address_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kinds", "xinzeng");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		back = (ImageView) this.findViewById(R.id.back);// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_address = (ListView) this.findViewById(R.id.list);
		lv_address.setOnItemClickListener(this);

		gladapter = new AddressMnagerAdapter(this);

		lv_address.setAdapter(gladapter);
	}

	/** 获取数据 */
	public void getlistdata() {

		// Cleared first because onStart runs again after each detail or add screen closes.
		model.clear();
		if (http == null) {
			http = new HttpUtils();
		}
		String userID = ToolApplication.getLoginUserId();
		String url = Consts.AddressList_Url;
		AlertDialogUtil alert = new AlertDialogUtil(this);
		alert.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userID);
		params.addBodyParameter("isDefault", "");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AlertDialogUtil alert = new AlertDialogUtil(
						AddressManagerActivity.this);
				alert.hide();
				ToastUtil.show(AddressManagerActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				AlertDialogUtil alert = new AlertDialogUtil(
						AddressManagerActivity.this);
				alert.hide();
				try {
					JSONObject result = new JSONObject(arg0.result);
					// A missing "result", "message" or "info" key throws JSONException, which is
					// only logged, leaving the old list shown.
					String msg1 = result.getString("result");// 等于success表示请求成功
					String msg = result.getString("message");
					if ("success".equals(msg1)) {
						String info = result.getString("info");// 请求返回的list

						JSONArray arr = new JSONArray(info);

						for (int i = 0; i < arr.length(); i++) {
							JSONObject arr2 = (JSONObject) arr.get(i);
							Addresses goods = new Addresses();
							goods.setName(arr2.getString("name"));
							goods.setPhone(arr2.getString("phone"));
							goods.setProvince(arr2.getString("province"));
							goods.setCity(arr2.getString("city"));
							goods.setDetailAddress(arr2
									.getString("detailAddress"));
							goods.setIsDefault(arr2.getString("isDefault"));
							goods.setId(arr2.getString("id"));
							goods.setZipCode(arr2.getString("zipCode"));
							model.add(goods);
						}
						// Replaces the data-less adapter made in initView with one over the filled
						// model.
						gladapter = new AddressMnagerAdapter(
								AddressManagerActivity.this, model);
						lv_address.invalidate();
						lv_address.setAdapter(gladapter);

						gladapter.notifyDataSetChanged();

					} else {
						Toast.makeText(AddressManagerActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes the result on; the refresh comes from onStart instead.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, AddressDetailActivity.class);
		// The key "addresses" is the one AddressDetailActivity reads in its onCreate.
		intent.putExtra("addresses", model.get(position));
		startActivity(intent);
	}
}
