/*
 * Shows suggested goods as cards with an image, a title and a price. The image is sized to half
 * the screen width. getView reuses or inflates a row, and initializeViews fills it from a
 * GussYourLikeEntity. The append, addend and clear methods edit the shared objects list without
 * notifying, so updateAdapter must be called afterwards.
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
import com.dordanor.zgjky.entity.GussYourLikeEntity;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemMainGussYourLikeDetailAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemMainGussYourLikeDetailAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item changes nothing, even with the flag set. A true flag otherwise replaces the list
	 * with this item.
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
	 * The batch is placed at the front in its own order: [a, b] ahead of [c] gives [a, b, c].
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
		// The id is just the position and changes when items are inserted above.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated only without a recycled view. Its holder is kept as the tag.
			view = layoutInflater.inflate(R.layout.item_main_gussyourlike_detail, null);
			view.setTag(new ViewHolder(view));
		}
		initializeViews((T) getItem(position), (ViewHolder) view.getTag());
		return view;
	}

	private void initializeViews(T object, ItemMainGussYourLikeDetailAdapter<T>.ViewHolder holder) {
		// Items must be GussYourLikeEntity, or the cast throws.
		GussYourLikeEntity entity= (GussYourLikeEntity) object;
		holder.title.setText(entity.getTitle());
		// The price is shown as given after the ￥ sign.
		holder.robDetailPrice.setText("￥"+entity.getPrice());
		// The image path is appended to Urls.url, and the loader fills the view asynchronously.
		ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.img);
	}

	protected class ViewHolder {
		private ImageView img,collection,addcar;
		private TextView title,robDetailPrice;

		public ViewHolder(View view) {
			img= (ImageView) view.findViewById(R.id.img);
			title = (TextView) view.findViewById(R.id.title);
			robDetailPrice = (TextView) view.findViewById(R.id.rob_detail_price);
			collection = (ImageView) view.findViewById(R.id.collection);
			addcar = (ImageView) view.findViewById(R.id.addcar);
			// The width is MATCH_PARENT (-1) and the height is half of the screen width minus 10
			// dp. On a 1080 px screen where 10 dp converts to 30 px, the height is (1080 - 30) / 2
			// = 525 px.
			img.setLayoutParams(new LinearLayout.LayoutParams(-1, (JUtils.getScreenWidth() - JUtils.dip2px(10f))/2));
		}
	}
}
