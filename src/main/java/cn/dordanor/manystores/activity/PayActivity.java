/*
 * Runs a balance top-up. onCreate fetches the limits through post, which stores minMoney and
 * maxMoney and shows the current balance; until that answer arrives, the pay button only asks the
 * user to wait. On pay, the amount is checked against a two-decimal format and the limits, then
 * sent to the Alipay or WeChat order endpoint depending on rb_01. The Alipay path runs PayTask on
 * a worker thread and hands its result to mHandler on the main thread. Status "9000" leads to
 * refreshBalance, which stores the new balance and finishes with RESULT_OK. The WeChat path only
 * sends the request to the WeChat app from here.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PayResult;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值：金额须在 RECHARGELIMITMONEY 给出的范围内，用支付宝或微信支付；
 * 支付成功后重新取余额放进 ConstantValues.RECHAREGE_MONEY，返回 YueActivity 刷新。
 */
public class PayActivity extends Activity implements View.OnClickListener {
	/**
	 * Message.what tag that mHandler checks to recognise the Alipay result.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private EditText et_money;
	private TextView tv_limit, tv_yue;
	private RadioButton rb_01;
	private HttpUtils http = new HttpUtils();
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Both stay null until the limit request succeeds; onClick checks only minMoney because the
	 * two are set together.
	 */
	private BigDecimal minMoney, maxMoney;

	/**
	 * Created once per activity; registerApp is called again with each order's app id just before
	 * sending.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		alertDialogUtil = new AlertDialogUtil(this);
		((TextView) findViewById(R.id.title)).setText("余额充值");
		et_money = (EditText) findViewById(R.id.et_money);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		rb_01 = (RadioButton) findViewById(R.id.rb_01);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		getLimit();
	}

	private void getLimit() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		post(Consts.RECHARGELIMITMONEY, params, new Success() {
			@Override
			public void on(JSONObject info) {
				// BigDecimal keeps the limits exact, so a limit such as 0.01 compares without
				// float rounding.
				minMoney = new BigDecimal(info.optString("minMoney"));
				maxMoney = new BigDecimal(info.optString("maxMoney"));
				tv_yue.setText("当前余额￥" + info.optString("balance"));
				// This text is reused as the toast when an amount is out of range.
				tv_limit.setText("单笔充值" + info.optString("minMoney") + "至" + info.optString("maxMoney") + "元");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_pay:
			String money = et_money.getText().toString().trim();
			if (minMoney == null) {
				ToastUtil.show(this, "正在获取充值限额，请稍候");
			} else if (!money.matches("\\d+(\\.\\d{1,2})?")) {
				ToastUtil.show(this, "请输入正确的充值金额");
			} else if (new BigDecimal(money).compareTo(minMoney) < 0 || new BigDecimal(money).compareTo(maxMoney) > 0) {
				ToastUtil.show(this, tv_limit.getText().toString());
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
				params.addBodyParameter("money", money);
				// rb_01 selects Alipay; any other choice uses WeChat.
				if (rb_01.isChecked()) {
					post(Consts.ALI_RECHAEGE, params, new Success() {
						@Override
						public void on(JSONObject info) {
							// The order string is the server's description with sign and sign_type
							// appended as quoted key=value pairs, all passed to PayTask as one
							// string.
							pay(info.optString("payDescription") + "&sign=\"" + info.optString("sign") + "\"&sign_type=\"RSA\"");
						}
					});
				} else {
					post(Consts.WEXIN_RECHAEGE, params, new Success() {
						@Override
						public void on(JSONObject info) {
							PayReq req = new PayReq();
							req.appId = info.optString("appid");
							// Copies the server's app id into the static Consts.APP_ID, so it
							// always holds the latest order's value.
							Consts.APP_ID = req.appId;
							req.partnerId = info.optString("partnerid");
							req.prepayId = info.optString("prepayid");
							req.packageValue = info.optString("package");
							req.nonceStr = info.optString("noncestr");
							req.timeStamp = info.optString("timestamp");
							req.sign = info.optString("sign");
							msgApi.registerApp(req.appId);
							// No result for this path comes back through mHandler, so the balance
							// is not refreshed and the screen stays open.
							msgApi.sendReq(req);
						}
					});
				}
			}
			break;
		}
	}

	/** 调用支付宝支付；pay 会阻塞到用户完成，所以在子线程里调用 */
	private void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The raw result string travels in msg.obj and is only parsed on the main thread.
				String result = new PayTask(PayActivity.this).pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			// PayResult pulls the status out of the raw string; each status maps to one toast, and
			// only "9000" goes on to refresh the balance.
			String status = new PayResult((String) msg.obj).getResultStatus();
			if (TextUtils.equals(status, "9000")) {
				ToastUtil.show(PayActivity.this, "充值成功");
				refreshBalance();
			} else if (TextUtils.equals(status, "8000")) {
				// "8000" is not counted as success, so the balance is not refreshed and the screen
				// stays open.
				ToastUtil.show(PayActivity.this, "支付结果确认中");
			} else if (TextUtils.equals(status, "6001")) {
				ToastUtil.show(PayActivity.this, "支付被取消");
			} else {
				ToastUtil.show(PayActivity.this, "支付失败");
			}
		}
	};

	/** 充值到账后的余额交给 YueActivity */
	private void refreshBalance() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		post(Consts.MyYue_url, params, new Success() {
			@Override
			public void on(JSONObject info) {
				ConstantValues.RECHAREGE_MONEY = info.optString("balance");
				// RESULT_OK tells the caller that ConstantValues.RECHAREGE_MONEY now holds the new
				// balance.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Callback that receives only the info object of a successful response.
	 */
	private interface Success {
		void on(JSONObject info);
	}

	/** 发送请求；result 为 success 时把 info 交给 success，否则提示服务器的消息 */
	private void post(String url, RequestParams params, final Success success) {
		// Every request shows the shared dialog, and both callbacks hide it before doing anything
		// else.
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				alertDialogUtil.hide();
				ToastUtil.show(PayActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if ("success".equals(json.optString("result"))) {
						// optJSONObject returns null when info is missing or is not an object, and
						// that null reaches the callback.
						success.on(json.optJSONObject("info"));
					} else {
						ToastUtil.show(PayActivity.this, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
