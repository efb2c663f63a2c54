/*
 * Resets a password using an SMS verification code. Tapping yzm checks the phone number and
 * requests a code on a new thread; on success a 60-second TimeCount keeps that button disabled and
 * shows the remaining seconds. Tapping wancheng checks that all three fields are filled and the
 * password has 6 to 20 characters. It then posts the code, the new password and the phone, and on
 * success opens StoreLoginActivity. Both requests share one lazily created http client.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.blankj.utilcode.util.EncryptUtils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LosePassActivity extends Activity implements View.OnClickListener {
	private HttpUtils http;// 网络框架
	private AlertDialogUtil alertDialogUtil;// 提示框
	private EditText phone;// 手机号
	private EditText yanzhengma;// 验证码
	private EditText pass;// 密码

	private TextView yzm;// 验证码
	private TextView wancheng;// 完成
	private ImageView back;
	private TimeCount time;
	/**
	 * Set on each code tap before the worker thread starts, and read by getYzm on that thread.
	 */
	private String phonestr = "";// 获取验证码的手机号码

	private String telCode = "";// 验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_losepass);
		// 提示框
		alertDialogUtil = new AlertDialogUtil(this);
		// 实例化计时器
		time = new TimeCount(60000, 1000);
		init();
	}

	private void init() {
		phone = (EditText) findViewById(R.id.phone);
		pass = (EditText) findViewById(R.id.pass);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		back = (ImageView) findViewById(R.id.back);
		yzm = (TextView) findViewById(R.id.yzm);
		wancheng = (TextView) findViewById(R.id.wancheng);
		back.setOnClickListener(this);
		yzm.setOnClickListener(this);
		wancheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.yzm:// 获取验证码
			// 获取手机号码
			phonestr = phone.getText().toString().trim();

			// Only a number that passes the format check starts the request thread; otherwise the
			// user just gets a toast.
			if (isMobileNO(phonestr)) {
				// 获取验证码
				new Thread() {
					public void run() {
						super.run();
						getYzm();
					}
				}.start();
			} else {
				ToastUtil.show(this,"请输入正确的手机号码！");
			}
			break;

		case R.id.wancheng:
			String num = phone.getText().toString().trim();
			String passw = pass.getText().toString().trim();
			String codenum = yanzhengma.getText().toString().trim();
			// The fields are compared after trimming, so input of only spaces counts as empty.
			if (!"".equals(num) && !"".equals(codenum) && !"".equals(passw)) {
				// Length is measured on the trimmed password: "12345" is rejected, "123456" is
				// accepted.
				if (passw.length()<6||passw.length()>20){
					ToastUtil.show(this,"请输入长度为6至20位的密码！");
					return;
				}
				if (null == http) {
					http = new HttpUtils();
				}
				RequestParams params = new RequestParams();
				// 请求参数

				params.addBodyParameter("verificationCode", codenum);
				params.addBodyParameter("newpassword", passw);
				params.addBodyParameter("mobile", num);
				alertDialogUtil.show();
				http.send(HttpRequest.HttpMethod.POST, Consts.Zhaohui_url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(LosePassActivity.this,R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String  result = json.optString("result");
							String  message = json.optString("message");
							if("success".equals(result)){

								// On success the server message is shown and the login screen is
								// started. This activity is not finished here.
								ToastUtil.show(LosePassActivity.this,message);
								Intent intent = new Intent(LosePassActivity.this,StoreLoginActivity.class);
								startActivity(intent);
							}else{
								ToastUtil.show(LosePassActivity.this,message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				ToastUtil.show(this,"输入项不能为空！");
			}
			break;

		default:
			break;
		}
	}


	// 手机号码的正则表达式
	public static boolean isMobileNO(String mobiles) {
		// matches must cover the whole input, so the number must be exactly 11 digits starting
		// with 1: "10000000000" passes, while a 10-digit number or one with a + prefix fails.
		Pattern p = Pattern
				.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}


	/**
	 * 获取验证码
	 */
	private void getYzm() {
		// Gives this worker thread a message loop for the request's callbacks. Looper.loop at the
		// end blocks until a callback calls quitSafely.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		if (null == http) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		// 请求参数
		params.addBodyParameter("useType", "2");
		params.addBodyParameter("mobile", phonestr);
		// The check value is the MD5 of the phone number followed by the useType "2", combined
		// with a fixed salt by EncryptUtils, as lowercase hex.
		params.addBodyParameter("requestCheck", EncryptUtils.encryptMD5ToString(phonestr+"2", "YOUR_REQUEST_CHECK_SALT").toLowerCase());

		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				alertDialogUtil.hide();
				ToastUtil.show(LosePassActivity.this,R.string.http);
				looper.quitSafely();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String  result = json.optString("result");
					String  message = json.optString("message");
					if("success".equals(result)){
						// The countdown starts only after a successful reply, so after a failure
						// the button can be tapped again at once.
						time.start();
						ToastUtil.show(LosePassActivity.this,message);
						telCode = json.optString("info");
					}else{
						ToastUtil.show(LosePassActivity.this,message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try/catch, so the loop also ends when the reply is not valid
				// JSON.
				looper.quitSafely();
			}
		});

		// Blocks here until one of the callbacks quits the looper, and then the thread ends.
		Looper.loop();
	}

	// 获取验证码的计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);}

		@Override
		public void onFinish() {// 计时完毕
			// Re-enables the button and restores its label once the 60 seconds run out.
			yzm.setClickable(true);
			yzm.setText("获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中
			yzm.setClickable(false);
			// Integer division rounds the remaining time down to whole seconds.
			yzm.setText(millisUntilFinished / 1000 + "秒后获取");
		}
	}

}
