/*
 * Sells a membership card: it loads the card's price and sales count from the server, lets the
 * user pick a payment channel, and then hands a server-signed order to the Alipay or WeChat SDK.
 * Injection calls onCreate, which runs initView (it sizes the card image and creates the loading
 * dialog) and then initData (it fetches the card info). A tap on tv_pay checks the login, then
 * branches on pos to zhifubao or weixin. The Alipay result comes back through mHandler and the
 * WeChat request is sent straight to msgApi. Both paths reload the card info afterwards, so the
 * sales figures refresh.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PayResult;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_pay_huiyancard)
public class PayHuiYuanCardActivity extends Activity {

    /**
     * Set during construction, so it is this activity; it serves as the Context for HTTP calls,
     * toasts and the result dialog.
     */
    private Context c = this;
    //    支付方式，1PAY_ALI，2PAY_WEIXIN
    private String pos = "1";

    @InjectView
    private TextView tv_money, tv_number, tv_num;

    /**
     * The binder sends clicks on these views to the private onClick(View) below.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private ImageView back;

    @InjectView
    private ImageView iv_huiyuan;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_pay;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private RadioButton rb_01, rb_02;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private RelativeLayout rl_guize;

    /**
     * initView must run first, because it creates alertDialogUtil, which both payment paths use
     * later.
     */
    @InjectInit
    protected void onCreate() {
        initView();
        initData();
    }

    private void initData() {
        HttpUtilsApi api = new HttpUtilsApi();
        // Posts with no parameters; the reply has the shape {result, message, info:{price, num}}.
        api.sendUrl(c, Consts.PAY_HUIYUAN, "post", null, false, new HttpUtilsApi.URLSuccessListenter() {
            @Override
            public void OnSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.optString("result").equals("success")) {
                        JSONObject info = js.optJSONObject("info");
                        // A missing info object is replaced by an empty one, so optString gives ""
                        // and the labels go blank instead of throwing.
                        if (info == null) {
                            info = new JSONObject();
                        }
                        tv_money.setText(info.optString("price"));
                        tv_number.setText("销量" + info.optString("num") + "笔");

                        // tv_num shows num plus one: num "25" gives "26", and an empty num gives
                        // "1".
                        int nums = 0;
                        if (!info.optString("num").equals("")) {
                            nums = Integer.parseInt(info.optString("num"));
                        }
                        tv_num.setText((nums + 1) + "");
                    } else {
                        Utils.toast(c, js.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toast(c, "网络请求出错!");
                }
            }

            @Override
            public void OnFail(String msg) {
                Utils.toast(c, "网络请求出错!");
            }
        });

    }

    /**
     * The cast needs iv_huiyuan's parent in the layout to be a LinearLayout.
     */
    private void initView() {
        alertDialogUtil = new AlertDialogUtil(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_huiyuan
                .getLayoutParams();
        // Each term is integer division: for a 1920 px screen, 960 - 160 = 800 px.
        params.height = screenHeight / 2 - screenHeight / 12;
        iv_huiyuan.setLayoutParams(params);
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guize://返利规则
                Intent mIntent = new Intent();
                mIntent.setClass(c, WebViewActivity.class);
                mIntent.putExtra("name", "返利规则");
                // WebViewActivity gets the page title in "name" and the rule page URL, built on
                // Consts.img_url, in "info".
                mIntent.putExtra("info", Consts.img_url + "/Mobile/Rule.aspx");
                startActivity(mIntent);
                break;
            case R.id.tv_pay://支付
                // A user who is not logged in is only sent to the login screen; nothing is paid,
                // and pay must be tapped again afterwards.
                if (ToolApplication.checkUserLogin()) {
                    if (pos.equals("1")) {//支付宝
                        zhifubao();
                    } else if (pos.equals("2")) {
                        weixin();
                    }
                } else {
                    Utils.startActivity(c, StoreLoginActivity.class);
                }

                break;

            // The radio buttons are kept mutually exclusive by hand in selsetorRadioButton, and
            // pos records the choice for the pay tap.
            case R.id.rb_01:
                pos = "1";
                selsetorRadioButton(pos);
                break;

            case R.id.rb_02:
                pos = "2";
                selsetorRadioButton(pos);
                break;

            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shown before each payment request and hidden first thing in both callbacks of that request.
     */
    AlertDialogUtil alertDialogUtil;

    /**
     * Asks the server for a signed WeChat prepay order for the user; getUser_2() is read here, so
     * a logged-in user is required.
     */
    private void weixin() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        alertDialogUtil.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, Consts.WX_PAY_HY, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                alertDialogUtil.hide();
                ToastUtil.show(PayHuiYuanCardActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertDialogUtil.hide();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);

                    String result = object.optString("result");
                    String message = object.optString("message");
                    if ("success".equals(result)) {
                        // optString returns a nested object's text as well as a string value, so
                        // info parses whether the server sends it as an object or as an encoded
                        // string.
                        String info = object.optString("info");
                        JSONObject obj = new JSONObject(info);
                        String timestamp = obj.optString("timestamp");
                        String appid = obj.optString("appid");
                        String partnerid = obj.optString("partnerid");
                        String prepayid = obj.optString("prepayid");
                        String noncestr = obj.optString("noncestr");
                        String packages = obj.optString("package");
                        String sign = obj.optString("sign");

                        PayReq req = new PayReq();
                        req.appId = appid;
                        // The server-supplied appid is also kept in the shared static
                        // Consts.APP_ID, so other code in the process reads the same id.
                        Consts.APP_ID = appid;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.packageValue = packages;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;

                        // The appid is registered with the API just before sending, because msgApi
                        // was created without one. PAT_STATE is set before sendReq, so the flag is
                        // already in place when control returns from WeChat.
                        msgApi.registerApp(appid);
                        ConstantValues.PAT_STATE = "1";
                        msgApi.sendReq(req);
                        // Pauses one second, then reloads the card info so the price and count
                        // reflect the new purchase.
                        SystemClock.sleep(1000);
                        initData();
                    } else {
                        ToastUtil.show(PayHuiYuanCardActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already hidden and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same request body as weixin, sent to the Alipay order endpoint; the reply's info carries
     * payDescription and sign.
     */
    private void zhifubao() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        alertDialogUtil.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, Consts.ZH_PAY_HY, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                alertDialogUtil.hide();
                ToastUtil.show(PayHuiYuanCardActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertDialogUtil.hide();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    System.err.println(object + "=======");
                    String result = object.optString("result");
                    String message = object.optString("message");
                    if ("success".equals(result)) {
                        String info = object.optString("info");
                        JSONObject obj = new JSONObject(info);
                        String sign = obj.optString("sign");
                        String payDescription = obj.optString("payDescription");
                        // The signed order goes to pay(), which talks to the Alipay SDK.
                        pay(payDescription, sign);
                    } else {
                        ToastUtil.show(PayHuiYuanCardActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pay(String payDescription, String sign) {
        // Builds the order string PayTask expects: payDescription, then &sign="<sign>", then
        // &sign_type="RSA". The sign is inserted unchanged, so the server must supply it ready to
        // use.
        String orderInfo = payDescription + "&sign=\""+sign+"\"&"+ getSignType();
        final String payInfo = orderInfo;

        // PayTask.pay blocks until the user finishes in the Alipay UI, so it runs on its own
        // thread and returns the raw result to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayHuiYuanCardActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                // The tag lets handleMessage tell payment results apart from other messages.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Supplies the fixed last segment of the order string built in pay().
     */
    private String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }


    /**
     * Created with a null app id; weixin registers the real id from the server before each
     * request.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views and show the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("InflateParams")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string; only the status code drives what
                    // follows.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Keeps the raw code, because resultStatus is overwritten below with the text
                    // for the dialog.
                    final String result = resultStatus;
                    // Only 9000 reloads the card info. Codes 8000, 6001 and 6002 get their own
                    // messages, and any other code, for example 4000, falls to the generic failure
                    // text.
                    if (TextUtils.equals(resultStatus, "9000"))//支付成功
                    {
                        resultStatus = "支付成功";
                        initData();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            resultStatus = "支付结果确认中";
                        } else if (TextUtils.equals(resultStatus, "6001"))//支付取消

                        {
                            resultStatus = "支付被取消";
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            resultStatus = "网络连接出错";
                        } else {
                            resultStatus = "支付失败";
                        }
                    }

                    // The dialog_one view is set as the window content after show(), so title and
                    // queding are looked up in that same inflated view.
                    final AlertDialog dlg = new AlertDialog.Builder(c).create();
                    View view = LayoutInflater.from(PayHuiYuanCardActivity.this).inflate(R.layout.dialog_one, null);
                    dlg.setView(getLayoutInflater().inflate(R.layout.dialog_one, null));
                    dlg.show();
                    dlg.getWindow().setContentView(view);
                    TextView tv_title = (TextView) view.findViewById(R.id.title);
                    tv_title.setText(resultStatus);
                    TextView queding = (TextView) view.findViewById(R.id.queding);
                    queding.setText("确定");
                    queding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both outcomes just close the dialog; the reload for success has
                            // already been started above.
                            if (TextUtils.equals(result, "9000"))//支付成功
                            {
                                dlg.dismiss();
                            } else {
                                dlg.dismiss();
                            }
                        }
                    });


                    break;
                }

            }
        }
    };


    /**
     * "1" checks rb_01 and "2" checks rb_02, each clearing the other; any other value changes
     * nothing.
     */
    private void selsetorRadioButton(String indext) {
        if (indext.equals("1")) {
            rb_01.setChecked(true);
            rb_02.setChecked(false);
        } else if (indext.equals("2")) {
            rb_02.setChecked(true);
            rb_01.setChecked(false);
        }
    }
}
