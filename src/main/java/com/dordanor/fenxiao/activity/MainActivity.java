/*
 * Hosts four tab pages in R.id.fl_content, switched by a RadioGroup of four buttons. Checking a
 * button triggers onCheckedChanged, which builds a new fragment for that tab. It passes that
 * fragment to switchContent together with the one currently shown, held in the static fragment
 * field. The manager, buttons and current fragment are static, so switchContent and
 * setFragmentPosition rely on initView having run first. The back key needs two presses within two
 * seconds to finish this activity along with those below it that share its affinity.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dordanor.fenxiao.fagment.MainFragment;
import com.dordanor.fenxiao.fagment.MinFragment;
import com.dordanor.fenxiao.fagment.MyTeamFragment;
import com.dordanor.fenxiao.fagment.NewsDetailFragment;
import com.dordanor.zgjky.R;

/**
 * 主页面
 * 
 */

@InjectLayer(R.layout.activity_main_fenxiao)
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static RadioButton rb_main_1, rb_main_2, rb_main_3, rb_main_4;
	private static RadioGroup rg;
	private static MainFragment enterpriseFragmen;
	private static NewsDetailFragment newsDetailFragment;
	private static MyTeamFragment huiHuaFragmen;
	private static MinFragment addressBook;
	/**
	 * The fragment currently shown. It is null before the first tab is checked, so switchContent
	 * then hides nothing.
	 */
	private static Fragment fragment;
	private static FragmentManager fm;
	private long exitTime = 0; // 记录双击退出程序的时间。

	@InjectInit
	protected void onCreate() {
		initView();
	}

	/**
	 * 设置显示页面RadioButton状态的方法
	 * 
	 * @param position
	 *            页面位置
	 */

	public void setFragmentPosition(int position) {
		// Positions 0, 1, 3 and 4 map to the four buttons. Position 2 and any other value match no
		// case and change nothing. A successful check fires onCheckedChanged.
		switch (position) {
		case 0:
			rb_main_1.setChecked(true);
			break;

		case 1:
			rb_main_2.setChecked(true);
			break;
		case 3:
			rb_main_3.setChecked(true);
			break;
		case 4:
			rb_main_4.setChecked(true);
			break;
		}
	}

	/**
	 * 设置默认页面，以及初始化方法
	 */
	private void initView() {
		fm = getSupportFragmentManager();
		rg = (RadioGroup) findViewById(R.id.rg);
		rb_main_1 = (RadioButton) findViewById(R.id.rb_main_1);
		rb_main_2 = (RadioButton) findViewById(R.id.rb_main_2);
		rb_main_3 = (RadioButton) findViewById(R.id.rb_main_3);
		rb_main_4 = (RadioButton) findViewById(R.id.rb_main_4);
		// The listener is set before rb_main_1 is checked, so that check fires onCheckedChanged
		// and shows the first tab.
		rg.setOnCheckedChangeListener(this);
		rb_main_1.setChecked(true);
	}

	/**
	 * RadionGroup页面监听事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_1:
			// A fresh fragment is made on every check, so switchContent always takes its add
			// branch here. The fragment shown before is only hidden.
			enterpriseFragmen = new MainFragment();
			switchContent(fragment, enterpriseFragmen);
			fragment = enterpriseFragmen;
			break;
		case R.id.rb_main_2:
			newsDetailFragment = new NewsDetailFragment();
			switchContent(fragment, newsDetailFragment);
			fragment = newsDetailFragment;
			break;
		case R.id.rb_main_3:
			huiHuaFragmen = new MyTeamFragment();
			switchContent(fragment, huiHuaFragmen);
			fragment = huiHuaFragmen;
			break;
		case R.id.rb_main_4:
			addressBook = new MinFragment();
			switchContent(fragment, addressBook);
			fragment = addressBook;
			break;
		}
	}

	/**
	 * MainActivity返回事件
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last recorded one only shows a toast and
			// restarts the window. For example, presses at 0 and 1500 ms exit, while presses at 0
			// and 2500 ms just show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finishAffinity();
			}
			// The back press is consumed in both branches, so the default handling never runs for
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 切换fragment
	 */
	public static void switchContent(Fragment from, Fragment to) {
		// Builds one transaction that hides from, then adds or shows to, and commits it once.
		FragmentTransaction transaction = fm.beginTransaction();
		if (from != null) {
			transaction.hide(from);
		}
		if (!to.isAdded()) { // 先判断是否被add过
			transaction.add(R.id.fl_content, to).commit(); // 添加to
		} else {
			transaction.show(to).commit(); // 显示to
		}
	}

}
