/*
 * Binds a list of Hot items to item_remen rows using the view-holder pattern. A row is inflated
 * and its views are looked up only when convertView is null; reused rows are rebound through their
 * tag. Each bind loads the image with Universal Image Loader from Consts.img_url plus the item's
 * path. It also sets the title, both prices with a ￥ prefix and the sold count.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Hot;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页热卖列表：图片、名称、现价、划线原价和销量。
 */
public class RemenAdapter extends BaseAdapter {
	private Context context;
	private List<Hot> list;

	public RemenAdapter(Context context, List<Hot> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getItem and getView are never reached with it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_remen, parent, false);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.newprice = (TextView) convertView.findViewById(R.id.newprice);
			holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			// The strike-through is set once when the row is inflated and stays on the row when it
			// is reused.
			holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.xiaoliang = (TextView) convertView.findViewById(R.id.xiaoliang);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Hot hot = list.get(position);
		// The URL is plain concatenation, so the item path must be relative to Consts.img_url.
		ImageLoader.getInstance().displayImage(Consts.img_url + hot.getImgUrl(), holder.image);
		holder.name.setText(hot.getTitle());
		holder.newprice.setText("￥" + hot.getPrice());
		holder.oldprice.setText("￥" + hot.getOldPrice());
		// For example, a saleCount of 12 shows as "已售12件".
		holder.xiaoliang.setText("已售" + hot.getSaleCount() + "件");
		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class Holder {
		ImageView image;
		TextView name, newprice, oldprice, xiaoliang;
	}
}
