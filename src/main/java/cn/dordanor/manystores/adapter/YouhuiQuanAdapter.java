/*
 * Feeds a list widget with one row per YouhuiQuan item. Each row inflates the item_youhuiquan
 * layout, and its child views are cached in a ViewHolder stored as the row's tag. getCount reports
 * the list size. For each position, getView restyles the row from the item's useState, picks the
 * label text from its preferentialType, and fills in the shop name, amount and validity range. The
 * item list is stored by reference and only read, never modified, by this class.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.YouhuiQuan;

import com.dordanor.zgjky.R;

import java.util.List;

public class YouhuiQuanAdapter extends BaseAdapter {
	/**
	 * Stays null when the context-only constructor is used; getCount treats null as an empty list.
	 */
	private List<YouhuiQuan> listData;
	private Context context;
	/**
	 * Reassigned on every getCount call and read nowhere else in the class.
	 */
	private int count = 0;

	/**
	 * Leaves listData null, so the adapter reports zero rows; no method here sets the list
	 * afterwards.
	 */
	public YouhuiQuanAdapter(Context context) {

		this.context = context;
	}

	public YouhuiQuanAdapter(Context context, List<YouhuiQuan> listData) {

		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		if (listData == null) {
			count = 0;
		} else {
			count = listData.size();
		}
		return count;
	}

	/**
	 * Returns the stored entity itself; position must be below getCount, which is 0 for a null
	 * list.
	 */
	@Override
	public Object getItem(int position) {

		return listData.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its children; recycled rows reuse the cached
		// holder, so any field not reset below keeps the previous item's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_youhuiquan, null);
			holder = new ViewHolder();
			holder.dianpuname = (TextView) convertView
					.findViewById(R.id.dianpuname);
			holder.mankeyong = (TextView) convertView
					.findViewById(R.id.mankeyong);
			holder.youxiaoqi = (TextView) convertView
					.findViewById(R.id.youxiaoqi);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.yishiyong = (ImageView) convertView
					.findViewById(R.id.yishiyong);
			holder.re = (RelativeLayout) convertView.findViewById(R.id.re);
			holder.biaozhi = (TextView) convertView.findViewById(R.id.biaozhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// useState 0 and 1 both get orange text and the youhuiquanr background and differ only in
		// whether yishiyong is shown; 2 gets gary_light text, the youhuiquang background and a
		// hidden yishiyong. Any other value, including null, skips all styling, so a recycled row
		// keeps its old look.
		if ("0".equals(listData.get(position).getUseState())) {
			holder.yishiyong.setVisibility(View.INVISIBLE);
			holder.dianpuname.setTextColor(0);
			holder.dianpuname.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.biaozhi.setTextColor(0);
			holder.biaozhi.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.money.setTextColor(0);
			holder.money.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.re.setBackgroundResource(R.drawable.youhuiquanr);
		} else if ("1".equals(listData.get(position).getUseState())) {
			holder.yishiyong.setVisibility(View.VISIBLE);
			holder.dianpuname.setTextColor(0);
			holder.dianpuname.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.biaozhi.setTextColor(0);
			holder.biaozhi.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.money.setTextColor(0);
			holder.money.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.re.setBackgroundResource(R.drawable.youhuiquanr);
		}

		// A separate if rather than part of the chain above, but the three values are distinct, so
		// at most one branch runs.
		if ("2".equals(listData.get(position).getUseState())) {
			holder.yishiyong.setVisibility(View.INVISIBLE);
			holder.dianpuname.setTextColor(0);
			holder.dianpuname.setTextColor(context.getResources().getColor(
					R.color.gary_light));
			holder.biaozhi.setTextColor(0);
			holder.biaozhi.setTextColor(context.getResources().getColor(
					R.color.gary_light));
			holder.money.setTextColor(0);
			holder.money.setTextColor(context.getResources().getColor(
					R.color.gary_light));
			holder.re.setBackgroundResource(R.drawable.youhuiquang);

		}

		// Type 0 inserts limitMoney into a fixed sentence, so a limit of 100 shows 100 inside that
		// text; type 1 shows actionName followed by the same closing text. Any other type leaves
		// mankeyong showing the recycled row's text.
		if ("0".equals(listData.get(position).getPreferentialType())) {
			
			holder.mankeyong.setText("满" + listData.get(position).getLimitMoney() + "元可用，去抢购 >");
			
		} else if ("1".equals(listData.get(position).getPreferentialType())) {
			
			holder.mankeyong.setText(listData.get(position).getActionName()+"，去抢购 >");
			
		}
		// getShopInfo must be non-null for every item, because getShopName is called on it
		// directly.
		holder.dianpuname.setText(listData.get(position).getShopInfo()
				.getShopName());
		holder.money.setText(listData.get(position).getPreferentialMoney());
		// Joins a fixed prefix, the begin date, a fixed separator and the invalid date, with no
		// date formatting done here.
		holder.youxiaoqi.setText("有效期："+listData.get(position).getBeginDate() + "至"
				+ listData.get(position).getInvalidDate());
		return convertView;
	}

	static class ViewHolder {
		TextView dianpuname;
		TextView mankeyong;
		TextView youxiaoqi;
		TextView money;
		TextView biaozhi;
		RelativeLayout re;
		ImageView yishiyong;
	}
}
