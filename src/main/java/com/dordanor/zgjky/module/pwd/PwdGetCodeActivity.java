package com.dordanor.zgjky.module.pwd;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码：向登录手机号发验证码，验证后保存 6 位数字支付密码。
 */
public class PwdGetCodeActivity extends Activity implements View.OnClickListener {
	private TextView getcode;
	private EditText code, pwd, pwdtwo;
	private String mobile;
	private HttpUtils http = new HttpUtils();
	private AlertDialogUtil alertDialogUtil;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_getcode);
		alertDialogUtil = new AlertDialogUtil(this);
		mobile = new PreferencesService(this).getname();
		((TextView) findViewById(R.id.title)).setText("设置支付密码");
		((TextView) findViewById(R.id.phone)).setText("验证码将发送至 " + mobile);
		getcode = (TextView) findViewById(R.id.getcode);
		code = (EditText) findViewById(R.id.code);
		pwd = (EditText) findViewById(R.id.pwd);
		pwdtwo = (EditText) findViewById(R.id.pwdtwo);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.queren).setOnClickListener(this);
		getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getcode:
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", mobile);
			params.addBodyParameter("useType", "2");
			send(Consts.YZM_url, params, false);
			break;
		case R.id.queren:
			String p1 = pwd.getText().toString().trim();
			if (code.getText().toString().trim().isEmpty()) {
				ToastUtil.show(this, "请输入验证码");
			} else if (!p1.matches("\\d{6}")) {
				ToastUtil.show(this, "请输入6位数字支付密码");
			} else if (!p1.equals(pwdtwo.getText().toString().trim())) {
				ToastUtil.show(this, "两次输入的支付密码不一致");
			} else {
				RequestParams set = new RequestParams();
				set.addBodyParameter("userId", ToolApplication.getLoginUserId());
				set.addBodyParameter("mobile", mobile);
				set.addBodyParameter("verificationCode", code.getText().toString().trim());
				set.addBodyParameter("payPassword", p1);
				send(Urls.SET_PAY_PWD, set, true);
			}
			break;
		}
	}

	/** 发送请求并提示服务器的消息；finishOnSuccess 为 true 时成功后关闭本页，否则开始验证码倒计时 */
	private void send(String url, RequestParams params, final boolean finishOnSuccess) {
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				alertDialogUtil.hide();
				ToastUtil.show(PwdGetCodeActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					ToastUtil.show(PwdGetCodeActivity.this, json.optString("message"));
					if ("success".equals(json.optString("result"))) {
						if (finishOnSuccess) {
							finish();
						} else {
							countDown();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void countDown() {
		getcode.setEnabled(false);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long left) {
				getcode.setText(left / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				getcode.setEnabled(true);
				getcode.setText(R.string.account_get_code);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
