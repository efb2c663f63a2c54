/*
 * Shows a list of ShopInfo rows, each with a name, a shop-type label, an image and a selection
 * checkbox. getView inflates a row or reuses one through ViewHolder, then fills it from the entry
 * at that position. The checkbox is shown only while GuanzhuDianpuActivity.getBianjistr() is not
 * "0". Tapping a checkbox flips the entry's isIscheck flag, redraws the list and posts
 * MainSendEvent messages on the default EventBus that tell whether every entry is now checked.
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

import cn.dordanor.manystores.activity.GuanzhuDianpuActivity;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 所有店铺
 */
public class DianpuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the size last computed by getCount; getCount reads the list again on each call.
	 */
	private int count = 0;
	private List<ShopInfo> listData;


	public DianpuAdapter(Context context, List<ShopInfo> listData) {
		super();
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

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the views are inflated and cached
		// in a ViewHolder stored as the tag; otherwise the tag's holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shoucangdianpu, null);
			holder = new ViewHolder();
			holder.dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
			holder.ziying = (TextView) convertView.findViewById(R.id.ziying);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if ("0".equals(GuanzhuDianpuActivity.getBianjistr())) {
			holder.xuanze.setVisibility(View.GONE);
		} else {
			holder.xuanze.setVisibility(View.VISIBLE);
		}
		// The checked state is taken from the data rather than the recycled checkbox, so a reused
		// row does not carry over another shop's tick.
		if (listData.get(position).isIscheck()) {
			holder.xuanze.setChecked(true);
		} else {
			holder.xuanze.setChecked(false);
		}
		holder.dianpuname.setText(listData.get(position).getShopName());
		// A null URL passes the first test, because "".equals(null) is false, and is then stopped
		// by the null check, so both null and "" fall back to the moren1 drawable.
		if (!"".equals(listData.get(position).getImgUrl())
				&& listData.get(position).getImgUrl() != null) {
			BitmapUtils bitmapUtils = new BitmapUtils(
					context);
			bitmapUtils.display(holder.image, Consts.img_url + listData.get(position).getImgUrl());
		} else {
			holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
		}

		// Null, "" and "0" give 普通店 and "1" gives 旗舰店; any other value leaves the label untouched,
		// so a recycled row keeps its previous text.
		if (!"0".equals(listData.get(position).getIsVipShop())
				&& !"".equals(listData.get(position).getIsVipShop())
				&& listData.get(position).getIsVipShop() != null) {
			if ("1".equals(listData.get(position).getIsVipShop())) {
				holder.ziying.setText("旗舰店");
			}
		} else {
			holder.ziying.setText("普通店");
		}
		final ViewHolder finalHolder = holder;
		holder.xuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured on each bind, so the listener toggles the entry this row
				// currently shows.
				if (listData.get(position).isIscheck()) {
					finalHolder.xuanze.setChecked(false);
					listData.get(position).setIscheck(false);
				} else {
					finalHolder.xuanze.setChecked(true);
					listData.get(position).setIscheck(true);
				}
				notifyDataSetChanged();
				// select counts checked entries as the loop runs, and an event is posted on each
				// pass: "3" while select is below the list size and "2" once it reaches it, which
				// happens only on the last pass when all are checked. With 3 entries all checked
				// the posts are "3", "3", "2"; with 2 of 3 checked all three posts are "3".
				int select = 0;
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).isIscheck()) {
						select++;
					}
					if (select >= listData.size()) {
						EventBus.getDefault().post(new MainSendEvent("2"));
					} else {
						EventBus.getDefault().post(new MainSendEvent("3"));
					}
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView dianpuname;
		TextView ziying;
		ImageView image;
		CheckBox xuanze;
	}
}
