/*
 * Hosts a ViewPager of order lists whose pages stay in step with a RadioGroup of tabs. COMES,
 * STATES and TAB_IDS are parallel arrays indexed by page position and must keep the same length
 * and order. A swipe checks the matching tab, and a tab check moves the pager, so either control
 * drives the other.
 */
package cn.dordanor.manystores.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import cn.dordanor.manystores.fragment.DaiFaHuoFragment;
import cn.dordanor.manystores.fragment.OrderListFragment;

import com.dordanor.zgjky.R;

import java.util.Arrays;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价五个标签，每个标签一页订单列表。
 * Intent 的 "come"（all、daifukuan、daifahuo、daishouhuo、daipingjia）决定先显示哪个标签。
 */
public class OrderActivity extends FragmentActivity {

	/**
	 * Index i here, in STATES and in TAB_IDS all describe the same page.
	 */
	private static final String[] COMES = {"all", "daifukuan", "daifahuo", "daishouhuo", "daipingjia"};
	/** 各标签在订单列表接口里的状态号，待发货那页由 DaiFaHuoFragment 自己请求 */
	private static final String[] STATES = {"", "1", "7", "2", "3"};
	private static final int[] TAB_IDS = {R.id.tab_all, R.id.tab_daifukuan, R.id.tab_daifahuo, R.id.tab_daishouhuo,
			R.id.tab_daipingjia};

	private ViewPager pager;
	private RadioGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabs = (RadioGroup) findViewById(R.id.order_tabs);
		pager = (ViewPager) findViewById(R.id.order_pager);
		// A limit of length-1 keeps all five fragments alive, so switching tabs does not recreate
		// them.
		pager.setOffscreenPageLimit(COMES.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The page whose state is "7" gets DaiFaHuoFragment; every other position gets an
				// OrderListFragment built with its state, "" for the all tab.
				return STATES[position].equals("7") ? new DaiFaHuoFragment() : OrderListFragment.newInstance(STATES[position]);
			}

			@Override
			public int getCount() {
				return COMES.length;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking the tab fires the checked listener, which calls setCurrentItem with the
				// page already shown, so the back-and-forth stops there.
				tabs.check(TAB_IDS[position]);
			}
		});
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						pager.setCurrentItem(i);
					}
				}
			}
		});
		// An unknown or missing "come" gives indexOf -1, which is clamped to 0 and shows the all
		// tab; "daifahuo" gives 2.
		int first = Math.max(0, Arrays.asList(COMES).indexOf(getIntent().getStringExtra("come")));
		pager.setCurrentItem(first);
		tabs.check(TAB_IDS[first]);
	}
}
