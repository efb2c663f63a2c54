/*
 * Binds a list of Goods to rows of the item_shoucangshangpin layout, reusing recycled rows through
 * a ViewHolder kept in each row's tag. Each row shows the name, the price and an image, plus
 * either a price-drop note or an expired note chosen by the item's status code. Its check box is
 * shown only when ShoucangShangpinActivity.getBianjistr() is not "0". Tapping the box flips the
 * item's isIscheck flag, redraws the list and posts over EventBus whether every item is now
 * checked.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private Context context;
	private List<Goods> listData;
	/**
	 * Recomputed on every getCount call, so it holds nothing between calls.
	 */
	private int count = 0;

	/**
	 * Leaves listData null, so getCount reports 0 rows; nothing in this class fills it later.
	 */
	public GoodsAdapter(Context context) {
		this.context = context;
	}

	public GoodsAdapter(Context context, List<Goods> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		if (listData == null)
			count = 0;
		else
			count = listData.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Throws if listData is null or the position is out of range; the list view asks only for
		// positions below getCount.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates and looks up its views; a recycled row reuses the holder in
		// its tag, so every view below must be set again for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoucangshangpin, null);
			holder = new ViewHolder();
			holder.biaoti = (TextView) convertView.findViewById(R.id.biaoti);
			holder.shixiao = (TextView) convertView.findViewById(R.id.shixiao);
			holder.jiangjia = (TextView) convertView
					.findViewById(R.id.jiangjia);
			holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility follows a static value held by the activity, so a change shows only as each
		// row is redrawn.
		if ("0".equals(ShoucangShangpinActivity.getBianjistr())) {
			holder.xuanze.setVisibility(View.GONE);
		} else {
			holder.xuanze.setVisibility(View.VISIBLE);
		}
		if (listData.get(position).isIscheck()) {// 如果选中，则设为选中状态
			holder.xuanze.setChecked(true);
		} else {// 否则不选中
			holder.xuanze.setChecked(false);
		}
		holder.biaoti.setText(listData.get(position).getGoodsName());
		holder.jiage.setText("￥" + listData.get(position).getGoodsPrice());
		// A null or empty image path falls back to the moren1 drawable; otherwise the path is
		// appended to Consts.img_url and loaded by BitmapUtils.
		if ("".equals(listData.get(position).getImgUrl()) || listData.get(position).getImgUrl() == null) {
			holder.image.setImageDrawable(ContextCompat.getDrawable(this.context,R.drawable.moren1));
		}else{
			new BitmapUtils(context).display(holder.image, Consts.img_url + listData.get(position).getImgUrl());
		}
		// 1降价 2失效 0没降价
		if ("1".equals(listData.get(position).getStatus())) {
			holder.jiangjia.setVisibility(View.VISIBLE);
			// With getDownPrice() 5 the text reads 比收藏时降价5元.
			holder.jiangjia.setText("比收藏时降价"
					+ listData.get(position).getDownPrice() + "元");
			holder.shixiao.setVisibility(View.GONE);

		} else if ("2".equals(listData.get(position).getStatus())) {
			// Both labels are set in every branch because a recycled row may still show the
			// previous item's label.
			holder.jiangjia.setVisibility(View.GONE);
			holder.shixiao.setVisibility(View.VISIBLE);
		} else {
			holder.jiangjia.setVisibility(View.GONE);
			holder.shixiao.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so it always acts on the position this row
		// currently shows.
		final ViewHolder finalHoder = holder;
		finalHoder.xuanze.setOnClickListener(new View.OnClickListener() {// 选择框点击监听
					@Override
					public void onClick(View view) {
						if (listData.get(position).isIscheck()) {// 如果是选中，点击后变为不选中
							finalHoder.xuanze.setChecked(false);
							listData.get(position).setIscheck(false);// 修改对应item的属性;
						} else {
							finalHoder.xuanze.setChecked(true);
							listData.get(position).setIscheck(true);
						}
						notifyDataSetChanged();// 更新适配器
						// Each pass posts an event: "4" once the running count reaches the list
						// size, which can happen only on the last pass when every item is checked,
						// otherwise "5".
						int number = 0;
						for (int i = 0; i < listData.size(); i++) {
							if (listData.get(i).isIscheck())
								number++;
							if (number >= listData.size()) {// 已选数量等于总数，说明全部选中，发消息改为全选
								EventBus.getDefault().post(
										new MainSendEvent("4"));
							}
							else
							{// 发消息改未全选
								EventBus.getDefault().post(
										new MainSendEvent("5"));
							}
						}

					}
				});
		return convertView;
	}

	static class ViewHolder {
		TextView shixiao, biaoti;
		TextView jiangjia, jiage;
		ImageView image;
		CheckBox xuanze;
	}
}
