package cn.dordanor.manystores.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordanor.manystores.entity.Banner;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：每张图一页，下方小圆点标出当前页；autoPlay 时每 timeDelay 毫秒翻到下一页。
 * come 说明所在页面（"fenxiao" 分销首页的图片地址是完整地址，其余页面是相对 Consts.img_url 的路径）。
 */
public class Advertisements {
	private final Context context;
	private final boolean autoPlay;
	private final LayoutInflater inflater;
	private final int timeDelay;
	private final String come;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Advertisements(Context context, boolean autoPlay, LayoutInflater inflater, int timeDelay, String come) {
		this.context = context;
		this.autoPlay = autoPlay;
		this.inflater = inflater;
		this.timeDelay = timeDelay;
		this.come = come;
	}

	public View initView(final List<Banner> banners) {
		FrameLayout board = new FrameLayout(context);
		final ViewPager pager = new ViewPager(context);
		board.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams dotsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		dotsParams.bottomMargin = dp(8);
		board.addView(dots, dotsParams);

		final List<View> views = new ArrayList<View>();
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		for (Banner banner : banners) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(R.drawable.empty_photo);
			String url = banner.getImage() != null && !"".equals(banner.getImage()) ? banner.getImage() : banner.getImgUrl();
			if (url != null && !"".equals(url)) {
				bitmapUtils.display(image, "fenxiao".equals(come) ? url : Consts.img_url + url);
			}
			views.add(image);

			View dot = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			dots.addView(dot, lp);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		markDot(dots, 0);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(dots, position);
			}
		});

		if (autoPlay && views.size() > 1) {
			final Runnable next = new Runnable() {
				@Override
				public void run() {
					pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
					handler.postDelayed(this, timeDelay);
				}
			};
			board.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					handler.removeCallbacks(next);
					handler.postDelayed(next, timeDelay);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					handler.removeCallbacks(next);
				}
			});
		}
		board.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return board;
	}

	private void markDot(LinearLayout dots, int selected) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == selected ? Color.parseColor("#FF5C49") : Color.parseColor("#CCFFFFFF"));
			dots.getChildAt(i).setBackground(circle);
		}
	}

	private int dp(int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}
}
