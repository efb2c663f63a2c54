/*
 * Follows the finger's vertical movement from touch-down. While the scroll is at the top and the
 * finger is below its start, it moves the first child down by half that distance with a
 * translation instead of scrolling. On release or cancel the translation animates back to 0 over
 * 200 ms; all other moves fall through to ScrollView's own handling.
 */
package com.dordanor.zgjky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled down past the top (at half the finger's distance) and
 * springs back when released.
 */
public class PullScrollView extends ScrollView {

    /**
     * -1 means no gesture is in progress; a MOVE that arrives without a DOWN takes its own
     * position as the start.
     */
    private float startY = -1;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    float pulled = (ev.getY() - startY) / 2;
                    // Example: a finger 120 px below its start gives a 60 px pull. Returning true
                    // keeps ScrollView from also scrolling on this move; a finger above its start
                    // falls through to normal scrolling.
                    if (getScrollY() == 0 && pulled > 0) {
                        content.setTranslationY(pulled);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // The spring-back runs only when something was actually pulled.
                    if (content.getTranslationY() != 0) {
                        content.animate().translationY(0).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
