package com.dordanor.zgjky.module.pwd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码：短信验证本账号的手机号后，设置 6 位数字的支付密码，成功后关闭。
 */
public class PwdGetCodeActivity extends BaseActivity implements View.OnClickListener {

    /** 设置支付密码：userId、mobile、verificationCode、payPassword */
    private static final String SET_PAY_PWD = Urls.url + "App/Me/SetPayPassword.aspx";
    /** 验证码用途：找回密码/绑定手机 */
    private static final String USE_TYPE = "2";

    private EditText phone, code, pwd, pwdAgain;
    private TextView getCode;
    private CountDownTimer timer;
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_get_code);
        alertDialogUtil = new AlertDialogUtil(this);
        ((TextView) findViewById(R.id.title)).setText("设置支付密码");
        phone = (EditText) findViewById(R.id.pwd_phone);
        code = (EditText) findViewById(R.id.pwd_code);
        pwd = (EditText) findViewById(R.id.pwd_new);
        pwdAgain = (EditText) findViewById(R.id.pwd_again);
        getCode = (TextView) findViewById(R.id.pwd_get_code);
        getCode.setOnClickListener(this);
        findViewById(R.id.pwd_submit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pwd_get_code:
                sendCode();
                break;
            case R.id.pwd_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        String mobile = phone.getText().toString().trim();
        if (!mobile.matches("1\\d{10}")) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("useType", USE_TYPE);
        getCode.setEnabled(false);
        XUtil.Post(Consts.YZM_url, params, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                ToastUtil.show(PwdGetCodeActivity.this, result.getMessage());
                if ("success".equals(result.getResult())) {
                    startCountDown();
                } else {
                    getCode.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                getCode.setEnabled(true);
                ToastUtil.show(PwdGetCodeActivity.this, R.string.http);
            }
        });
    }

    /** 60 秒后才能再次获取验证码 */
    private void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
            }
        }.start();
    }

    private void submit() {
        String mobile = phone.getText().toString().trim();
        String verificationCode = code.getText().toString().trim();
        String payPassword = pwd.getText().toString();
        if (!mobile.matches("1\\d{10}")) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }
        if (verificationCode.isEmpty()) {
            ToastUtil.show(this, "请输入验证码");
            return;
        }
        if (!payPassword.matches("\\d{6}")) {
            ToastUtil.show(this, "支付密码为6位数字");
            return;
        }
        if (!payPassword.equals(pwdAgain.getText().toString())) {
            ToastUtil.show(this, "两次输入的支付密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", ToolApplication.getLoginUserId());
        params.put("mobile", mobile);
        params.put("verificationCode", verificationCode);
        params.put("payPassword", payPassword);
        alertDialogUtil.show();
        XUtil.Post(SET_PAY_PWD, params, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                alertDialogUtil.hide();
                ToastUtil.show(PwdGetCodeActivity.this, result.getMessage());
                if ("success".equals(result.getResult())) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                alertDialogUtil.hide();
                ToastUtil.show(PwdGetCodeActivity.this, R.string.http);
            }
        });
    }
}
