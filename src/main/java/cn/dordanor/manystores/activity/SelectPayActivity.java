/*
 * Lets the user pay for an order by Alipay, WeChat Pay or account balance, using the amount, order
 * id and address passed in the starting Intent. onCreate binds the views, then gate() loads the
 * balance to decide whether balance payment is allowed. The pay button calls one of zhifubao(),
 * weixin() or checkHavePayPwd() depending on which box is checked. Alipay runs on a worker thread
 * and posts its result to mHandler. Balance payment goes through a password popup into yue(). Each
 * shown success path opens PaySuccessActivity with the address and amount and finishes this
 * screen.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PayResult;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.PaySuccessActivity;
import com.dordanor.zgjky.module.pwd.DialogUtils;
import com.dordanor.zgjky.module.pwd.PwdGetCodeActivity;
import com.dordanor.zgjky.module.pwd.PwdPop;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.dordanor.zgjky.widget.pwd.widget.OnPasswordInputFinish;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayActivity extends Activity implements OnClickListener {
	private TextView shanpinprice;
	private TextView yunfei;
	private TextView totalprice;
	private TextView zhifu;
	private CheckBox zhifubao;
	private CheckBox weixin;
	private CheckBox yue;
	private TextView keyongyue;
	/**
	 * Amount string from the Intent. It is shown with a ￥ prefix, compared with the balance as a
	 * double, and passed on as "price".
	 */
	private String paymoney = "";
	private String orderId = "";
	private HttpUtils http;
	private Addresses address;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static SelectPayActivity activity;
	/**
	 * Stays true until the user leaves with the back key or confirms in showBack; the Alipay
	 * handler checks it so a late result does not open the success screen.
	 */
	private boolean isOpen = true;
	/**
	 * Set only by gate() once the balance response arrives. Until then it is false, so choosing
	 * balance early shows the insufficient-balance toast.
	 */
	boolean canBalancePay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive MainSendEvent posts; onDestroy undoes it.
		EventBus.getDefault().register(this);
		activity = this;
		setContentView(R.layout.activity_selectpay);
		// Must run before init(), which registers click listeners on the three ButterKnife-bound
		// rows; they would still be null otherwise.
		ButterKnife.bind(this);
		// Created before gate(), which shows this loading dialog at once.
		alertDialogUtil = new AlertDialogUtil(SelectPayActivity.this);
		paymoney = getIntent().getStringExtra("paymoney");
		orderId = getIntent().getStringExtra("orderId");
		address = (Addresses) getIntent().getSerializableExtra("address");

		// The popup asks for a factory of its input listener. Once a full password is entered, it
		// is sent with yue() and the popup closes.
		pwdPop = new PwdPop(this, new Function0<OnPasswordInputFinish>() {
			@Override
			public OnPasswordInputFinish invoke() {
				return new OnPasswordInputFinish() {
					@Override
					public void inputFinish(String pass) {
                        yue(pass);
                        pwdPop.dismiss();
					}
				};
			}
		});
		pwdPop.setPrice("￥" + paymoney);

		// init() must precede gate(), because gate's success callback writes into keyongyue.
		init();
		gate();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

 PwdPop pwdPop;
	/**
	 * EventBus delivers each MainSendEvent here on the main thread. The string codes "0", "-2" and
	 * "-1" map to success, cancel and failure messages; any other code matches no case and is
	 * ignored.
	 */
	public void onEventMainThread(MainSendEvent msg) {
		if(msg != null) {
			String event = msg.getStringMsgData();
			switch (event) {
				case "-1":
                    pop("支付失败","确定");
					break;
				case "-2":
                    pop("支付取消","确定");
					break;
				case "0":
                    pop("支付成功","确定");
					break;
			}
		}
	}

	/**
	 * 点击退出按钮
	 */
	private void showBack (){
		// The confirm dialog uses the dialog_shanchu layout. Its buttons are relabelled "再想想"
		// (stay) and "不付款" (leave).
		AlertDialog alertDialog = new AlertDialog.Builder(SelectPayActivity.this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_shanchu,null);
		alertDialog.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
		alertDialog.show();

		// Replaces the window content after show(), so the view whose buttons are wired below is
		// the one displayed.
		alertDialog.getWindow().setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("确定不付款吗？");
		TextView queding = (TextView) view.findViewById(R.id.queding);
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		quxiao.setText("再想想");
		queding.setText("不付款");
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cleared before finishing so that a pending Alipay result arriving afterwards
				// does not start PaySuccessActivity.
				isOpen = false;
				finish();
			}
		});

	}
	/**
	 * Only the success message triggers anything: it opens PaySuccessActivity with the address and
	 * amount and closes this screen. Cancel and failure messages return without a visible change.
	 */
	private void pop(String msg, String Exit){

		if (msg.equals("支付成功")) {
			Intent intent = new Intent(SelectPayActivity.this,
					PaySuccessActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("price", paymoney);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Looks up the views, shows the total, and makes this activity the listener for each checkbox,
	 * its surrounding row, the back icon and the pay button.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		shanpinprice = (TextView) findViewById(R.id.shanpinprice);
		yunfei = (TextView) findViewById(R.id.yunfei);
		totalprice = (TextView) findViewById(R.id.totalprice);
		totalprice.setText("￥" + paymoney);
		zhifu = (TextView) findViewById(R.id.zhifu);
		zhifubao = (CheckBox) findViewById(R.id.zhifubao);
		weixin = (CheckBox) findViewById(R.id.weixin);
		yue = (CheckBox) findViewById(R.id.yue);
		keyongyue = (TextView) findViewById(R.id.keyongyue);
		// Alipay is preselected, so exactly one method is checked from the start.
		zhifubao.setChecked(true);

		back.setOnClickListener(this);
		zhifu.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		weixin.setOnClickListener(this);
		yue.setOnClickListener(this);
		zhifubaoly.setOnClickListener(this);
		weixinly.setOnClickListener(this);
		yuely.setOnClickListener(this);
	}

	@BindView(R.id.weixinly)
	RelativeLayout weixinly;
	@BindView(R.id.yuely)
	RelativeLayout yuely;
	@BindView(R.id.zhifubaoly)
	RelativeLayout zhifubaoly;

	/**
	 * A checkbox and its row select the same method. Each selection branch checks one box and
	 * unchecks the other two, keeping exactly one selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixinly:
		case R.id.weixin:
			zhifubao.setChecked(false);
			weixin.setChecked(true);
			yue.setChecked(false);
			break;
		case R.id.yuely:
		case R.id.yue:
			zhifubao.setChecked(false);
			weixin.setChecked(false);
			yue.setChecked(true);
			break;
		case R.id.back:
			showBack();
			break;
		case R.id.zhifu:

			// Checked in order Alipay, WeChat, balance. With none checked, pressing pay does
			// nothing.
			if (zhifubao.isChecked()) {
				zhifubao();
			} else if (weixin.isChecked()) {
				weixin();
			} else if (yue.isChecked()) {
				if(canBalancePay){
					checkHavePayPwd();
				}else{
					Toast.makeText(this,"余额不足",Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.zhifubaoly:
		case R.id.zhifubao:
			zhifubao.setChecked(true);
			weixin.setChecked(false);
			yue.setChecked(false);
			break;
		default:
			break;
		}
	}

    /**
     * Asks the server whether the user has a payment password, signing the request with a
     * lower-cased MD5 of userId plus timestamp and a fixed key. On code "200", data "0" shows a
     * dialog whose action opens PwdGetCodeActivity; any other data opens the password popup. Any
     * other code gives no feedback.
     */
    private void checkHavePayPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", ToolApplication.getLoginUserId());

        String timestamp = String.valueOf(TimeUtils.getNowMills());
        params.put("timestamp", timestamp);
        // Example: userId "12" with timestamp "1000" hashes the string "121000" together with the
        // key.
        String encryptMD5ToString = EncryptUtils.encryptMD5ToString(ToolApplication.getLoginUserId() + timestamp, "YOUR_REQUEST_CHECK_KEY");
        params.put("requestCheck",encryptMD5ToString.toLowerCase());
        XUtil.Post(Urls.IsSetPayPwd, params, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                if("200".equals(result.getCode())){
                    if("0".equals(result.getData())){
                        DialogUtils.INSTANCE.payNoPwd(SelectPayActivity.this, new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                startActivity(new Intent(SelectPayActivity.this, PwdGetCodeActivity.class));
                                return null;
                            }
                        });
                    }else{
                        pwdPop.showPopupWindow();
                    }
                }
            }
        });
    }

    private AlertDialogUtil alertDialogUtil;
	/**
	 * Posts the userId to fetch the account balance, with the loading dialog shown until either
	 * callback hides it. On "success" the "info" field is itself a JSON string that is parsed
	 * again to read "balance".
	 */
	private void gate(){
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.MyYue_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this,
								R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();

						try {
							JSONObject job = new JSONObject(arg0.result);
							String result = job.optString("result");
							String messg = job.optString("message");
							if ("success".equals(result)) {
								JSONObject o = new JSONObject(job
										.optString("info"));
								String balance = o.optString("balance");
								try {
									// Example: balance "50.00" and paymoney "49.90" give true. An
									// empty or non-numeric balance, or a null paymoney, throws and
									// leaves it false.
									canBalancePay = Double.parseDouble(balance) >= Double.parseDouble(paymoney);
								} catch (NumberFormatException | NullPointerException e) {
									canBalancePay = false;
								}

								keyongyue.setText("￥" + balance);
							} else {
								ToastUtil.show(SelectPayActivity.this,
										messg);
							}
						} catch (JSONException e) {
							// Malformed JSON is only printed; canBalancePay keeps its earlier
							// value and the shown balance is unchanged.
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 余额支付
	 */
	private void yue(String payPwd) {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("payPwd", payPwd);
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		String md5 = EncryptUtils.encryptMD5ToString(ToolApplication.getLoginUserId() + orderId + payPwd, "YOUR_REQUEST_CHECK_KEY");
		params.addBodyParameter("requestCheck", md5.toLowerCase());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.Yue_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this,
								R.string.http);
					}

					@SuppressLint("InflateParams")
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						try {
							JSONObject job = new JSONObject(arg0.result);
							String result = job.optString("result");
							String messg = job.optString("message");
							// Balance payment completes within this request, so success goes
							// straight to PaySuccessActivity; otherwise the server message is
							// toasted.
							if ("success".equals(result)) {
								Intent intent = new Intent(
										SelectPayActivity.this,
										PaySuccessActivity.class);
								intent.putExtra("address", address);
								intent.putExtra("price", paymoney);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.show(SelectPayActivity.this,
										messg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 微信支付
	 */
	private void weixin() {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		String md5 = EncryptUtils.encryptMD5ToString(ToolApplication.getUser_2().getId() + orderId, "YOUR_REQUEST_CHECK_KEY");
		params.addBodyParameter("requestCheck", md5.toLowerCase());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.Weixin_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this,
								R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						try {
							JSONObject job = new JSONObject(arg0.result);
							String result = job.optString("result");
							String messg = job.optString("message");
							if ("success".equals(result)) {
								String info = job.optString("info");
								JSONObject o = new JSONObject(info);
								String timestamp = o.optString("timestamp");
								String appid = o.optString("appid");
								String partnerId = o.optString("partnerid");
								String prepayId = o.optString("prepayid");
								String nonceStr = o.optString("noncestr");
								String packages = o.optString("package");
								String sign = o.optString("sign");
								PayReq req = new PayReq();
								req.appId = appid;
								// Also copied into the static Consts.APP_ID.
								Consts.APP_ID = appid;
								req.partnerId = partnerId;
								req.prepayId = prepayId;
								req.packageValue = packages;
								req.nonceStr = nonceStr;
								req.timeStamp = timestamp;
								req.sign = sign;
								// Registers the appid returned by the server before sending. This
								// callback only hands the request to WeChat and handles no payment
								// result.
								msgApi.registerApp(appid);
								msgApi.sendReq(req);
							} else {
								ToastUtil.show(SelectPayActivity.this,
										messg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 支付宝支付
	 */
	private void zhifubao() {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		System.err.println(orderId + "==" + ToolApplication.getUser_2().getId());
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		String md5 = EncryptUtils.encryptMD5ToString(ToolApplication.getUser_2().getId() + orderId, "YOUR_REQUEST_CHECK_KEY");
		params.addBodyParameter("requestCheck", md5.toLowerCase());
		alertDialogUtil.show();

		http.send(HttpRequest.HttpMethod.POST, Consts.Zhifubao_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this,
								R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						try {
							JSONObject job = new JSONObject(arg0.result);
							System.err.println(job + "=======");
							String result = job.optString("result");
							String messg = job.optString("message");
							if ("success".equals(result)) {
								String info = job.optString("info");
								JSONObject o = new JSONObject(info);
								String sign = o.optString("sign");
								String payDescription = o
										.optString("payDescription");
								pay(payDescription, sign);
							} else {
								ToastUtil.show(SelectPayActivity.this,
										messg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Created during field initialisation on the UI thread, so messages posted from the Alipay
	 * worker thread are handled on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("InflateParams")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功，仅在页面仍打开时跳转
				if (isOpen && TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(SelectPayActivity.this, PaySuccessActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("price", paymoney);
					startActivity(intent);
					finish();
				}

				break;
			}
			default:
				break;
			}
		};
	};
	private ImageView back;
	private TextView title;

	/**
	 * 调用支付宝支付
	 */
	private void pay(final String orderInfo, final String sign) {
		// 完整的符合支付宝参数规范的订单信息
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SelectPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Built with a null appId; weixin() registers the server-supplied appid before each request.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(SelectPayActivity.this, null);

	/**
	 * The back key clears isOpen and then falls through to default handling, which closes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isOpen = false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
