package com.dordanor.fenxiao.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的列表：在顶部下拉超过一段距离后松手刷新，滑到底部（或点底部提示）加载更多，
 * 由 IXListViewListener 回调；数据到达后调用 stopRefresh / stopLoadMore 收起提示。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉超过这个距离（dp）松手才刷新 */
	private static final int PULL_DP = 60;

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean refreshEnable = true;
	private boolean loadEnable = false;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			header.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 下拉提示里显示的“最近更新”时间 */
	public void setRefreshTime(String time) {
		refreshTime = time == null ? "" : time;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
						&& ev.getRawY() - downY > 0) {
					header.setVisibility(View.VISIBLE);
					header.setText(pulledEnough(ev) ? "松开刷新" : "下拉刷新"
							+ (refreshTime.isEmpty() ? "" : "  最近更新：" + refreshTime));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (refreshEnable && !refreshing && header.getVisibility() == View.VISIBLE) {
					if (ev.getAction() == MotionEvent.ACTION_UP && pulledEnough(ev)) {
						refreshing = true;
						header.setText("正在刷新...");
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						header.setVisibility(View.GONE);
					}
				}
				downY = -1;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean pulledEnough(MotionEvent ev) {
		return ev.getRawY() - downY > PULL_DP * getResources().getDisplayMetrics().density;
	}

	private void startLoadMore() {
		if (loadEnable && !loading && !refreshing && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
