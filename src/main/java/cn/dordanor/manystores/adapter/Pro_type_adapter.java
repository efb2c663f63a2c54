/*
 * Shows product categories as rows of an icon and a name. Each inflated row is reused through a
 * MyView tag, and the icon is loaded from the item's image URL.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Type;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class Pro_type_adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Type> list;
	/**
	 * Holds the item bound most recently by getView and is overwritten on every call.
	 */
	private Type type;
	private Context context;

	public Pro_type_adapter(Context context, ArrayList<Type> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView mv;
		if (convertView == null) {
			mv = new MyView();
			convertView = mInflater.inflate(R.layout.list_pro_type_item, null);

			mv.icon = (ImageView) convertView.findViewById(R.id.typeicon);
			mv.name = (TextView) convertView.findViewById(R.id.typename);

			convertView.setTag(mv);
		} else {
			mv = (MyView) convertView.getTag();
		}
		type = list.get(position);
		mv.name.setText(type.getTypeName());
		BitmapUtils utils = new BitmapUtils(context);
		// getImgUrl is passed as it is, with no Consts.img_url prefix, and a new BitmapUtils is
		// built for each bind.
		utils.display(mv.icon, type.getImgUrl());
		return convertView;
	}

	private class MyView {
		private ImageView icon;
		private TextView name;
	}

}
