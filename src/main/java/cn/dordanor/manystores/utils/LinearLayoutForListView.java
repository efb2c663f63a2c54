/*
 * A LinearLayout that shows every item of a ListAdapter as a child view. setAdapter registers an
 * observer, and each change or invalidation removes all children and asks the adapter for each
 * view again. Nothing is recycled, so every rebuild creates all items anew. Without an adapter,
 * children can be added and removed by hand.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用 LinearLayout 代替 ListView 放在 ScrollView / 列表条目里：
 * setAdapter 后把每一项 getView 出来竖着排列，adapter 调 notifyDataSetChanged 时重新生成。
 * 也可以不设 adapter，直接 removeAllViews / addView。
 */
public class LinearLayoutForListView extends LinearLayout {

	/**
	 * Namespace used to check whether the layout set android:orientation.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private ListAdapter adapter;

	/**
	 * Both callbacks rebuild every child, since nothing is recycled.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
		// Views created in code have no attributes, so they always start vertical.
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultVertical(attrs);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultVertical(attrs);
	}

	/** 布局里没写 android:orientation 时按列表竖排 */
	private void defaultVertical(AttributeSet attrs) {
		// An explicit orientation, such as horizontal, from the layout is kept.
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
			setOrientation(VERTICAL);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Builds the children at once, or clears them when the adapter is null.
		bindViews();
	}

	private void bindViews() {
		// Removes every child, including ones added by hand with addView.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so every item view is created again on each rebuild.
			addView(adapter.getView(i, null, this));
		}
	}
}
