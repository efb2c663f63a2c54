/* Stand-in for AndBase (com.ab.view.pullview.AbPullListView): a ListView with a pull-to-refresh
   header row (position 0; collapsed while idle) and a load-more footer row.
   - Refresh: dragging down by more than 60dp while the list is at its top and releasing calls
     AbOnListViewListener.onRefresh() (until stopRefresh()).
   - Load more: scrolling so that the footer row comes into view (list longer than the screen), or
     clicking the footer row ("加载更多"), calls onLoadMore() (until stopLoadMore()).
   Written from this app's calls. */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {

    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在刷新...";
    private static final String MORE_TEXT = "加载更多";
    private static final String LOADING_TEXT = "正在加载...";

    private final TextView headerText;
    private final TextView footerText;
    private final int pullThreshold;

    private volatile AbOnListViewListener abOnListViewListener;
    private boolean refreshing;
    private boolean loading;
    private boolean atEnd;
    private float downY = -1;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pullThreshold = (int) (60 * density);
        int pad = (int) (12 * density);

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setText(PULL_TEXT);
        headerText.setVisibility(View.GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);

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
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        this.abOnListViewListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText(PULL_TEXT);
        headerText.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText(MORE_TEXT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    float dy = ev.getY() - downY;
                    headerText.setVisibility(dy > 0 && isAtTop() ? View.VISIBLE : View.GONE);
                    headerText.setText(dy > pullThreshold ? RELEASE_TEXT : PULL_TEXT);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing) {
                    if (ev.getY() - downY > pullThreshold && isAtTop()) {
                        startRefresh();
                    } else {
                        headerText.setVisibility(View.GONE);
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    headerText.setVisibility(View.GONE);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Edge-triggered: only when the footer row comes into view after scrolling.
        int count = getCount();
        boolean end = count > 0 && getChildCount() > 0
                && getFirstVisiblePosition() > 0 && getLastVisiblePosition() >= count - 1;
        if (end && !atEnd) {
            startLoadMore();
        }
        atEnd = end;
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void startRefresh() {
        AbOnListViewListener l = abOnListViewListener;
        if (refreshing || l == null) {
            headerText.setVisibility(View.GONE);
            return;
        }
        refreshing = true;
        headerText.setText(REFRESHING_TEXT);
        headerText.setVisibility(View.VISIBLE);
        l.onRefresh();
    }

    private void startLoadMore() {
        AbOnListViewListener l = abOnListViewListener;
        if (loading || l == null) {
            return;
        }
        loading = true;
        footerText.setText(LOADING_TEXT);
        l.onLoadMore();
    }
}
