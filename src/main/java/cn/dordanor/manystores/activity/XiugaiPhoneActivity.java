/*
 * Changes the user's bound phone number in two server calls. The first sends a code to the new
 * number; the second submits the number and code to rebind. Both calls go through send, which
 * shows a progress dialog, posts with xUtils, shows the server's message as a toast, and runs a
 * callback only when result is "success". After the code request, the callback starts a 60-second
 * countdown on the get-code button. After the rebind, it stores the new number, keeps the saved
 * password and closes the screen. The timer field lets onDestroy cancel a running countdown.
 */
package cn.dordanor.manystores.activity;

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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号：向新手机号发验证码（新号码不能已注册），验证后换绑；"phone" 为原手机号。
 * 换绑后保存的登录手机号也一起更新。
 */
public class XiugaiPhoneActivity extends Activity implements View.OnClickListener {
	private EditText newphone, code;
	private TextView getcode;
	/**
	 * One HttpUtils instance serves both requests.
	 */
	private HttpUtils http = new HttpUtils();
	private AlertDialogUtil alertDialogUtil;
	private PreferencesService preferencesService;
	/**
	 * Null until the first successful code request, and replaced each time countDown runs.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaiphone);
		alertDialogUtil = new AlertDialogUtil(this);
		preferencesService = new PreferencesService(this);
		((TextView) findViewById(R.id.title)).setText("修改手机号");
		((TextView) findViewById(R.id.oldphone)).setText("当前手机号：" + getIntent().getStringExtra("phone"));
		newphone = (EditText) findViewById(R.id.newphone);
		code = (EditText) findViewById(R.id.code);
		getcode = (TextView) findViewById(R.id.getcode);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.queren).setOnClickListener(this);
		getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, back included. It is final so that the rebind callback saves the
		// number typed at click time, even if the field is edited while the request runs.
		final String mobile = newphone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getcode:
			// Requires 11 digits starting with 1. For example, "13800000000" passes, while
			// "1380000000" (10 digits) and "+8613800000000" fail.
			if (!mobile.matches("1\\d{10}")) {
				ToastUtil.show(this, "请输入正确的手机号码！");
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", mobile);
			// 1：注册类验证码，新号码须未注册
			params.addBodyParameter("useType", "1");
			send(Consts.YZM_url, params, new Runnable() {
				@Override
				public void run() {
					countDown();
				}
			});
			break;
		case R.id.queren:
			// Same number check as above, plus a non-empty trimmed code.
			if (!mobile.matches("1\\d{10}") || code.getText().toString().trim().isEmpty()) {
				ToastUtil.show(this, "请输入新手机号和验证码");
				return;
			}
			RequestParams change = new RequestParams();
			change.addBodyParameter("userId", ToolApplication.getUser_2().getId());
			change.addBodyParameter("mobile", mobile);
			change.addBodyParameter("verificationCode", code.getText().toString().trim());
			send(Consts.ChangePhone_url, change, new Runnable() {
				@Override
				public void run() {
					// Replaces only the stored name with the new mobile and keeps the stored
					// password.
					preferencesService.savename(mobile, preferencesService.getpass());
					finish();
				}
			});
			break;
		}
	}

	/** 发送请求，提示服务器的消息，成功时执行 onSuccess */
	private void send(String url, RequestParams params, final Runnable onSuccess) {
		// Shown before the request and hidden in both callbacks.
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				// On a network failure only a toast appears. The callback is skipped, so the
				// countdown does not start and the button stays usable.
				alertDialogUtil.hide();
				ToastUtil.show(XiugaiPhoneActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// The message is shown even when result is not "success", so the server's
					// error text reaches the user.
					ToastUtil.show(XiugaiPhoneActivity.this, json.optString("message"));
					// A missing result key gives "" from optString, which skips the callback.
					if ("success".equals(json.optString("result"))) {
						onSuccess.run();
					}
				} catch (JSONException e) {
					// On malformed JSON the dialog is already hidden, nothing is shown and the
					// callback is skipped.
					e.printStackTrace();
				}
			}
		});
	}

	private void countDown() {
		// Disabled so the user cannot request another code during the countdown.
		getcode.setEnabled(false);
		// Runs 60000 ms in total and ticks every 1000 ms. Integer division gives whole seconds,
		// e.g. 45300 ms left shows "45秒后重发".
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
		// Null when no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}
}
