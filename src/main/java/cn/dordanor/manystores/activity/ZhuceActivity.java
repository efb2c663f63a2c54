/*
 * Registers a new account by phone number: the user requests an SMS code, fills in password and
 * nickname, and submits. On success the same number and password are posted to the login endpoint,
 * and the activity finishes with RESULT_OK. The code request runs on a worker thread with its own
 * Looper, while submission goes through a message handled in handleMessage. phonestr ties the
 * steps together: it is set when a code is requested, register refuses a mobile that differs from
 * it, and loginFun logs in with it. Optional platform extras from the launching intent add a
 * third-party id and type to the registration.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.blankj.utilcode.util.EncryptUtils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.flyco.roundview.RoundTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;
import com.evlero.framelibrary.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, submit, agreement and code buttons, and as the
 * Handler.Callback that receives the submit message.
 */
public class ZhuceActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private RoundTextView wancheng;
    private ImageView back;
    private TextView xieyi, yzm;
    private CheckBox check;

    private HttpUtils http;
    private EditText phone;
    private EditText pass;
    private EditText yanzhengma;
    private EditText nickname;//微信名称

    /**
     * phonestr holds the number the latest code request was made for; register requires the typed
     * mobile to match it, and loginFun sends it. telCode receives the info value of a successful
     * code response.
     */
    private String phonestr = "", telCode = "";
    private TimeCount time;
    private AlertDialogUtil alertDialogUtil;
    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);

        // These extras may be absent, leaving the fields null; register treats null as empty and
        // then skips the matching parameters.
        platformId = getIntent().getStringExtra("platformId");
        platformName = getIntent().getStringExtra("platformName");
        platformType = getIntent().getStringExtra("platformType");

        preferencesService = new PreferencesService(this);
        alertDialogUtil = new AlertDialogUtil(this);
        // One 60 second countdown that ticks every second; it is started again after each
        // successful code request.
        time = new TimeCount(60000, 1000);
        init();
        // Must run after init, which looks up the field; a null platform name leaves the nickname
        // field empty.
        nickname.setText(platformName);
    }

    private void init() {
        phone = (EditText) findViewById(R.id.phone);
        pass = (EditText) findViewById(R.id.pass);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        nickname = (EditText) findViewById(R.id.nickname);
        back = (ImageView) findViewById(R.id.back);
        yzm = (TextView) findViewById(R.id.yzm);
        wancheng = (RoundTextView) findViewById(R.id.wancheng);
        xieyi = (TextView) findViewById(R.id.xieyi);
        check = (CheckBox) findViewById(R.id.check);

        wancheng.setOnClickListener(this);
        back.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        yzm.setOnClickListener(this);
    }

    /**
     * Third-party identity read from the launching intent; register sends platformType as type and
     * platformId as uid, each only when non-empty.
     */
    private String platformId;
    private String platformName;
    private String platformType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wancheng:

                // Submission is not run directly: message 7 is posted with this activity as the
                // callback, and handleMessage then calls register.
                UIHandler.sendEmptyMessage(7, this);

                break;
            case R.id.xieyi:
                Intent intent = new Intent(this, MyWebView.class);
                intent.putExtra("title", "软件许可及服务协议");
                intent.putExtra("url", Consts.RuanjianXieyi);
                startActivity(intent);
                break;
            case R.id.yzm:

                // The trimmed number is stored before it is checked, so phonestr changes even when
                // the number is rejected and no code is sent.
                phonestr = phone.getText().toString().trim();
                if (isMobileNO(phonestr)) {
                    // getYzm blocks in Looper.loop, so it runs on a new thread rather than on the
                    // UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getYzm();
                        }
                    }.start();
                } else {
                    ToastUtil.show(this, "请输入正确的手机号码！");
                }
                break;
        }
    }

    /**
     * Only what 7 triggers any work; every case returns false.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                register();

            default:
                break;
        }
        return false;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: any empty field, then a
     * password outside 6 to 20 characters (5 fails, 6 passes), then an unchecked agreement box,
     * then a mobile differing from the number the code went to, then an empty nickname, then a
     * nickname of two or fewer characters ("ab" fails, "abc" passes). Only when every check passes
     * is the registration posted.
     */
    public void register() {
        String mobile = phone.getText().toString().trim();
        final String passstr = pass.getText().toString().trim();
        String code = yanzhengma.getText().toString().trim();
        final String nick = nickname.getText().toString().trim();

        if ("".equals(mobile) || "".equals(code) || "".equals(passstr)) {
            ToastUtil.show(this, "输入项不能为空！");
        } else if (passstr.length() < 6 || passstr.length() > 20) {
            ToastUtil.show(this, "请输入长度为6至20位的密码！");
        } else if (!check.isChecked()) {
            ToastUtil.show(this, "请勾选并同意软件许可及服务协议！");
        } else if (!mobile.equals(phonestr)) {
            ToastUtil.show(this, "请输入收到验证码的手机号！");
        } else if (TextUtils.isEmpty(nick)) {
            ToastUtil.show(this, "请输入昵称!");
        } else if (nick.length() <= 2) {
            ToastUtil.show(this, "请输入大于两位数的昵称!");
        } else {
            // The HttpUtils instance is created lazily and shared by all three requests.
            if (http == null)
                http = new HttpUtils();
            RequestParams params = new RequestParams();
            //验证码
            params.addBodyParameter("verificationCode", code);
            //昵称
            try {
                // The nickname is URL-encoded as UTF-8 before it is sent; if encoding throws, the
                // nickname parameter is left out.
                params.addBodyParameter("nickname", URLEncoder.encode(nick, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("password", passstr);
            params.addBodyParameter("mobile", mobile);
            //类型
            if (!TextUtils.isEmpty(platformType)) {
                params.addBodyParameter("type", platformType);
            }
            //第三方平台ID
            if (!TextUtils.isEmpty(platformId)) {
                params.addBodyParameter("uid", platformId);
            }

            // The progress dialog shown here is hidden in both callbacks.
            alertDialogUtil.show();
            http.send(HttpRequest.HttpMethod.POST, Consts.Zhuce_url, params,
                    new RequestCallBack<String>() {
                        public void onFailure(HttpException arg0, String arg1) {
                            alertDialogUtil.hide();
                            ToastUtil.show(ZhuceActivity.this, R.string.http);
                        }

                        public void onSuccess(ResponseInfo<String> arg0) {
                            alertDialogUtil.hide();
                            try {
                                JSONObject json = new JSONObject(arg0.result);
                                String result = json.optString("result");
                                final String prompt = json.optString("message");
                                final String data = json.optString("data");

                                // Only a result of success counts; any other value, including a
                                // missing one read as an empty string, just shows the message.
                                if ("success".equals(result)) {
                                    ToastUtil.show(ZhuceActivity.this, prompt);


                                    //data为空，直接登录；不为空先弹窗提示，确认后登录
                                    if (data != null && !data.equals("")) {
                                        DialogUtils.INSTANCE.WarningWithListener(ZhuceActivity.this, data, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Here login waits until the warning's button is
                                                // clicked.
                                                loginFun(passstr);
                                            }
                                        });
                                    } else {
                                        loginFun(passstr);
                                    }
                                } else {
                                    ToastUtil.show(ZhuceActivity.this, prompt);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Logs in with phonestr rather than the text field; register has already checked that they are
     * equal. deviceType is always sent as 1.
     */
    private void loginFun(final String passstr) {
        if (http == null)
            http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("deviceType", "1");
        params.addBodyParameter("password", passstr);
        params.addBodyParameter("mobile", phonestr);
        http.send(HttpRequest.HttpMethod.POST, Consts.Login_url, params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        alertDialogUtil.hide();
                        ToastUtil.show(ZhuceActivity.this, R.string.http);
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        alertDialogUtil.hide();
                        try {
                            JSONObject json = new JSONObject(arg0.result);
                            String result = json.optString("result");
                            String prompt = json.optString("message");
                            if ("success".equals(result)) {
                                // The info object is converted into a User and stored on the
                                // application, then the number and password are saved through
                                // PreferencesService.
                                ToolApplication.setUser(GsonUtils.JsonToBean(
                                        json.optString("info"), User.class));
                                preferencesService.savename(phonestr, passstr);
                                // RESULT_OK tells the starting activity that registration and
                                // login both succeeded.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.show(ZhuceActivity.this, prompt);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Accepts exactly 11 digits starting with 1: "13812345678" passes, while "1381234567" (10
     * digits) and "23812345678" fail. The pattern is compiled anew on every call.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 获取验证码
     */
    private void getYzm() {
        // Prepares a Looper for this worker thread. Looper.loop at the end keeps the thread
        // running until one of the callbacks calls quitSafely, which lets getYzm and the thread
        // return.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        if (http == null)
            http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("useType", "1");
        params.addBodyParameter("mobile", phonestr);
        // String concatenation appends the digit 1 to the number, so "13812345678" becomes
        // "138123456781"; that string is MD5-hashed with the given salt and sent in lowercase as
        // requestCheck.
        String requestCheck = phonestr + 1 + "";

        requestCheck = EncryptUtils.encryptMD5ToString(requestCheck, "YOUR_SIGN_KEY").toLowerCase();
        params.addBodyParameter("requestCheck", requestCheck);
        alertDialogUtil.show();
        http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        alertDialogUtil.hide();
                        looper.quitSafely();
                        ToastUtil.show(ZhuceActivity.this, R.string.http);
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        alertDialogUtil.hide();
                        looper.quitSafely();
                        try {
                            JSONObject json = new JSONObject(arg0.result);
                            String result = json.optString("result");
                            String prompt = json.optString("message");
                            if ("success".equals(result)) {
                                // Only a successful response starts the countdown that locks the
                                // button, so a failure leaves it clickable for an immediate retry.
                                time.start();
                                ToastUtil.show(ZhuceActivity.this, prompt);
                                telCode = json.optString("info");
                            } else {
                                ToastUtil.show(ZhuceActivity.this, prompt);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Looper.loop();
    }

    /**
     * 验证码定时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yzm.setClickable(true);
            yzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            yzm.setClickable(false);
            // Integer division drops the fraction, so 59400 ms remaining shows 59.
            yzm.setText(millisUntilFinished / 1000 + "秒后获取");
        }
    }
}
