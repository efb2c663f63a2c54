/*
 * Takes text from one field and, once it passes the checks, posts it with the user id and goods id
 * to Urls.GOODSDETAIL_ASKLIST_ADD. The submit button is disabled while the request is out and
 * re-enabled by whichever callback fires, so further taps are ignored until the server answers.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.BaseActivity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Asks a question about the goods in the "goodsId" extra. The question is sent URL-encoded, as the
 * question list decodes it; on success the screen closes with RESULT_OK and the list reloads.
 * Without a logged-in user the login screen opens instead.
 */
public class AskQuestionActivity extends BaseActivity {

    private EditText question;
    private TextView submit;
    /**
     * Read once in onCreate. If the starting intent set no extra, this is null and is put into the
     * request map as null.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        goodsId = getIntent().getStringExtra("goodsId");
        question = (EditText) findViewById(R.id.question);
        submit = (TextView) findViewById(R.id.submit);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String text = question.getText().toString().trim();
        // Checked after trimming, so input of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入您的问题", Toast.LENGTH_SHORT).show();
            return;
        }
        // The login check comes after the text check, so an empty question shows the prompt rather
        // than opening the login screen; this screen is not finished when login opens.
        if (!ToolApplication.checkUserLogin()) {
            startActivity(new Intent(this, StoreLoginActivity.class));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("goodsId", goodsId);
        try {
            // The text is percent-encoded as UTF-8, so "a b" becomes "a+b" and each non-ASCII
            // character becomes %XX bytes. Java always supports UTF-8, so the catch branch, which
            // returns without sending, is not expected to run.
            map.put("question", URLEncoder.encode(text, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Disabled only after every check has passed, so no early return can leave the button
        // switched off.
        submit.setEnabled(false);
        XUtil.Post(Urls.GOODSDETAIL_ASKLIST_ADD, map, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                super.onSuccess(result);
                submit.setEnabled(true);
                Toast.makeText(AskQuestionActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                // The server message is toasted on failure and success alike. Only "success"
                // closes the screen with RESULT_OK; any other result keeps it open with the button
                // enabled for another try.
                if ("success".equals(result.getResult())) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                submit.setEnabled(true);
                Toast.makeText(AskQuestionActivity.this, R.string.http, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
