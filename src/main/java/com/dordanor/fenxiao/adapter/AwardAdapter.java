package com.dordanor.fenxiao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.fenxiao.bean.AwardBean;
import com.dordanor.zgjky.R;

import java.util.List;

/**
 * 奖励记录：奖励类型、来源、到账金额、时间。
 */
public class AwardAdapter extends BaseAdapter {
	private Context c;
	private List<AwardBean> list;

	public AwardAdapter(Context c, List<AwardBean> list) {
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.adapter_fx_record, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AwardBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_time.setText(bean.getTime());
		holder.tv_remark.setText(bean.getRemark());
		holder.tv_money.setText("+" + bean.getMoney());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_title, tv_remark, tv_money, tv_time;
	}
}
