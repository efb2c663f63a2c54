package com.dordanor.zgjky.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 抢购场次的标签栏：ViewPager 每一页一个标签，文字取页标题，"#" 前后分两行（如 "10:00#热抢进行中"）。
 * 点标签翻到那一页；当前页的标签高亮。页面变化同时转告 setOnPageChangeListener 设的监听。
 */
public class BuyingPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_BG = Color.parseColor("#FC363B");
    private static final int NORMAL_BG = Color.parseColor("#333333");

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public BuyingPagerIndicator(Context context) {
        this(context, null);
    }

    public BuyingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 按 pager 的页标题建标签，并跟随它翻页 */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(12);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, pad, 0, pad);
            tab.setText(title == null ? "" : title.toString().replace("#", "\n"));
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(this);
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == position ? SELECTED_BG : NORMAL_BG);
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
