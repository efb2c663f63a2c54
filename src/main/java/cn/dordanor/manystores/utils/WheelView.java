package cn.dordanor.manystores.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖着显示 visibleItems 行，当前项在正中并加深显示。上下拖动滚动，
 * 松手后停在最近的一项；开始、结束滚动时通知 OnWheelScrollListener。
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/** 手指按下后拖动的距离（像素），向上为正 */
	private float dragOffset;
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		int shift = (int) (dragOffset / h);
		float rest = dragOffset - shift * h;
		int middle = currentItem + shift;
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			String text = adapter.getItem(middle + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * h - rest;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				dragOffset = 0;
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				dragOffset += lastY - event.getY();
				lastY = event.getY();
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (scrolling) {
					int target = currentItem + Math.round(dragOffset / itemHeight());
					currentItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
					dragOffset = 0;
					scrolling = false;
					invalidate();
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingFinished(this);
					}
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
