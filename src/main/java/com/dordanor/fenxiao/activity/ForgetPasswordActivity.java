/*
 * Resets a forgotten password by phone. A tap on tv_code posts the number to Consts.SEND_CODE, and
 * a tap on tv_sumbint checks the form and posts the number, code and new password to
 * Consts.FORGET_PASSWORD. The two flows share the Code field: the send-code reply fills it and the
 * submit check compares against it, so a code must be requested before submission can pass. On a
 * successful reset the saved name and password are blanked and the store login screen is opened.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.SPutils;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

/**
 * 忘记密码的Activity
 *
 */
@InjectLayer(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends Activity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private TextView tv_code, tv_sumbint;
	@InjectView
	private EditText et_phone_number, et_pw_01, et_pw_02, et_code;
	private Context c = this;
	private CountDownTimer countDownTimer;// 计时器
	/**
	 * Verification code taken from the last successful send-code reply. It stays empty until such
	 * a reply arrives.
	 */
	private String Code = "";

	/**
	 * Injected click handler for iv_back, tv_code and tv_sumbint. Each failed check shows a toast
	 * and returns before any request is sent.
	 */
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_code:
			if (!Utils.textUtilsIsEmptyET(et_phone_number)) {
				Utils.toast(c, "请输入手机号码!");
				return;
			}
			// The timer must be assigned before sendCode, because the success callback calls
			// start() on it. It is not started here, so a failed request leaves tv_code clickable.
			// It ticks once a second over 60 s; for example, 59000 ms left shows 59秒.
			countDownTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					tv_code.setText(millisUntilFinished / 1000 + "秒");
					tv_code.setClickable(false);
				}
				@Override
				public void onFinish() {
					tv_code.setText("获取验证码");
					tv_code.setClickable(true);
				}
			};
			sendCode();// 发送验证码的方法
			break;
		case R.id.tv_sumbint:
			if (!Utils.textUtilsIsEmptyET(et_phone_number)) {
				Utils.toast(c, "请输入手机号码!");
				return;
			}
			// Rejects a code when the helper check fails or when the entry differs from Code as
			// last set by the send-code reply.
			if (!Utils.textUtilsIsEmptyET(et_code) || !Utils.utilsIsEmptyET(et_code).equals(Code)) {
				Utils.toast(c, "请输入正确的验证码!");
				return;
			}
			if (!Utils.textUtilsIsEmptyET(et_pw_01)) {
				Utils.toast(c, "请输入密码!");
				return;
			}
			// Only lengths below 6 are rejected: five characters fail and six pass.
			if (Utils.utilsIsEmptyET(et_pw_01).length() < 6) {
				Utils.toast(c, "请输入大于六位数的密码!");
				return;
			}
			// The two entries must match, which is why sumbintPassword can send et_pw_02 alone as
			// newPsd.
			if (!Utils.utilsIsEmptyET(et_pw_01).equals(Utils.utilsIsEmptyET(et_pw_02))) {
				Utils.toast(c, "请输入正确的密码!");
				return;
			}
			sumbintPassword();
			break;
		}
	}

	/**
	 * 重要修改密码的方法
	 */
	private void sumbintPassword() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", et_phone_number.getText().toString().trim());
		params.addBodyParameter("code", et_code.getText().toString().trim());
		params.addBodyParameter("newPsd", et_pw_02.getText().toString().trim());
		api.sendUrl(c, Consts.FORGET_PASSWORD, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// Only a result of "success" counts. Any other value shows the server's
					// message and keeps the form open.
					if (object.optString("result").equals("success")) {
						Utils.toast(c, object.optString("message"));
						Utils.startActivity(c, StoreLoginActivity.class);
						finish();
						// Blanks the saved name and password entries once the reset has gone
						// through.
						SPutils.save(c, "name", "");
						SPutils.save(c, "password", "");
					} else {
						Utils.toast(c, object.optString("message"));
					}
				} catch (Exception e) {
					Utils.toast(c, "网络请求出错!");
				}
			}

			@Override
			public void OnFail(String response) {
				Utils.toast(c, "网络请求出错!");
			}
		});
	}

	/**
	 * 发送验证码的方法
	 */
	private void sendCode() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", et_phone_number.getText().toString().trim());
		api.sendUrl(c, Consts.SEND_CODE, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.optString("result").equals("success")) {
						// The countdown starts only after the server accepts the request, and it
						// locks tv_code for 60 s.
						countDownTimer.start();
						JSONObject object2 = object.optJSONObject("info");
						// A missing info object is replaced by an empty one, so Code becomes an
						// empty string instead of the call throwing.
						if (object2 == null) {
							object2 = new JSONObject();
						}
						Code = object2.optString("code");
					} else {
						Utils.toast(c, object.optString("message"));
					}
				} catch (Exception e) {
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
