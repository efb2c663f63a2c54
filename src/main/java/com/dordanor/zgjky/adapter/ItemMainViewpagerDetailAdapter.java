/*
 * Fills cells of a paged market section with an image, a title and a subtitle, all taken from a
 * MarketBean. The image height is derived from the screen width once per holder. getView reuses or
 * inflates a cell, and initializeViews binds it. The mutators only edit the shared objects list,
 * so updateAdapter must be called afterwards.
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
import com.dordanor.zgjky.entity.MarketBean;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemMainViewpagerDetailAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemMainViewpagerDetailAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is skipped, even with the flag set. Otherwise a true flag replaces the list with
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
	 * The batch goes to the front in its own order: [a, b] before [c] gives [a, b, c].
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
		// The id equals the position, so it shifts when items are inserted above.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflation happens only when no recycled view is given. The holder is kept as the
			// tag.
			view = layoutInflater.inflate(R.layout.item_main_viewpager_detail, null);
			view.setTag(new ViewHolder(view));
		}
		initializeViews((T) getItem(position), (ViewHolder) view.getTag());
		return view;
	}

	private void initializeViews(T object, ItemMainViewpagerDetailAdapter<T>.ViewHolder holder) {
		// Items must be MarketBean, or this cast throws.
		MarketBean entity = (MarketBean) object;
		ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.img);
		holder.title.setText(entity.getTitle());
		// The subtitle is written to the info view. tv_store is looked up but left unchanged by
		// this method.
		holder.info.setText(entity.getSubTitle());
	}

	protected class ViewHolder {
		private ImageView img;
		private TextView title,info;
		private TextView tvStore;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img);
			title = (TextView) view.findViewById(R.id.title);
			tvStore = (TextView) view.findViewById(R.id.tv_store);
			// 90f/2 is 45 dp. The height is half of the screen width minus those 45 dp, truncated
			// to an int, then scaled by 0.7 and truncated again. On a 1080 px screen where 45 dp
			// converts to 135 px, the height is 945 / 2 = 472, and 472 × 0.7 = 330.4, which
			// becomes 330 px.
			img.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (((JUtils.getScreenWidth() - JUtils.dip2px(90f/2))/2)*0.7)));
			info = (TextView) view.findViewById(R.id.info);
		}
	}
}
