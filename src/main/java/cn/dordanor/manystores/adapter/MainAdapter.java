/*
 * Draws goods as rows with a square image, a struck-through old price, a current price and a name.
 * Each bind sizes the image from the screen width, loads it over the network or shows a default
 * drawable, and chooses between fallback fields for price and name. The list is held as given and
 * read directly on every bind.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MainAdapter extends BaseAdapter {
	private List<Goods> list;
	private Context context;
	/**
	 * Recomputed on every getCount call; a null list counts as empty.
	 */
	private int count = 0;
	
	public MainAdapter(Context context, List<Goods> list) {
		this.context = context;
		// Kept by reference, so changes to the caller's list show after the next redraw; getItem
		// and getView need it non-null.
		this.list = list;
	}

	@Override
	public int getCount() {
		if(list==null){
			count = 0;
		}else{
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main, null);
			holder = new Holder();
			holder.oldprice =  (TextView) convertView.findViewById(R.id.oldprice);
			// The strike-through flag is set once at inflation and stays with the recycled view.
			holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线	
			holder.newprice =  (TextView) convertView.findViewById(R.id.newprice);
			holder.name =  (TextView) convertView.findViewById(R.id.name);
			holder.image =  (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}		
		// The image is made square at half the screen width less 5 pixels, e.g. 1080 pixels wide
		// gives (1080-10)/2 = 535. The cast requires the image's parent to be a LinearLayout.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
		params.width = (screenWidth-10)/2;
		params.height = (screenWidth-10)/2;
		holder.image.setLayoutParams(params);
		// An empty or null image path shows the default drawable; otherwise a new BitmapUtils
		// loads Consts.img_url followed by the path.
		if ("".equals(list.get(position).getImgUrl())||list.get(position).getImgUrl()==null) {
			holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.image, Consts.img_url+list.get(position).
					getImgUrl());
		}
		// An empty old price shows "￥0"; a null one is concatenated as "￥null".
		if("".equals(list.get(position).getOldPrice())){
			holder.oldprice.setText("￥0");
		}else{
			holder.oldprice.setText("￥"+list.get(position).
					getOldPrice());
		}
		// An empty or null price falls back to goodsPrice, and an empty goodsPrice shows "￥0".
		if("".equals(list.get(position).getPrice())||list.get(position).getPrice()==null){
			if("".equals(list.get(position).getGoodsPrice())){
				holder.newprice.setText("￥0");
			}else{
				holder.newprice.setText("￥"+list.get(position).
						getGoodsPrice());
			}
		}else{
			if("".equals(list.get(position).getPrice())){
				holder.newprice.setText("￥0");
			}else{
				holder.newprice.setText("￥"+list.get(position).
						getPrice());
			}
		}
		// The title is preferred, then goodsName, otherwise an empty name, e.g. title null with
		// goodsName "X" shows "X".
		if("".equals(list.get(position).getTitle())||list.get(position).getTitle()==null){
			if("".equals(list.get(position).getGoodsName())||list.get(position).getGoodsName()==null){
				holder.name.setText("");
			}else{
				holder.name.setText(list.get(position).
						getGoodsName());
			}
		}else{
			holder.name.setText(list.get(position).
					getTitle());
		}
		return convertView;
	}
	
	static class Holder {
		TextView oldprice, newprice, name;
		ImageView image;
	}
}
