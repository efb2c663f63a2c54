/*
 * Lets the user send the carrier and tracking number for a return, and closes once the server
 * accepts them. submit trims both fields and stops with a prompt at the first empty one. It then
 * shows a progress dialog and posts the user id, the return order id from the intent and the two
 * values to Urls.SUBMITLOGISTICS.
 */
package com.dordanor.zgjky.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写退货物流：Intent 的 "returnOrderId" 是售后单。提交物流公司和单号，成功后发 "fsafsd"
 * 广播让退货列表刷新，关闭本页。
 */
public class SubmitLogisticsUI extends Activity {

    private EditText company;
    private EditText number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_logistics);
        company = (EditText) findViewById(R.id.logistics_company);
        number = (EditText) findViewById(R.id.logistics_num);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String companyText = company.getText().toString().trim();
        String numberText = number.getText().toString().trim();
        // The company is checked before the number, so with both empty only the company prompt
        // shows.
        if (TextUtils.isEmpty(companyText)) {
            ToastUtil.show(this, "请填写物流公司");
            return;
        }
        if (TextUtils.isEmpty(numberText)) {
            ToastUtil.show(this, "请填写物流单号");
            return;
        }
        // The dialog is hidden in both callbacks, on a reply and on a network error.
        final AlertDialogUtil dialog = new AlertDialogUtil(this);
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // Sent as read from the intent; a missing extra is not checked here.
        map.put("returnOrderId", getIntent().getStringExtra("returnOrderId"));
        map.put("logisticsCompany", companyText);
        map.put("logisticsNum", numberText);
        XUtil.Post(Urls.SUBMITLOGISTICS, map, new MyCallBack<NetEntity<List<String>>>() {
            @Override
            public void onSuccess(NetEntity<List<String>> result) {
                dialog.hide();
                // The server's message is shown for every reply, accepted or not.
                ToastUtil.show(SubmitLogisticsUI.this, result.getMessage());
                // On any other result the page stays open with the entered values, so the user can
                // correct them and send again.
                if ("success".equals(result.getResult())) {
                    sendBroadcast(new Intent("fsafsd"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.hide();
                // A network failure shows the R.string.http text instead of a server message.
                ToastUtil.show(SubmitLogisticsUI.this, R.string.http);
            }
        });
    }
}
