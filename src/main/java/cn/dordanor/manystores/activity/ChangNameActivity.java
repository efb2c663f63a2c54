/*
 * Edits the user's nickname and returns it to the caller with result code 4 under "name"; nothing
 * is sent to a server here. The field starts with the stored name URL-decoded as UTF-8. Back
 * returns the stored name unchanged, clear empties the field, and save checks the input and
 * returns it URL-encoded.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 修改昵称
 */
public class ChangNameActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;// 标题
	private EditText nicheng;
	private ImageView shanchu;
	private TextView baocun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changename);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		shanchu = (ImageView) findViewById(R.id.shanchu);
		title = (TextView) findViewById(com.jude.utils.R.id.title);
		title.setText("\u4fee\u6539\u6635\u79f0");
		nicheng = (EditText) findViewById(R.id.nicheng);
		try {
			// The stored name is URL-encoded, so it is decoded for editing; a rejected charset
			// leaves the field empty.
			nicheng.setText(URLDecoder.decode(ToolApplication.getUser_2().getName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		baocun = (TextView) findViewById(R.id.baocun);
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		shanchu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			intent = new Intent();
			// The stored name goes back as stored, still encoded, matching the form save returns.
			intent.putExtra("name", ToolApplication.getUser_2().getName());
			setResult(4, intent);
			finish();
			break;
		case R.id.shanchu:
			nicheng.setText("");
			break;
		case R.id.baocun:
			// Trimmed input must be non-empty and longer than two chars: "ab" is rejected, "abc"
			// accepted. Length counts UTF-16 units, not bytes.
			String name = nicheng.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Utils.toast(this, "\u8bf7\u8f93\u5165\u6635\u79f0!");
				return;
			} else if (name.length() <= 2) {
				ToastUtil.show(this, "\u8bf7\u8f93\u5165\u5927\u4e8e\u4e24\u4f4d\u6570\u7684\u6635\u79f0!");
				return;
			}

			intent = new Intent();
			try {
				// Encoded back with UTF-8 to match the decoding in init, so a space becomes "+";
				// if encoding fails the result carries no "name" extra.
				intent.putExtra("name", URLEncoder.encode(name, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			setResult(4, intent);
			finish();
			break;
		}
	}
}
