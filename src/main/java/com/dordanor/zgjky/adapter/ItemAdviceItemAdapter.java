/*
 * Binds the goods rows nested inside each complaint row: quantity with an "x" prefix, name, type
 * and an image fetched from a URL built from Urls.url. It keeps its own objects list with the same
 * append and refresh methods, and getView reuses rows through a ViewHolder tag.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.ItemAdviceEntity;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemAdviceItemAdapter<T> extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private Context context;
	/**
	 * Changed by the append methods without notifying; call updateAdapter afterwards to redraw.
	 */
	private List<T> objects = new ArrayList<T>();

	public ItemAdviceItemAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	public void appendData(final T object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.add(object);
	}

	public void addendData(final List<T> object, final boolean isNewList) {
		// A null list is ignored, even with isNewList set; null elements inside a list are kept.
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.addAll(object);
	}

	// 最顶上插入
	public void appendDataTop(final T object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		// Inserting at index 0 means appending A and then B gives [B, A].
		objects.add(0, object);
	}

	public void addendDataTop(final ArrayList<T> object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.addAll(0, object);
	}

	public void updateAdapter() {
		notifyDataSetChanged();// 更新适配器
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(final int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position, so it moves when rows are inserted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows build a ViewHolder; recycled rows carry it as their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_advice_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		this.initializeViews((T) this.getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder) {
		// Every item must be a GoodsListBean, or this cast throws ClassCastException.
		final ItemAdviceEntity.GoodsListBean entity = (ItemAdviceEntity.GoodsListBean) object;
		// A goods count of 3 shows as "x3".
		holder.count.setText("x" + entity.getGoodsCount());
		holder.title.setText(entity.getGoodsName());
		holder.productCategory.setText(entity.getGoodsType());
		// The image path is appended straight to Urls.url with no separator added, so one of the
		// two must supply the slash; ImageLoader loads it into the view.
		ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.itemImage);
	}

	protected class ViewHolder {
		private ImageView itemImage;
		private RelativeLayout layout;
		private TextView title, count, productCategory, state;

		public ViewHolder(final View view) {
			itemImage = (ImageView) view.findViewById(R.id.item_image);
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			title = (TextView) view.findViewById(R.id.title);
			count = (TextView) view.findViewById(R.id.count);
			productCategory = (TextView) view.findViewById(R.id.productCategory);
			state = (TextView) view.findViewById(R.id.state);
		}
	}
}
