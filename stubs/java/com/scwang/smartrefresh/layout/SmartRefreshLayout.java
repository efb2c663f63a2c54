/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a vertical
   container for [header,] content. Pulling the content down while it is at its top shows the
   header and, once released far enough, calls OnRefreshListener.onRefresh; finishRefresh()
   hides the header again. With a single child a plain text header is added.
   Written from this app's calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Treats a downward drag as a pull when it passes the touch slop while the content cannot scroll
 * up. Releasing it 60 dp or more below the touch-down point starts refreshing. While refreshing,
 * every touch is declined until finishRefresh is called.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final int touchSlop;
    private OnRefreshListener listener;
    private View header;
    private View content;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    private void findParts() {
        if (content != null) {
            return;
        }
        if (getChildCount() >= 2) {
            header = getChildAt(0);
            content = getChildAt(1);
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setText("正在刷新...");
            content = getChildCount() == 1 ? getChildAt(0) : null;
            header = text;
            addView(text, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        header.setVisibility(GONE);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        return this;
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findParts();
        if (refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && contentAtTop()) {
            dragging = true;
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
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    // The header only switches to visible here. Unlike SmartRefreshLayout, it
                    // neither follows the finger nor animates, and finishRefresh hides it at once.
                    header.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledEnough = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getY() - downY >= 60 * getResources().getDisplayMetrics().density;
                dragging = false;
                if (pulledEnough) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    finishRefresh();
                }
                return true;
            default:
                return false;
        }
    }
}
