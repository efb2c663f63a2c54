/*
 * Counts down one second at a time by posting a Runnable on the view's own queue every 1000 ms.
 * Each run lowers the value and rewrites the text, and once the value reaches endSeconds the
 * Runnable stops posting itself.
 */
package com.dordanor.zgjky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：显示 时:分:秒，每秒减一，到 endSeconds 停下。
 */
public class TimerView extends TextView {

    private int seconds;
    private int endSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > endSeconds) {
                seconds--;
                show();
                postDelayed(this, 1000);
            }
        }
    };

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    /**
     * 从 totalSeconds 秒开始倒数到 endSeconds 秒，例如 startTiming(3725, 0) 先显示 01:02:05。
     * 再次调用会重新开始。
     */
    public void startTiming(int totalSeconds, int endSeconds) {
        // Removes a pending tick so repeated starts don't run two chains at once.
        removeCallbacks(tick);
        // Clamped so a start below the end just shows the end value and the first tick finds
        // nothing to do.
        this.seconds = Math.max(totalSeconds, endSeconds);
        this.endSeconds = endSeconds;
        show();
        postDelayed(tick, 1000);
    }

    /** 剩余秒数 */
    public int getSeconds() {
        return seconds;
    }

    private void show() {
        // Hours aren't wrapped at 24: 90000 seconds shows 25:00:00.
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no tick for this view stays queued after it leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
