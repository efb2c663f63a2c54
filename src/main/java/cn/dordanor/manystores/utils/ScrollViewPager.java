/*
 * A ViewPager that can be locked. While scanScroll is false it ignores touches and both
 * setCurrentItem overloads, and the default is unlocked.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以锁住的 ViewPager：setScanScroll(false) 后既不能手指滑动翻页，setCurrentItem 也不起作用，
 * 要翻页先 setScanScroll(true)。
 */
public class ScrollViewPager extends ViewPager {

	private boolean scanScroll = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked, super is not called and false is returned, so touches go on to the child
		// pages.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when locked leaves the touch unconsumed by the pager.
		return scanScroll && super.onTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item) {
		// When locked the call is dropped, not queued, so the page stays as it is.
		if (scanScroll) {
			super.setCurrentItem(item);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (scanScroll) {
			super.setCurrentItem(item, smoothScroll);
		}
	}
}
