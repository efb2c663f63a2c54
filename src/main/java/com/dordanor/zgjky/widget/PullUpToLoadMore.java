/*
 * Stacks its children top to bottom, each measured to exactly the container's size, and switches
 * between the first two by scrolling the container itself by one page height.
 * onInterceptTouchEvent takes a gesture from the active child once it can scroll no further in the
 * swipe's direction. onTouchEvent then drags scrollY between 0 and one page. On release it flips
 * currPosition if the drag went past the threshold and lets the Scroller animate to that page
 * through computeScroll.
 */
package com.dordanor.zgjky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器（商品详情：上面是商品信息，下面是图文详情）。两个子 View 各占一整屏高，上页滚到底后
 * 继续上拉超过一段距离就翻到下页；在下页顶部下拉超过这段距离就回到上页，不够则弹回。
 */
public class PullUpToLoadMore extends ViewGroup {

    /**
     * Drives the 300 ms settle animation; computeScroll reads it on each frame.
     */
    private final Scroller scroller;
    /**
     * Finger travel, in pixels scaled for the screen, that a move needs before it can count as a
     * page drag.
     */
    private final int touchSlop;
    private final int threshold;
    /** 当前是第几页：0 上页，1 下页 */
    private int currPosition;
    private float downY;
    private float lastY;
    private boolean dragging;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80 dp in pixels, e.g. 240 px at density 3; a release farther than this from the current
        // page's offset changes page.
        threshold = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public int getCurrPosition() {
        return currPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children get EXACTLY the parent's size whatever their own layout params, so each page is
        // one full container high.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i page heights down, so the second page is out of view until scrollY
            // reaches one page height.
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only with exactly two children can a drag start; with any other count the
                // container never intercepts.
                if (getChildCount() == 2) {
                    // An upward swipe (negative dy) on the top page counts once the top child is
                    // scrolled to its bottom; a downward swipe on the bottom page counts once the
                    // bottom child is at its own top.
                    if (currPosition == 0 && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                        dragging = true;
                    } else if (currPosition == 1 && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                        dragging = true;
                    }
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent; dragging is
        // cleared on the next DOWN or on release.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // lastY kept moving during interception, so the first drag step continues from the
                // last intercepted point and not from the DOWN point, with no jump.
                int dy = (int) (lastY - ev.getY());
                // Clamped to [0, page height]: with page 1600 and scrollY 1590, a finger moving up
                // 30 asks for 1620 and gets 1600.
                int target = Math.max(0, Math.min(getPageHeight(), getScrollY() + dy));
                scrollTo(0, target);
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int base = currPosition * getPageHeight();
                // On page 0 with threshold 240, a release at scrollY 300 flips to page 1 and one
                // at 200 snaps back to 0; on page 1 the distance is measured from 1600.
                if (Math.abs(getScrollY() - base) > threshold) {
                    currPosition = 1 - currPosition;
                }
                smoothScrollToPage();
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private int getPageHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    private void smoothScrollToPage() {
        int target = currPosition * getPageHeight();
        // Animates from the current scroll to the chosen page's offset; invalidate makes the next
        // draw call computeScroll.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, apply its position and ask for another frame; the
        // loop ends when the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
