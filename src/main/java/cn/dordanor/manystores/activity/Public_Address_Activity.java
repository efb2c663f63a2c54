/*
 * Edits one delivery address and picks its region with three linked wheels fed from a JSON region
 * tree. loadRegions reads the whole tree once into regions. A province change rebuilds the city
 * wheel, and a city change rebuilds the district wheel, each reading the current indexes of the
 * wheels above. province, city and district are set only by chooseRegion, so save refuses to
 * submit until a region has been confirmed or restored by fill. save validates the fields, posts
 * to the add or change endpoint, and returns the saved address in the result Intent in the first
 * and xiugai modes.
 */
package cn.dordanor.manystores.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ArrayWheelAdapter;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.OnWheelChangedListener;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WheelView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/修改收货地址。"kinds"：first 确认订单时的第一个地址（设为默认，返回 200 带上 "Addresses"），
 * xinzeng 新增，xiugai 修改 "addresses" 传入的地址（返回 200 带上修改后的 "addresses"）。
 * 所在地区用省、市、区三个滚轮选择（res/raw/region.json）。
 */
public class Public_Address_Activity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Mode from the caller: "first", "xinzeng" or "xiugai"; only "first" and "xiugai" get special
	 * handling.
	 */
	private String kinds;
	private Addresses addresses;
	private EditText name, phone, detail, zipCode;
	private TextView region;
	private CheckBox isDefault;
	private LinearLayout regionPanel;
	private WheelView provinceWheel, cityWheel, districtWheel;
	/** 省 → 市 → 区 */
	private JSONArray regions;
	/**
	 * The last confirmed region; all three stay null until chooseRegion runs.
	 */
	private String province, city, district;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Static client created lazily in save and then shared by every instance.
	 */
	public static HttpUtils http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_address);
		kinds = getIntent().getStringExtra("kinds");
		addresses = (Addresses) getIntent().getSerializableExtra("addresses");
		alertDialogUtil = new AlertDialogUtil(this);
		// Regions must load before initView, because the wheel adapters are built from them there.
		regions = loadRegions();
		initView();
		// Without an address to edit, xiugai opens with empty fields, as for a new address.
		if ("xiugai".equals(kinds) && addresses != null) {
			fill();
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("xiugai".equals(kinds) ? "编辑收货地址" : "新增收货地址");
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		name = (EditText) findViewById(R.id.address_name);
		phone = (EditText) findViewById(R.id.address_phone);
		detail = (EditText) findViewById(R.id.address_detail);
		zipCode = (EditText) findViewById(R.id.address_zip);
		region = (TextView) findViewById(R.id.address_region);
		isDefault = (CheckBox) findViewById(R.id.address_default);
		regionPanel = (LinearLayout) findViewById(R.id.region_panel);
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		districtWheel = (WheelView) findViewById(R.id.id_district);
		if ("first".equals(kinds)) {
			// 第一个地址就是默认地址
			isDefault.setChecked(true);
			// Disabling the box keeps it checked, so a first address is always sent with isDefault
			// "1".
			isDefault.setEnabled(false);
		}
		region.setOnClickListener(this);
		findViewById(R.id.region_ok).setOnClickListener(this);
		findViewById(R.id.address_save).setOnClickListener(this);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(names(regions)));
		// Fills the city and district wheels for the first province, so all three wheels show data
		// before the user touches them.
		updateCities();
	}

	/** 修改：填入原来的地址；服务器给的 city 是市和区连在一起的，按地区表拆开 */
	private void fill() {
		name.setText(addresses.getName());
		phone.setText(addresses.getPhone());
		zipCode.setText(addresses.getZipCode());
		isDefault.setChecked("1".equals(addresses.getIsDefault()));
		try {
			// The detail address is stored URL-encoded, so it is decoded for display and encoded
			// again in save.
			detail.setText(URLDecoder.decode(addresses.getDetailAddress(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An unknown province leaves the wheels at their defaults and the region unset, so the
		// user must pick it again.
		int p = indexOf(regions, addresses.getProvince());
		if (p < 0) {
			return;
		}
		provinceWheel.setCurrentItem(p);
		JSONArray cities = regions.optJSONObject(p).optJSONArray("city");
		for (int c = 0; c < cities.length(); c++) {
			String cityName = cities.optJSONObject(c).optString("name");
			// A null city is treated as "", which no non-empty city name prefixes.
			String joined = addresses.getCity() == null ? "" : addresses.getCity();
			// The server joins city and district, e.g. "杭州市西湖区" matches the city "杭州市", and the
			// rest, "西湖区", is looked up among that city's areas.
			if (joined.startsWith(cityName)) {
				cityWheel.setCurrentItem(c);
				int d = indexOf(cities.optJSONObject(c).optJSONArray("area"), joined.substring(cityName.length()));
				if (d >= 0) {
					districtWheel.setCurrentItem(d);
					// The fields and the region text are set only when both the city and the
					// district match; otherwise the region stays unset.
					chooseRegion();
				}
				// Stops at the first city whose name is a prefix, even when its district lookup
				// failed.
				return;
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province and city wheels have listeners; a district change needs no rebuild.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		}
	}

	private void updateCities() {
		JSONArray cities = regions.optJSONObject(provinceWheel.getCurrentItem()).optJSONArray("city");
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(names(cities)));
		// Rebuilding the districts right after the cities keeps the district wheel from listing
		// areas of a city in another province.
		updateDistricts();
	}

	private void updateDistricts() {
		JSONArray cities = regions.optJSONObject(provinceWheel.getCurrentItem()).optJSONArray("city");
		JSONArray areas = cities.optJSONObject(cityWheel.getCurrentItem()).optJSONArray("area");
		String[] items = new String[areas.length()];
		for (int i = 0; i < items.length; i++) {
			// Area entries are plain strings, unlike province and city entries, so names() cannot
			// be used here.
			items[i] = areas.optString(i);
		}
		districtWheel.setAdapter(new ArrayWheelAdapter<String>(items));
	}

	/** 取三个滚轮当前的省、市、区 */
	private void chooseRegion() {
		JSONObject p = regions.optJSONObject(provinceWheel.getCurrentItem());
		JSONObject c = p.optJSONArray("city").optJSONObject(cityWheel.getCurrentItem());
		province = p.optString("name");
		city = c.optString("name");
		// E.g. wheel indexes 0, 1 and 2 pick the first province, its second city and that city's
		// third area, and region shows the three names joined with no separator.
		district = c.optJSONArray("area").optString(districtWheel.getCurrentItem());
		region.setText(province + city + district);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.address_region:
				// Only opens the panel; the choice counts once region_ok runs chooseRegion.
				regionPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.region_ok:
				chooseRegion();
				regionPanel.setVisibility(View.GONE);
				break;
			case R.id.address_save:
				save();
				break;
			default:
				break;
		}
	}

	private void save() {
		String nameText = name.getText().toString().trim();
		String phoneText = phone.getText().toString().trim();
		String detailText = detail.getText().toString().trim();
		String zipText = zipCode.getText().toString().trim();
		if (TextUtils.isEmpty(nameText)) {
			ToastUtil.show(this, "请输入收货人姓名");
			return;
		}
		// The phone must be 11 digits starting with 1, e.g. "13800000000" passes and "2380000000"
		// fails.
		if (!phoneText.matches("1\\d{10}")) {
			ToastUtil.show(this, "请输入正确的手机号码");
			return;
		}
		// Checking province alone is enough because chooseRegion sets all three together.
		if (province == null) {
			ToastUtil.show(this, "请选择所在地区");
			return;
		}
		if (TextUtils.isEmpty(detailText)) {
			ToastUtil.show(this, "请输入详细地址");
			return;
		}
		// The zip code is optional, but when it is given it must be exactly six digits.
		if (!zipText.isEmpty() && !zipText.matches("\\d{6}")) {
			ToastUtil.show(this, "邮政编码为6位数字");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		params.addBodyParameter("name", nameText);
		params.addBodyParameter("phone", phoneText);
		params.addBodyParameter("province", province);
		// City and district are sent as separate fields, while responses carry them joined in
		// city, which fill splits apart.
		params.addBodyParameter("city", city);
		params.addBodyParameter("district", district);
		try {
			// Encoded as UTF-8 to match the decoding in fill.
			params.addBodyParameter("detailAddress", URLEncoder.encode(detailText, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("zipCode", zipText);
		params.addBodyParameter("isDefault", isDefault.isChecked() ? "1" : "0");
		String url = Consts.AddAddress_Url;
		// xiugai switches the endpoint and adds the address id, so addresses must be non-null in
		// this mode.
		if ("xiugai".equals(kinds)) {
			url = Consts.ChangeAddress_Url;
			params.addBodyParameter("id", addresses.getId());
		}
		if (http == null) {
			http = new HttpUtils();
		}
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				alertDialogUtil.hide();
				ToastUtil.show(Public_Address_Activity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				alertDialogUtil.hide();
				try {
					JSONObject result = new JSONObject(arg0.result);
					ToastUtil.show(Public_Address_Activity.this, result.optString("message"));
					// Any result other than "success" keeps the screen open after showing the
					// message.
					if (!"success".equals(result.optString("result"))) {
						return;
					}
					// getJSONObject and getString throw when info or any field is missing, which
					// skips setResult and finish and keeps the screen open.
					JSONObject info = result.getJSONObject("info");
					Addresses saved = new Addresses();
					saved.setId(info.getString("id"));
					saved.setName(info.getString("name"));
					saved.setPhone(info.getString("phone"));
					saved.setProvince(info.getString("province"));
					// There is no separate district; city holds whatever the server returns.
					saved.setCity(info.getString("city"));
					saved.setDetailAddress(info.getString("detailAddress"));
					saved.setZipCode(info.getString("zipCode"));
					saved.setIsDefault(info.getString("isDefault"));
					// xinzeng sets no result, so its caller only sees the activity finish.
					if ("first".equals(kinds)) {
						setResult(200, new Intent().putExtra("Addresses", saved));
					} else if ("xiugai".equals(kinds)) {
						setResult(200, new Intent().putExtra("addresses", saved));
					}
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private JSONArray loadRegions() {
		InputStream in = getResources().openRawResource(R.raw.region);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream; the loop also stops on 0, which
			// read(byte[]) returns only for an empty buffer.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return new JSONArray(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			// The screen cannot work without the region tree, so a missing or malformed file fails
			// onCreate with an IllegalStateException.
			throw new IllegalStateException("region.json", e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
				// nothing to do
			}
		}
	}

	/**
	 * Every entry must be an object with a name; used for the province and city lists.
	 */
	private static String[] names(JSONArray list) {
		String[] names = new String[list.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.optJSONObject(i).optString("name");
		}
		return names;
	}

	/** 在名称表（对象取 name，字符串取本身）里找 name 的位置，没有为 -1 */
	private static int indexOf(JSONArray list, String name) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			// Handles both the province/city objects and the plain-string area arrays; the match
			// is exact, so "xx市" and "xx" differ.
			if ((o != null ? o.optString("name") : list.optString(i)).equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
