/*
 * Lists shop search results from SeekShop items, one row per shop with logo, name, address and
 * goods count. getView recycles rows through a ViewHolder in the view tag. The logo is loaded with
 * Universal Image Loader from Consts.img_url joined to the shop's relative path.
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.bean.SeekShop;
import com.dordanor.zgjky.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺搜索结果：每行店铺图标、名称、地址和商品数。显示的是页面传进来的列表本身，页面改了列表后
 * notifyDataSetChanged 即可。
 */
public class SouSouShopAdapter extends BaseAdapter {

	private final Context context;
	private final List<SeekShop> list;

	public SouSouShopAdapter(Context context, List<SeekShop> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any results exist.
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
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the row layout's own layout
			// parameters without adding the row to the list; the list adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sousou_shop, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.shopImage);
			holder.name = (TextView) convertView.findViewById(R.id.shopName);
			holder.address = (TextView) convertView.findViewById(R.id.shopAddress);
			holder.count = (TextView) convertView.findViewById(R.id.shopGoodsCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SeekShop shop = list.get(position);
		holder.name.setText(shop.getShopName());
		holder.address.setText(shop.getAddress());
		// goodsCount is shown exactly as received, so "8" becomes 共8件商品.
		holder.count.setText("共" + shop.getGoodsCount() + "件商品");
		// A null or empty path shows the bundled default image. Setting the image on every bind
		// also replaces the previous shop's logo in a recycled row.
		if (shop.getShopImgUrl() == null || "".equals(shop.getShopImgUrl())) {
			holder.image.setImageResource(R.drawable.moren1);
		} else {
			ImageLoader.getInstance().displayImage(Consts.img_url + shop.getShopImgUrl(), holder.image);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView address;
		TextView count;
	}
}
