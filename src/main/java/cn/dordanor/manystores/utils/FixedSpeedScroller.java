/*
 * A Scroller whose scrolls always last mDuration milliseconds, whatever duration the caller asks
 * for. Both startScroll overloads pass mDuration to the superclass, so setmDuration affects only
 * scrolls started after it is called.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，换进 ViewPager 后每次翻页都用 setmDuration 设的毫秒数。
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Default duration in milliseconds, used until setmDuration is called.
	 */
	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		this.mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped in favour of mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
