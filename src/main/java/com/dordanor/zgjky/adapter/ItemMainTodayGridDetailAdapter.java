/*
 * Fills grid cells with a market item's image, title and subtitle. The image height is a quarter
 * of the screen width after a dp margin is taken off. getView reuses or inflates a cell, and
 * initializeViews binds a MarketBean to it. The list mutators do not notify, so updateAdapter must
 * follow any data change.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.MarketBean;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemMainTodayGridDetailAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemMainTodayGridDetailAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is ignored. Otherwise a true flag clears the list before adding.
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
	 * Front insertion keeps the batch's order, so [a, b] before [c] yields [a, b, c].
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
		// The position is used as the id and is not stable across insertions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A cell is inflated only without a recycled view, and its holder is stored as the
			// tag.
			view = layoutInflater.inflate(R.layout.item_main_todaygrid_detail, null);
			view.setTag(new ViewHolder(view));
		}
		initializeViews((T) getItem(position), (ViewHolder) view.getTag());
		return view;
	}

	private void initializeViews(T object, ItemMainTodayGridDetailAdapter<T>.ViewHolder holder) {
		// Items must be MarketBean, or this cast throws.
		MarketBean entity= (MarketBean) object;
		ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.img);
		holder.title.setText(entity.getTitle());
		// The subtitle goes into the view looked up as tv_store.
		holder.tvStore.setText(entity.getSubTitle());
	}

	protected class ViewHolder {
		private TextView title;
		private ImageView img;
		private TextView tvStore;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			img = (ImageView) view.findViewById(R.id.img);
			// The height is a quarter of the screen width minus 129 dp, using integer division. On
			// a 1080 px screen where 129 dp converts to 387 px, the height is (1080 - 387) / 4 =
			// 173 px.
			img.setLayoutParams(new LinearLayout.LayoutParams(-1, (JUtils.getScreenWidth() - JUtils.dip2px(129f))/4));
			// 5 dp of padding above and below are taken from that fixed height, so the image
			// itself is drawn in the space that remains.
			img.setPadding(0, JUtils.dip2px(5), 0, JUtils.dip2px(5));
			tvStore = (TextView) view.findViewById(R.id.tv_store);
		}
	}
}
