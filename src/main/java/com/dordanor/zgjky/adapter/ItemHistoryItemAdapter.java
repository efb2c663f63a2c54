/*
 * Draws one goods entry of a history section, showing its image, name and price. Rows are filled
 * only from getView through initializeViews. The backing list changes through the append, addend
 * and clear methods, which leave notifying the view to updateAdapter.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.HistoryEntity;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemHistoryItemAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemHistoryItemAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is ignored before any clear. With the flag set to true, the list is replaced by
	 * this item.
	 */
	public void appendData(T object, boolean flag) {
		if (object == null)
			return;
		if (flag) {
			objects.clear();
		}
		objects.add(object);
	}

	public void addendData(List<T> objects, boolean flag) {
		if (objects == null)
			return;
		if (flag) {
			this.objects.clear();
		}
		this.objects.addAll(objects);
	}

	public void appendDataTop(T object, boolean flag) {
		if (object == null)
			return;

		if (flag) {
			objects.clear();
		}
		objects.add(0, object);
	}

	/**
	 * The batch is inserted at the front in its own order: [a, b] before [c] gives [a, b, c].
	 */
	public void addendDataTop(ArrayList<T> objects, boolean flag) {
		if (objects == null)
			return;
		if (flag) {
			this.objects.clear();
		}
		this.objects.addAll(0, objects);
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are added above.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflation happens only without a recycled view. Reused rows get their views from the
			// stored holder.
			view = layoutInflater.inflate(R.layout.item_history_item, null);
			view.setTag(new ViewHolder(view));
		}
		initializeViews((T) getItem(position), (ViewHolder) view.getTag());
		return view;
	}

	private void initializeViews(final T object, ItemHistoryItemAdapter<T>.ViewHolder holder) {
		// Items must be HistoryEntity.GoodsListBean, or this cast throws.
		HistoryEntity.GoodsListBean entity= (HistoryEntity.GoodsListBean) object;
		// The entity's image path is appended to Urls.url to form the address given to the image
		// loader. The loader fills the reused ImageView asynchronously.
		ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.img);
		holder.title.setText(entity.getGoodsName());
		// The price is shown as given after the ￥ sign, so "12.50" appears as "￥12.50".
		holder.price.setText("￥"+entity.getGoodsPrice());
	}

	protected class ViewHolder {
		private ImageView img;
		private TextView title,price;
		public ViewHolder(View view) {
			img= (ImageView) view.findViewById(R.id.img);
			title= (TextView) view.findViewById(R.id.title);
			price= (TextView) view.findViewById(R.id.price);
		}
	}
}
