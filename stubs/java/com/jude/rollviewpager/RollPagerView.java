/* Stand-in for RollViewPager (com.jude.rollviewpager.RollPagerView): a banner view holding a
   ViewPager that, once a play delay is set, moves to the next page every delay milliseconds and
   wraps around. Written from this app's calls. */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private int playDelay;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // rollviewpager_ layout attributes are ignored and no hint dots are added, unlike the
        // library.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        schedule();
    }

    /** Sets the auto-play interval in milliseconds; 0 or less stops auto-play. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    private void schedule() {
        removeCallbacks(advance);
        PagerAdapter adapter = viewPager.getAdapter();
        if (playDelay > 0 && adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
            postDelayed(advance, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
