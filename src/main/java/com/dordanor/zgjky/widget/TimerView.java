package com.dordanor.zgjky.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：时、分、秒三格，每秒减一，到终点后停住。startTiming 再次调用时从新的时间重新开始。
 */
public class TimerView extends LinearLayout {

    private final TextView hour;
    private final TextView minute;
    private final TextView second;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private int end;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > end) {
                remaining--;
                show();
                if (remaining > end) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hour = cell(context);
        addView(hour);
        addView(colon(context));
        minute = cell(context);
        addView(minute);
        addView(colon(context));
        second = cell(context);
        addView(second);
        show();
    }

    /**
     * 从 seconds 秒倒数到 endSeconds 秒，例如 startTiming(3725, 0) 显示 01:02:05 并每秒减一直到 00:00:00。
     */
    public void startTiming(int seconds, int endSeconds) {
        handler.removeCallbacks(tick);
        end = Math.max(0, endSeconds);
        remaining = Math.max(end, seconds);
        show();
        if (remaining > end) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(tick);
        if (remaining > end) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void show() {
        hour.setText(two(remaining / 3600));
        minute.setText(two(remaining % 3600 / 60));
        second.setText(two(remaining % 60));
    }

    private static String two(int n) {
        return String.format(Locale.ROOT, "%02d", n);
    }

    private static TextView cell(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(Color.parseColor("#333333"));
        t.setTextSize(12);
        int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    private static TextView colon(Context context) {
        TextView t = new TextView(context);
        t.setText(":");
        t.setTextColor(Color.parseColor("#333333"));
        t.setTextSize(12);
        return t;
    }
}
