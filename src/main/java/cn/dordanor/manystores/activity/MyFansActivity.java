/*
 * Shows a fan summary (avatar, name, inviter, two commission amounts and fan counts on three
 * levels) read from static fields of ConstantValues. The injection annotations set the layout,
 * bind the views, and call the InjectInit method to fill them. They also route clicks on the back
 * view and the three level rows to onClick, which opens FansLevelActivity for the chosen level.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.zgjky.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@InjectLayer(R.layout.activity_myfans)
public class MyFansActivity extends Activity {
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_fans_01;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_fans_02;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_fans_03;
	@InjectView
	private ImageView iv_poto;
	@InjectView
	private TextView name, tv_title;
	@InjectView
	private TextView tuandui, tv_money_01, tv_money_02, fans_01, fans_02,
			fans_03, tv_yaoqing;

	private Context context = this;

	/**
	 * Runs through InjectInit rather than as an Activity override, and shows the values that
	 * ConstantValues holds at that moment.
	 */
	@InjectInit
	protected void onCreate() {
		// The avatar is loaded only for a non-empty URL, otherwise the layout's image stays; the
		// inviter line below follows the same rule.
		if (!TextUtils.isEmpty(ConstantValues.UESRIMAGE)){
		ImageLoader.getInstance().displayImage(
				ConstantValues.UESRIMAGE, iv_poto);
		}
		name.setText(ConstantValues.NAME);
		tv_title.setText("我的粉丝");
		if (!TextUtils.isEmpty(ConstantValues.TUIJIANREN)){
		tv_yaoqing.setText("您的邀请人是:" + ConstantValues.TUIJIANREN);
		}
		tv_money_01.setText(ConstantValues.SELLMONEY);// 销售佣金
		tv_money_02.setText(ConstantValues.DIVIDENDMONEY);// 分红佣金
		fans_01.setText(ConstantValues.YIJIFANS + "人");// 一级粉丝
		fans_02.setText(ConstantValues.ERJIFANS + "人");// 二级粉丝
		fans_03.setText(ConstantValues.SANJIFANS + "人");// 三级粉丝
		tuandui.setText("我的粉丝总数(一共" + ConstantValues.FansCount + "人)");
	}

	/**
	 * Reached only through the OnClick binders on the four clickable views. The Intent is built on
	 * every click but started only for the rows, carrying state "1", "2" or "3" for the first,
	 * second or third level; the back view just finishes the screen.
	 */
	private void onClick(View view) {
		Intent fanslevel = new Intent(context,FansLevelActivity.class);
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_fans_01:
			fanslevel.putExtra("state", "1");
			startActivity(fanslevel);
			break;
		case R.id.rl_fans_02:
			fanslevel.putExtra("state", "2");
			startActivity(fanslevel);
			break;
		case R.id.rl_fans_03:
			fanslevel.putExtra("state", "3");
			startActivity(fanslevel);
			break;
		}
	}

}
