/*
 * Handles a withdrawal. The bank name, card number, holder name and price arrive as Intent extras
 * and are shown. A tap on tv_sumbint checks that an amount and a withdrawal password were typed,
 * then posts them with ConstantValues.UserId to Consts.TIXAIN. A successful reply sets result code
 * 1 and closes the page. Other replies keep the page open and show the server's message.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页面
 * 
 */
@InjectLayer(R.layout.ativity_tixian_page)
public class TiXainPageActivity extends Activity {

	/**
	 * All five text views are bound to onClick, but only tv_sumbint has a case there, so taps on
	 * the others fall through the switch.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private TextView bank_name,tv_sumbint,tv_bank_card_number,tv_price,tv_name;
	@InjectView
	private EditText et_01, et_02;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;

	private Context c = this;

	@InjectInit
	protected void onCreate() {
		Intent intent = getIntent();
		// Each extra is applied only when it is non-empty; otherwise the layout's default text
		// stays.
		if (!TextUtils.isEmpty(intent.getStringExtra("bankName"))) {
			bank_name.setText(intent.getStringExtra("bankName"));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("bankCard"))) {
			tv_bank_card_number.setText(intent.getStringExtra("bankCard"));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
			tv_name.setText(intent.getStringExtra("name"));
		}
		if(!TextUtils.isEmpty(intent.getStringExtra("price"))){
			// The price is prefixed with ￥, so 120.5 shows as ￥120.5.
			tv_price.setText("￥"+intent.getStringExtra("price"));
		}
	}

	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sumbint:
			// Only presence is checked; the amount is sent as typed, with no numeric check in this
			// class.
			if (!Utils.textUtilsIsEmptyET(et_01)) {
				Utils.toast(c, "请输入提现金额");
				return;
			}
			if (!Utils.textUtilsIsEmptyET(et_02)) {
				Utils.toast(c, "请输入提密码");
				return;
			}
			sumbintTiXianInfoCallBack();
			break;
		}
	}

	private void sumbintTiXianInfoCallBack() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		// Both values are read from the fields through the Utils text helper.
		params.addBodyParameter("money", Utils.utilsIsEmptyET(et_01));
		params.addBodyParameter("TakeoutPass", Utils.utilsIsEmptyET(et_02));
		api.sendUrl(c, Consts.TIXAIN, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.optString("result").equals("success")) {
						// setResult comes before finish so the launching activity receives result
						// code 1. Failures set no result.
						setResult(1);
						Utils.toast(c, object.optString("message"));
						finish();
					} else {
						// On a refusal the server's message is shown and the form stays filled for
						// a retry.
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
	}
}
