package com.dordanor.fenxiao.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的列表。头部一行（位置 0，平时收起）显示刷新状态和上次刷新时间：在列表顶部
 * 下拉超过 60dp 松手时回调 onRefresh；尾部一行 "加载更多"：滚到底或点它时回调 onLoadMore。两者都要
 * 等 stopRefresh / stopLoadMore 之后才会再次触发。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "松开刷新数据";
    private static final String REFRESHING_TEXT = "正在刷新...";
    private static final String MORE_TEXT = "查看更多";
    private static final String LOADING_TEXT = "正在加载...";

    private final TextView headerText;
    private final TextView timeText;
    private final LinearLayout header;
    private final TextView footerText;
    private final int pullThreshold;

    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pullThreshold = (int) (60 * density);
        int pad = (int) (10 * density);

        LinearLayout headerRow = new LinearLayout(context);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        headerText = new TextView(context);
        headerText.setText(PULL_TEXT);
        timeText = new TextView(context);
        header.addView(headerText);
        header.addView(timeText);
        header.setVisibility(View.GONE);
        headerRow.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerRow, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setText(MORE_TEXT);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerText, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            header.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** 头部显示的上次刷新时间 */
    public void setRefreshTime(String time) {
        timeText.setText(time);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText(PULL_TEXT);
        header.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText(MORE_TEXT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullRefreshEnable && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = isAtTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0) {
                        float dy = ev.getY() - downY;
                        header.setVisibility(dy > 0 && isAtTop() ? View.VISIBLE : View.GONE);
                        headerText.setText(dy > pullThreshold ? RELEASE_TEXT : PULL_TEXT);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downY >= 0 && ev.getY() - downY > pullThreshold && isAtTop()) {
                        startRefresh();
                    } else {
                        header.setVisibility(View.GONE);
                    }
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    header.setVisibility(View.GONE);
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getFirstVisiblePosition() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void startRefresh() {
        if (refreshing || listener == null) {
            header.setVisibility(View.GONE);
            return;
        }
        refreshing = true;
        headerText.setText(REFRESHING_TEXT);
        header.setVisibility(View.VISIBLE);
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footerText.setText(LOADING_TEXT);
        listener.onLoadMore();
    }
}
