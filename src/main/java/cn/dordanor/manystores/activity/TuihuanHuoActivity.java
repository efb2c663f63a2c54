/*
 * Fills the return/exchange screen with one of three list fragments, chosen by the checked tab.
 * onCheckedChanged builds a new fragment for the checked tab and replaces whatever is in the
 * content area. The broadcast receiver calls that same method with the id that is already checked,
 * so a broadcast reloads the visible tab with a fresh instance. The receiver is registered in
 * onCreate and unregistered in onDestroy, and the two calls must stay paired.
 */
package cn.dordanor.manystores.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import cn.dordanor.manystores.fragment.ChuliZhongFragment;
import cn.dordanor.manystores.fragment.DaiChuliFragment;
import cn.dordanor.manystores.fragment.YiwanChengFragment;

import com.dordanor.zgjky.R;

/**
 * 退换货：待处理、处理中、已完成三个标签。切换标签或收到 "fsafsd" 广播（取消、删除、申诉、
 * 填写物流之后）时，当前标签换成新的列表，重新加载。
 */
public class TuihuanHuoActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Assigned in onCreate before the receiver is registered, so the receiver never reads it as
	 * null.
	 */
	private RadioGroup tabs;

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Calling the listener directly rebuilds the current tab without changing the
			// selection.
			onCheckedChanged(tabs, tabs.getCheckedRadioButtonId());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuihuanhuo);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabs = (RadioGroup) findViewById(R.id.tuihuo_tabs);
		// The listener is set before check, so the check below fires onCheckedChanged and loads
		// the first tab. In the other order, the content area would start empty.
		tabs.setOnCheckedChangeListener(this);
		tabs.check(R.id.tab_daichuli);
		registerReceiver(broadcastReceiver, new IntentFilter("fsafsd"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		// Any other id, including -1 when nothing is checked, falls through to DaiChuliFragment.
		if (checkedId == R.id.tab_chulizhong) {
			fragment = new ChuliZhongFragment();
		} else if (checkedId == R.id.tab_yiwancheng) {
			fragment = new YiwanChengFragment();
		} else {
			fragment = new DaiChuliFragment();
		}
		// commitAllowingStateLoss lets a broadcast-driven replace go through after the state is
		// saved, where commit would throw IllegalStateException.
		getSupportFragmentManager().beginTransaction().replace(R.id.tuihuo_content, fragment)
				.commitAllowingStateLoss();
	}
}
