/* Stand-in for AndBase (com.ab.view.pullview.AbPullGridView): a vertical layout holding a
   pull-to-refresh header (hidden while idle), a GridView (getGridView()) and a load-more footer.
   - Refresh: dragging down by more than 60dp while the grid is at its top and releasing calls
     AbOnListViewListener.onRefresh() (until stopRefresh()).
   - Load more: scrolling the grid to its last item (grid longer than the screen), or clicking the
     footer ("加载更多"), calls onLoadMore() (until stopLoadMore()).
   Grid item positions are not shifted (no header inside the grid). Written from this app's calls. */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullGridView extends LinearLayout {

    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在刷新...";
    private static final String MORE_TEXT = "加载更多";
    private static final String LOADING_TEXT = "正在加载...";

    private final TextView headerText;
    private final GridView gridView;
    private final TextView footerText;
    private final int pullThreshold;

    private volatile AbOnListViewListener abOnListViewListener;
    private boolean refreshing;
    private boolean loading;
    private boolean atEnd;
    private float downY = -1;

    public AbPullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        pullThreshold = (int) (60 * density);
        int pad = (int) (12 * density);

        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setText(PULL_TEXT);
        headerText.setVisibility(View.GONE);
        addView(headerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        gridView = new GridView(context);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Edge-triggered: only when the last item comes into view after scrolling.
                boolean end = totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (end && !atEnd) {
                    startLoadMore();
                }
                atEnd = end;
            }
        });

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
        addView(footerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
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

    private boolean isAtTop() {
        return gridView.getFirstVisiblePosition() == 0
                && (gridView.getChildCount() == 0
                || gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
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
