/*
 * Binds a message's goods list to item_xitong_goods rows. It reuses convertView but looks up the
 * views on every bind, and loads each image through ToolApplication.bitmapUtils.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.util.List;

/**
 * 系统通知里订单的商品行：图片、名称、数量；列表为 null 时没有行。
 */
public class XiTongtwoAdapter extends BaseAdapter {
	private Context context;
	private List<Xiaoxi.GoodsInfo> listData;

	public XiTongtwoAdapter(Context context, List<Xiaoxi.GoodsInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_xitong_goods, parent, false);
		}
		Xiaoxi.GoodsInfo goods = listData.get(position);
		((TextView) view.findViewById(R.id.goods_name)).setText(goods.getGoodsName());
		((TextView) view.findViewById(R.id.goods_num)).setText("x" + goods.getGoodsNum());
		ImageView img = (ImageView) view.findViewById(R.id.goods_img);
		// The placeholder is set first so that a reused row does not keep the previous item's
		// picture when this item has no image.
		img.setImageResource(R.drawable.empty_photo);
		// Only a non-null, non-empty path starts a load; any other value keeps the placeholder.
		if (goods.getGoodsImg() != null && !"".equals(goods.getGoodsImg())) {
			ToolApplication.bitmapUtils.display(img, Consts.img_url + goods.getGoodsImg());
		}
		return view;
	}
}
