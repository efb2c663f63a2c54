/*
 * A horizontally scrolling row of tabs kept in step with a ViewPager. setViewPager registers this
 * view as a page-change listener, builds one TextView per page from the adapter's titles, and
 * highlights the current page. A tab click only moves the pager; the resulting onPageSelected
 * recolours the tabs and scrolls the chosen one toward the centre. Every page event is also
 * forwarded to the optional listener from setOnPageChangeListener.
 */
package com.dordanor.zgjky.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.zgjky.R;

/**
 * 抢购场次指示条：每页一个标签，标题 "10:00#热抢进行中" 在 # 处分成两行（时间、状态）。
 * 点标签翻到那一页；翻页时选中的标签变色并滚到可见处。
 */
public class BuyingPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; its child index equals the page index, which select relies on.
     */
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public BuyingPagerIndicator(Context context) {
        this(context, null);
    }

    public BuyingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to fill the viewport when the tabs are narrower than the screen.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 按 ViewPager 的页和页标题建标签 */
    public void setViewPager(ViewPager pager) {
        // Unregisters from the previous pager so its page changes no longer move these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Screen width divided by min(count, 4): up to four tabs fill the screen and extra tabs
        // scroll. With 1080 px and 6 pages each tab is 270 px; with 2 pages each is 540 px. max(1,
        // …) avoids dividing by zero when there are no pages.
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, Math.min(count, 4));
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // Every "#" becomes a line break, so "10:00#热抢进行中" shows time above status; a null
            // title shows blank.
            tab.setText(title == null ? "" : title.toString().replace("#", "\n"));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the highlight change arrives through onPageSelected.
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the starting page now, without waiting for a page event.
        select(pager.getCurrentItem());
    }

    /** 翻页时另外通知这个监听 */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // The selected tab is white on red; the others are dark text on white.
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.black_333333));
            tab.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.red_fc363b : R.color.white));
        }
        // Null when position has no tab, for example when there are no pages, so scrolling is
        // skipped.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with left 810, width 270 and view width 1080, the target is 810 −
            // 405 = 405. The scroll view clamps targets that fall past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs update before the extra listener hears of the page change.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
