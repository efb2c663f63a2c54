/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) as forked by this app:
   a PullToRefreshBase around a ScrollView, plus the fork's scroll callback
   (setOnScrollChangListener) and the floating-bar helper (listenerFlowViewScrollState).
   Written from this app's calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** Told the scroll position (x, y) of the inner ScrollView whenever it changes. */
    public interface onScrollChangListener {
        void onScroll(int l, int t);
    }

    private onScrollChangListener scrollListener;
    private View flowAnchor;
    private View flowView;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onInnerScroll(l, t);
            }
        };
        scrollView.setFillViewport(true);
        return scrollView;
    }

    public void setOnScrollChangListener(onScrollChangListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Shows flowView (a floating copy of a bar inside the content) once the content has scrolled
     * past the bottom of anchor, and hides it while anchor is still in view.
     */
    public void listenerFlowViewScrollState(View anchor, View flowView) {
        this.flowAnchor = anchor;
        this.flowView = flowView;
        updateFlowView(getRefreshableView().getScrollY());
    }

    private void onInnerScroll(int l, int t) {
        if (scrollListener != null) {
            scrollListener.onScroll(l, t);
        }
        updateFlowView(t);
    }

    private void updateFlowView(int scrollY) {
        if (flowAnchor == null || flowView == null) {
            return;
        }
        int visibility = scrollY > 0 && scrollY >= bottomInContent(flowAnchor) ? VISIBLE : GONE;
        if (flowView.getVisibility() != visibility) {
            flowView.setVisibility(visibility);
        }
    }

    /** The anchor's bottom edge measured from the top of the scroll view's content. */
    private int bottomInContent(View anchor) {
        int bottom = anchor.getBottom();
        ViewParent parent = anchor.getParent();
        while (parent instanceof View && parent != getRefreshableView()) {
            bottom += ((View) parent).getTop();
            parent = parent.getParent();
        }
        return bottom;
    }
}
