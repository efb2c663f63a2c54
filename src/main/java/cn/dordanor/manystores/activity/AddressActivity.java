/*
 * Shows the logged-in user's shipping addresses, lets the user pick one and hands the pick back to
 * the screen that opened this one. onCreate reads the caller's addressId and flag extras, and
 * initView wires the header buttons and the list. onStart calls getlistdata every time the screen
 * becomes visible, so coming back from the add or manage screens reloads the list. getlistdata
 * posts the user id, turns the JSON reply into Addresses objects in model and marks one as chosen.
 * Leaving by back or by tapping a row returns result 200 with the chosen address under
 * "Addresses", or 300 when the list is empty.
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
import cn.dordanor.manystores.adapter.AddressAdapter;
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
 * 收货地址
 */
public class AddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ImageView back;// 返回
	private TextView manager;// 管理

	private ListView lv_address;//地址列表
	private AddressAdapter gladapter;
	/**
	 * Static client shared by every instance of this class; getlistdata creates it on first use.
	 */
	public static HttpUtils http;
	/**
	 * Filled only by getlistdata; an entry whose isChoose is "1" is the one returned to the
	 * caller.
	 */
	private ArrayList<Addresses> model;

	private TextView xinzeng;//新增
	/**
	 * Id of the address the caller wants preselected; getlistdata compares it with each loaded id.
	 */
	private String addressId;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		Intent intent = getIntent();
		addressId = intent.getStringExtra("addressId");
		flag = intent.getStringExtra("flag");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getlistdata();
	}

	public void initView() {

		manager = (TextView) this.findViewById(R.id.manager);//管理
		manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressActivity.this,
						AddressManagerActivity.class);
				// This screen calls no result handler here, but onStart reloads the list when the
				// manager screen closes.
				startActivityForResult(intent, 100);
			}
		});

		model = new ArrayList<Addresses>();

		xinzeng = (TextView) this.findViewById(R.id.xinzeng);//新增
		xinzeng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressActivity.this, Public_Address_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kinds", "xinzeng");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		back = (ImageView) this.findViewById(R.id.back);//返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list returns 300 with no data, so the caller can tell that nothing was
				// picked.
				if (model.size() == 0) {
					setResult(300);
				} else {
					// Each entry with isChoose "1" sets result 200; if several did, the last one
					// set wins.
					for (int i = 0; i < model.size(); i++) {
						if (model.get(i).getIsChoose().equals("1")) {
							Intent intent = new Intent();
							intent.putExtra("Addresses", model.get(i));
							setResult(200, intent);
						}
					}
				}
				finish();
			}
		});


		lv_address = (ListView) this.findViewById(R.id.list);//地址列表
		lv_address.setOnItemClickListener(this);

		gladapter = new AddressAdapter(this);

		lv_address.setAdapter(gladapter);
	}

	/** 获取数据 */
	public void getlistdata() {

		// Cleared first because onStart runs again on each return, and the reply would otherwise
		// be appended to the old entries.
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
				AlertDialogUtil alert = new AlertDialogUtil(AddressActivity.this);
				alert.hide();
				ToastUtil.show(AddressActivity.this,
						R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				AlertDialogUtil alert = new AlertDialogUtil(AddressActivity.this);
				alert.hide();
				try {
					JSONObject result = new JSONObject(arg0.result);
					// getString throws JSONException when a key is missing; the catch below only
					// logs it, so a partial reply leaves model partly filled.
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
							goods.setDetailAddress(arr2.getString("detailAddress"));
							goods.setIsDefault(arr2.getString("isDefault"));
							goods.setId(arr2.getString("id"));
							goods.setZipCode(arr2.getString("zipCode"));

							model.add(goods);

						}
						// Selection rule: the entry whose id equals addressId is chosen; otherwise
						// the last entry with isDefault "1"; otherwise index stays 0. Example with
						// three entries, the second default: if addressId matches the third, the
						// third is chosen; if it matches none, the second is; if none is default
						// either, the first is.
						if (model.size() > 0) {
							// 选中传入的地址，没有则选中默认地址
							boolean isCheck = false;
							int index = 0;
							for (int i = 0; i < model.size(); i++) {
								if (model.get(i).getIsDefault().equals("1"))
									index = i;
								if(addressId.equals(model.get(i).getId())){
									model.get(i).setIsChoose("1");
									isCheck = true;
								}
							}
							if(!isCheck)
								model.get(index).setIsChoose("1");
						}
						// The constructor used in initView had no data, so a new adapter over the
						// filled model replaces it.
						gladapter = new AddressAdapter(
								AddressActivity.this, model);
						lv_address.invalidate();
						lv_address.setAdapter(gladapter);

						gladapter.notifyDataSetChanged();

					} else {
						Toast.makeText(AddressActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Same result rule as the back button: 300 when empty, else 200 with the entry marked "1".
		if (model.size() == 0) {
			setResult(300);
		} else {
			for (int i = 0; i < model.size(); i++) {
				if (model.get(i).getIsChoose().equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("Addresses", model.get(i));
					setResult(200, intent);
				}
			}
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All flags are reset first so exactly one entry carries "1" before it is returned with
		// 200.
		for (int i = 0; i < model.size(); i++) {
			model.get(i).setIsChoose("0");
		}
		model.get(position).setIsChoose("1");
		Intent intent = new Intent();
		intent.putExtra("Addresses", model.get(position));
		setResult(200, intent);
		finish();
	}
}
