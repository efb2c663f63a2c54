/*
 * Builds a banner pager from a list of Banner items, with one page view and one dot per banner.
 * AdvertisementAdapter is given the page views, the banners and come. The class listens to its own
 * pager to keep exactly the current page's dot selected. With autoPlay and more than one banner,
 * the runnable next is posted on the pager. Each time it runs it advances one page with
 * wrap-around and reposts itself while the pager is still attached. initView must be called before
 * next can run, since next uses vpAdvertise.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordanor.manystores.adapter.AdvertisementAdapter;
import cn.dordanor.manystores.entity.Banner;

import com.dordanor.zgjky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图（AdvertisementAdapter 负责显示和点击跳转，come 说明是哪个页面的轮播），下面一排
 * 圆点标出当前页；autoPlay 时每 timeDratioin 毫秒翻到下一页，翻到最后一页后回到第一页。
 */
public class Advertisements implements ViewPager.OnPageChangeListener {

	private final Context context;
	private final boolean autoPlay;
	private final LayoutInflater inflater;
	/**
	 * Delay in milliseconds before the first automatic flip and between later ones.
	 */
	private final int timeDratioin;
	private final String come;

	private ViewPager vpAdvertise;
	/**
	 * One dot per banner, at the same index as its page.
	 */
	private final List<ImageView> dots = new ArrayList<ImageView>();

	public Advertisements(Context context, boolean autoPlay, LayoutInflater inflater, int timeDratioin, String come) {
		this.context = context;
		this.autoPlay = autoPlay;
		this.inflater = inflater;
		this.timeDratioin = timeDratioin;
		this.come = come;
	}

	/** 按轮播数据建好轮播图，返回要加到页面上的 View */
	public View initView(List<Banner> advertiseArray) {
		View view = inflater.inflate(R.layout.advertisement_board, null);
		vpAdvertise = (ViewPager) view.findViewById(R.id.vpAdvertise);
		LinearLayout llDots = (LinearLayout) view.findViewById(R.id.llDots);
		// A null list is treated as empty, which gives a pager with no pages and hidden dots.
		List<Banner> banners = advertiseArray == null ? new ArrayList<Banner>() : advertiseArray;

		List<View> views = new ArrayList<View>();
		// Dots are 8 dp square with 4 dp on each side; at density 3 that is 24 px with 12 px
		// margins.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < banners.size(); i++) {
			views.add(inflater.inflate(R.layout.advertisement_item, null));
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dot.setImageResource(R.drawable.ad_dot);
			// Only the first dot starts selected because the pager starts on page 0.
			dot.setSelected(i == 0);
			llDots.addView(dot, lp);
			dots.add(dot);
		}
		// With 0 or 1 banner there is nothing to indicate, so the dot row is hidden.
		llDots.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
		vpAdvertise.setAdapter(new AdvertisementAdapter(context, views, banners, come));
		vpAdvertise.addOnPageChangeListener(this);
		if (autoPlay && banners.size() > 1) {
			vpAdvertise.postDelayed(next, timeDratioin);
		}
		return view;
	}

	/** 翻到下一页，页面还在就接着计时 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (vpAdvertise.getAdapter() == null || vpAdvertise.getAdapter().getCount() < 2) {
				return;
			}
			int count = vpAdvertise.getAdapter().getCount();
			// Wraps to the first page; e.g. with 3 pages, current 2 gives (2 + 1) % 3 = 0.
			vpAdvertise.setCurrentItem((vpAdvertise.getCurrentItem() + 1) % count);
			// The chain of posts ends at the first run after the pager has left the window.
			if (vpAdvertise.isAttachedToWindow()) {
				vpAdvertise.postDelayed(this, timeDratioin);
			}
		}
	};

	@Override
	public void onPageSelected(int position) {
		// Also runs for manual swipes, so the dots follow the page either way.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
