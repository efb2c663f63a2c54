/*
 * Changes either the login password or the trade password, as chosen by the "status" extra ("1"
 * for login, "2" for trade), and sets the title and field hints to match. Submitting runs the
 * local field checks first, then posts the old and new password to the endpoint for that mode.
 * After a successful login-password change, the saved password is blanked and the store login
 * screen opens. After a trade-password change, the screen just closes.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dordanor.fenxiao.utils.SPutils;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_change_login_password)
public class ChangePasswordActivity extends Activity {
	private Context c = this;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_sumbint;
	@InjectView
	private EditText et_01;
	@InjectView
	private EditText et_02;
	@InjectView
	private EditText et_03;
	/**
	 * Mode from the intent. onClick and the success handler compare it with "1" to choose the
	 * login path, and any other value takes the trade path.
	 */
	private String status = "";
	@InjectInit
	protected void onCreate() {
		Intent intent = getIntent();
		status = intent.getStringExtra("status");
		if (intent.getStringExtra("status").equals("1")) {
			tv_title.setText("修改登录密码");
			et_01.setHint("原登录密码");
			et_02.setHint("重新设置密码");
			et_03.setHint("再次确认密码");
		} else if (intent.getStringExtra("status").equals("2")) {
			tv_title.setText("修改交易密码");
			et_01.setHint("原交易密码");
			et_02.setHint("重新设置密码");
			et_03.setHint("再次确认密码");
		}

	}

	private void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sumbint:
			// Submits only when editTextIsEmpty returns true, which means every check passed. Any
			// status other than "1" uses the trade endpoint.
			if (status.equals("1")) {
				if (editTextIsEmpty("请输入原登录密码", "请重新密码", "请输入大于六位数的密码", "请再次输入密码"))
					sumbintPw(Consts.CHANGE_LOGN_PW);
			} else {
				if (editTextIsEmpty("请输入原交易密码", "请重新密码", "请输入大于六位数的密码", "请再次输入密码"))
					sumbintPw(Consts.CHANGE_TIXIAN_PW);
			}
			break;
		default:
			break;
		}
	}

	// 通用连接
	private void sumbintPw(String str) {
		// Posts to the endpoint given as str. The server decides the outcome, and its "message" is
		// shown on both success and failure.
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("oldPsd", Utils.utilsIsEmptyET(et_01));
		params.addBodyParameter("userid", ConstantValues.UserId);
		// Sends the confirmation field as the new password. Validation has already required it to
		// equal the second field.
		params.addBodyParameter("newPsd", Utils.utilsIsEmptyET(et_03));
		api.sendUrl(c, str, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.optString("result").equals("success")) {
						Utils.toast(c, object.optString("message"));
						// After a login-password change the stored "password" is cleared, so the
						// old one is not saved, and the login screen opens so the user signs in
						// again.
						if (status.equals("1")) {
							SPutils.save(c, "password", ""); // 设置密码为空
							Utils.startActivity(c, StoreLoginActivity.class);
						} else {
							finish();
						}
					} else {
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
	}

	/**
	 * Shows the message for the first failed check and returns false: old password empty, new
	 * password empty, new password shorter than 6 characters, or the two new passwords not matching.
	 */
	private boolean editTextIsEmpty(String text, String text02, String text03,
			String text04) {
		if (!Utils.textUtilsIsEmptyET(et_01)) {
			Utils.toast(c, text);
			return false;
		} else if (!Utils.textUtilsIsEmptyET(et_02)) {
			Utils.toast(c, text02);
			return false;
		} else if (Utils.utilsIsEmptyET(et_02).length() < 6) {
			Utils.toast(c, text03);
			return false;
		} else if (!Utils.utilsIsEmptyET(et_02).equals(
				Utils.utilsIsEmptyET(et_03))) {
			Utils.toast(c, text04);
			return false;
		}
		return true;
	}
}
