/*
 * Shows the user's profile fields, each read from an Intent extra, and routes taps to password
 * changes or logout. Both password rows open ChangePasswordActivity and tell it which row was
 * tapped through the status extra. Logout opens the store login screen, blanks the saved name and
 * password, and finishes the activity stack.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.SPutils;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.StoreLoginActivity;

/**
 * 我的信息页面
 * 
 */
@InjectLayer(R.layout.activity_myinfo)
@SuppressLint("NewApi")
public class MyInfoActivity extends Activity {
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_change_loging_pw, rl_jiaoyi;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private ImageView iv_logo;
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private TextView finish_login;
	@InjectView
	private TextView tv_account, tv_name, tv_card_number, tv_bank_card, tv_recommend, tv_bank_name, tv_bank_user_name;

	private Context c = this;

	@InjectInit
	protected void onCreate() {
		tv_title.setText("个人资料");
		// Every field comes from the launching Intent. A missing extra yields null, which setText
		// shows as empty text.
		Intent i = getIntent();
		tv_account.setText(i.getStringExtra("account"));
		tv_name.setText(i.getStringExtra("name"));
		tv_card_number.setText(i.getStringExtra("cardNumber"));
		tv_bank_name.setText(i.getStringExtra("bankName"));
		tv_bank_user_name.setText(i.getStringExtra("bankUserName"));
		tv_bank_card.setText(i.getStringExtra("bankCard"));
		tv_recommend.setText(i.getStringExtra("recommend"));
	}

	private void onClick(View view) {
		// The Intent is built on every click but used only by the two password rows.
		Intent i = new Intent(c, ChangePasswordActivity.class);
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_change_loging_pw:
			// status "1" is sent for rl_change_loging_pw and "2" for rl_jiaoyi.
			i.putExtra("status", "1");
			startActivity(i);
			break;
		case R.id.rl_jiaoyi:
			i.putExtra("status", "2");
			startActivity(i);
			break;
		case R.id.finish_login:
			// The login screen is started first. Then the saved credentials are blanked, and
			// finishAffinity closes this activity and those beneath it that share its affinity.
			Utils.startActivity(c, StoreLoginActivity.class);
			SPutils.save(c, "name", "");
			SPutils.save(c, "password", "");
			finishAffinity();
			break;
		}
	}

}
