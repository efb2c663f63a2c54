/*
 * A ListView whose own touch handling drives a pull-down refresh header and a footer that loads
 * more when pulled up or tapped. The header is a zero-height box that grows by the finger's
 * movement divided by OFFSET_RADIO. Released past mHeaderHeight, it starts a refresh and stays
 * open until stopRefresh. At the bottom, upward movement is summed in mPullUp, and releasing past
 * the same threshold starts a load. The mPullRefreshing and mPullLoading flags stop each callback
 * from firing again until the matching stop call.
 */
package com.dordanor.fenxiao.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部“查看更多”）加载更多的列表。
 * 列表顶部拉下超过头部高度后松手即刷新，回调 onRefresh；到底后上拉超过同样距离松手、或点底部，
 * 回调 onLoadMore。调用方在数据请求发出后调用 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部拉开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 means no gesture is being tracked. onTouchEvent sets it from the first event it sees,
	 * which covers a gesture whose ACTION_DOWN never arrived here.
	 */
	private float mLastY = -1;
	/** 本次手势在列表底部向上拉的距离 */
	private float mPullUp = 0;

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private TextView mFooter;
	/** 头部拉开到这个高度（px）即可松手刷新 */
	private int mHeaderHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60dp in pixels, for example 150 at density 2.5. The footer height is set to three
		// quarters of it.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderHint.setTextColor(Color.parseColor("#626262"));
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.parseColor("#999999"));
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The content box starts at height 0, and changing this height is what reveals the header;
		// the outer layout only wraps it.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// The header takes adapter position 0, so atTop is true only while the header row is at
		// least partly on screen.
		addHeaderView(header, null, false);

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setTextColor(Color.parseColor("#626262"));
		mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight * 3 / 4));
		mFooter.setText("查看更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added once here. setPullLoadEnable only switches its visibility, and it starts hidden
		// because loading more is off by default.
		addFooterView(mFooter, null, false);
		mFooter.setVisibility(GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
		if (!enable) {
			mPullLoading = false;
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 收起刷新头 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
		}
		// Collapses the header whether or not a refresh was running.
		setHeaderVisibleHeight(0);
	}

	/** 恢复底部“查看更多” */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setText("查看更多");
		}
	}

	/** 刷新头上显示的最近更新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新:" + time);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, so pushing up while the header is closed keeps it
		// hidden.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderVisibleHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0;
	}

	private boolean atBottom() {
		// getCount includes the header and footer rows, so the last position is the footer row
		// even while the footer is GONE.
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only resizes at the top, and only if it is already open or the finger
			// moves down. For example, a 90px downward move adds 50px of header.
			if (mEnablePullRefresh && !mPullRefreshing && atTop()
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned to its first row so that the header grows instead of the
				// list scrolling. Returning without calling super consumes the move.
				setSelection(0);
				return true;
			} else if (mEnablePullLoad && !mPullLoading && atBottom() && deltaY < 0) {
				// deltaY is negative when moving up, so subtracting it adds the distance. With a
				// 150px threshold, 270px of upward movement divides to exactly 150, which is not
				// enough.
				mPullUp -= deltaY;
				mFooter.setText(mPullUp / OFFSET_RADIO > mHeaderHeight ? "松开载入更多" : "查看更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A header opened but not pulled past mHeaderHeight snaps shut. While a refresh is
			// running, release leaves the header at full height.
			if (mEnablePullRefresh && !mPullRefreshing && atTop()) {
				if (getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			if (mEnablePullLoad && !mPullLoading && mPullUp / OFFSET_RADIO > mHeaderHeight) {
				startLoadMore();
			}
			// Reset so that the next gesture starts with no pull recorded.
			mPullUp = 0;
			break;
		}
		// Down and up events, and moves not used by the header, still reach ListView for normal
		// scrolling and clicks.
		return super.onTouchEvent(ev);
	}
}
