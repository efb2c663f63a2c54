package cn.dordanor.manystores.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few items around the current one (drawn between two lines) and
 * turns to the next or previous item as it is dragged, settling on the item nearest the middle.
 * Changing listeners hear each change of the current item; scrolling listeners hear a drag start
 * and, once it has settled, finish.
 */
public class WheelView extends View {

	/**
	 * Never null once setAdapter is called; onDraw and onTouchEvent do nothing with items until
	 * then.
	 */
	private ArrayWheelAdapter<?> adapter;
	/**
	 * Rows that fit in the view's height. onMeasure asks for this many item heights, and onDraw
	 * draws one extra row on each side.
	 */
	private int visibleItems = 5;
	private int currentItem;
	/** How far the items are dragged from the current item's place, in pixels. */
	private float offset;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		linePaint.setColor(Color.parseColor("#E8412C"));
		linePaint.setStrokeWidth(2);
	}

	/** Sets the items and goes to the first one. */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Cleared before setCurrentItem so that a drag offset from the old items is not carried
		// over to the new ones.
		offset = 0;
		setCurrentItem(0);
		requestLayout();
		invalidate();
	}

	/** The items' text size in pixels. */
	public void setTextSize(int size) {
		textPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Goes to the item at index (kept within the items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Clamped to 0..count-1. With no adapter or no items the current item stays 0.
		int item = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
		// Listeners only hear real changes. Setting the same item again only redraws.
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	private int itemHeight() {
		// Row height is 2.2 times the text size, truncated. For example, 16sp at density 2 is
		// 32px, which gives 70.4 and so 70px.
		return (int) (textPaint.getTextSize() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for every visible row, for example 70 × 5 = 350px, unless the parent's spec fixes
		// or caps the height.
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		float middle = getHeight() / 2f;
		canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, linePaint);
		canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// One more row than fits on each side, so rows dragged partly into view are drawn. For
		// example, 5 visible rows give half = 3 and draw 7 rows.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			String text = adapter.getItem(i);
			// Rows for which getItem gives no text are left blank.
			if (text == null) {
				continue;
			}
			float centre = middle + (i - currentItem) * itemHeight + offset;
			textPaint.setColor(i == currentItem ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			// Adding half of -(descent + ascent) puts the glyphs' vertical centre on centre.
			canvas.drawText(text, getWidth() / 2f, centre - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here keeps the wheel from taking the gesture at all.
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				// Truncates toward zero, so the item changes only after a full row of drag. A
				// downward drag (positive offset) moves to earlier items. For example, with a 70px
				// row, an offset of 150 gives 2 steps and leaves an offset of 10.
				int steps = (int) (offset / itemHeight());
				if (steps != 0) {
					int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
					// Uses target rather than steps, so at either end the extra drag stays in
					// offset instead of being lost.
					offset -= (currentItem - target) * itemHeight();
					setCurrentItem(target);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Rounds, so a release past half a row moves one more item. For example, 40 of 70
				// gives 1. setCurrentItem clamps the result.
				int settle = Math.round(offset / itemHeight());
				offset = 0;
				setCurrentItem(currentItem - settle);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
