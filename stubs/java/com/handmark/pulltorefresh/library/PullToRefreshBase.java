/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical layout that
   holds a scrollable view between a header and a footer indicator. Pulling down at the top edge
   calls onPullDownToRefresh, pulling up at the bottom edge calls onPullUpToRefresh (as allowed by
   the Mode); onRefreshComplete() hides the indicator again. Written from this app's calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Only pulling down from the top refreshes (the default). */
        PULL_FROM_START,
        /** Only pulling up from the bottom refreshes. */
        PULL_FROM_END,
        /** Both directions refresh. */
        BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final ILoadingLayout loadingLayoutProxy;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private CharSequence lastUpdated;

    // Touch tracking for the pull gesture.
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingFromStart;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(context);
        footer = makeIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingLayoutProxy = new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdated = label;
            }
        };
    }

    private static TextView makeIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    /** Creates the scrollable view that the user's content goes into. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view cannot scroll further up. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view cannot scroll further down. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /**
     * Children declared inside this view in a layout go into the refreshable view, the way the
     * library's layouts expect.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && child != header && child != footer
                && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // When the refreshable view is not a ViewGroup, the child is added beside it here; the
            // library throws instead.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    /** Starts a pull-down refresh from code, as if the user had pulled from the top. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    /** Ends the current refresh and hides the indicator. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        TextView indicator = fromStart ? header : footer;
        indicator.setText(lastUpdated == null ? "正在加载..." : "正在加载...\n" + lastUpdated);
        indicator.setVisibility(VISIBLE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private void showPullHint(float distance) {
        TextView indicator = pullingFromStart ? header : footer;
        indicator.setText(distance >= threshold()
                ? "松开刷新"
                : (pullingFromStart ? "下拉刷新" : "上拉加载"));
        indicator.setVisibility(VISIBLE);
    }

    /**
     * This stub uses a fixed 60dp of finger travel; the library compares the damped pull distance
     * with the header's size.
     */
    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    dragging = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    pullingFromStart = false;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    // Content stays still while dragging here; the library scrolls the whole
                    // layout to reveal the header.
                    showPullHint(Math.abs(lastY - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                float distance = Math.abs(ev.getY() - downY);
                if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && distance >= threshold()) {
                    startRefresh(pullingFromStart);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }
}
