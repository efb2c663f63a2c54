/*
 * Adapter for a list of ShopInfo rows, each with a checkbox for multi-select. Whether the checkbox
 * is shown comes from a static string in GuanzhuDianpuFragment, read on every getView. Its checked
 * state comes from each ShopInfo's iIscheck flag. Tapping a checkbox flips that flag, redraws the
 * list and reports the selection state to the DianpuListener. The list given to the constructor is
 * kept and changed in place.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.fragment.GuanzhuDianpuFragment;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DianpuAdapter extends BaseAdapter {
	private Context context;
	private List<ShopInfo> listData;
	/**
	 * Holds only the size computed by the last getCount call.
	 */
	private int count=0;
	DianpuListener dianpuListener;
	
	public DianpuAdapter(Context context, List<ShopInfo> listData) {
		super();
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		if(listData==null){
			count=0;
		}else{
		count=listData.size();
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_shoucangdianpu, null);
			holder=new ViewHolder();
			holder.dianpuname= (TextView) convertView.findViewById(R.id.dianpuname);
			holder.ziying= (TextView) convertView.findViewById(R.id.ziying);
			holder.image= (ImageView) convertView.findViewById(R.id.image);
			holder.xuanze= (CheckBox) convertView.findViewById(R.id.xuanze);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		// "0" hides the checkbox; any other value, including null, shows it.
		if("0".equals(GuanzhuDianpuFragment.getBianjistr())){
			holder.xuanze.setVisibility(View.GONE);
		}else{
			holder.xuanze.setVisibility(View.VISIBLE);
		}
		// The checked state is set explicitly so a recycled row does not keep its previous item's
		// tick.
		if(listData.get(position).isIscheck()){
			holder.xuanze.setChecked(true);
		}else {
			holder.xuanze.setChecked(false);
		}
		holder.dianpuname.setText(listData.get(position).getShopName());
		// The image is loaded only for a non-null, non-empty path; otherwise the moren1 drawable
		// is shown.
		if(!"".equals(listData.get(position).getImgUrl()) && listData.get(position).getImgUrl()!=null)
			ImageLoader.getInstance().displayImage(Urls.url + listData.get(position).getImgUrl(), holder.image);
		else holder.image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.moren1));
		// "0", empty or null gives 普通店 and "1" gives 旗舰店; any other value leaves the text as the
		// recycled view had it.
		if("0".equals(listData.get(position).getIsVipShop()) || "".equals(listData.get(position).getIsVipShop()) || listData.get(position).getIsVipShop()==null){
			holder.ziying.setText("普通店");
		}else if("1".equals(listData.get(position).getIsVipShop())){
			holder.ziying.setText("旗舰店");
		}
		final ViewHolder finalHolder = holder;
		// The listener is replaced on each bind, so position always refers to the item this view
		// currently shows.
		holder.xuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//更改多选框数据
				if (listData.get(position).isIscheck()){
					finalHolder.xuanze.setChecked(false);
					listData.get(position).setIscheck(false);
				}else{
					finalHolder.xuanze.setChecked(true);
					listData.get(position).setIscheck(true);
				}
				// Redrawing re-binds every visible row so its checkbox matches the flags.
				notifyDataSetChanged();
				int p=0;
				// One event is sent per shop, and only the last can be "2", when all are checked.
				// For example, with three shops all checked p goes 1, 2, 3, giving "3", "3", "2";
				// with only the first two checked it gives "3", "3", "3".
				for (int i = 0; i <listData.size() ; i++) {
					if(listData.get(i).isIscheck()){
						p=p+1;
					}
					if(p>=listData.size()){
						dianpuListener.onEventMainThread(new MainSendEvent("2"));
					}else {
						dianpuListener.onEventMainThread(new MainSendEvent("3"));
					}
				}
			}
		});
		return convertView;
	}
	static class ViewHolder{
		TextView dianpuname,ziying;
		CheckBox xuanze;
		ImageView image;
	}
	public static interface DianpuListener{
		public void onEventMainThread(MainSendEvent event);
	}

	public DianpuListener getDianpuListener() {
		return dianpuListener;
	}

	public void setDianpuListener(DianpuListener dianpuListener) {
		this.dianpuListener = dianpuListener;
	}
}
