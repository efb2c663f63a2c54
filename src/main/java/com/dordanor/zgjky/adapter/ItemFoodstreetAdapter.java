/*
 * Shows food items, each with an image loaded from Urls.url plus its path, a title and a price
 * prefixed with the yuan sign. The ViewHolder sizes each image from the screen width and strikes
 * through the old price field. The list data and refresh methods match the other adapters.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.FootStreetEntity;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemFoodstreetAdapter<T> extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private Context context;
	/**
	 * Changed by the append methods without notifying; call updateAdapter afterwards to redraw.
	 */
	private List<T> objects = new ArrayList<T>();

	public ItemFoodstreetAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	public void appendData(final T object, final boolean isNewList) {
		// A null object is ignored even with isNewList set.
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.add(object);
	}

	public void addendData(final List<T> object, final boolean isNewList) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only new rows build a ViewHolder; recycled rows carry it as their tag.
			convertView = layoutInflater.inflate(R.layout.item_foodstreet, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		this.initializeViews((T) this.getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder) {
		// Every item must be a FootStreetEntity, or this cast throws ClassCastException.
		final FootStreetEntity entity = (FootStreetEntity) object;
		ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(),holder.img);
		holder.title.setText(entity.getTitle());
		// A price of "12.5" shows as "￥12.5".
		holder.price.setText("￥" + entity.getPrice());
	}

	protected class ViewHolder {
		private ImageView img;
		private TextView title, price, oldPrice;

		public ViewHolder(final View view) {
			img = (ImageView) view.findViewById(R.id.img);
			// Width is MATCH_PARENT (-1); height is half of the screen width minus 15dp, using
			// integer division. At 1080px and 3x density that gives (1080 - 45) / 2 = 517px. These
			// are RelativeLayout params, which suit an image whose parent is a RelativeLayout.
			img.setLayoutParams(new RelativeLayout.LayoutParams(-1, (JUtils
					.getScreenWidth() - JUtils.dip2px(15)) / 2));
			title = (TextView) view.findViewById(R.id.title);
			price = (TextView) view.findViewById(R.id.price);
			oldPrice = (TextView) view.findViewById(R.id.oldPrice);
			// The old price is drawn struck through because this flag is set on the view's Paint.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
}
