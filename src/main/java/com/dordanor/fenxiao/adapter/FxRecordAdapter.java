/*
 * Base list adapter for the record screens. It holds the AwardBean list and the row layout, sets
 * the title and time itself, and asks each subclass for the note and amount text through remark
 * and money. Rows are recycled through a ViewHolder stored in the view's tag.
 */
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
 * 分销记录列表（奖励、提现、晋级、推广）：标题、时间，说明和金额两栏由子类决定。
 */
public abstract class FxRecordAdapter extends BaseAdapter {
	private Context c;
	/**
	 * The caller's list is kept by reference, so changes the caller makes appear after
	 * notifyDataSetChanged. getCount reads it without a null check.
	 */
	private List<AwardBean> list;

	public FxRecordAdapter(Context c, List<AwardBean> list) {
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
			// A new row and its holder are built only when the list offers no view to recycle;
			// otherwise the holder comes back from the tag.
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
		// remark and money run on every bind, including recycled rows, so each must return the
		// complete text for its bean.
		holder.tv_remark.setText(remark(bean));
		holder.tv_money.setText(money(bean));
		return convertView;
	}

	/** 说明一栏 */
	protected abstract String remark(AwardBean bean);

	/** 金额一栏 */
	protected abstract String money(AwardBean bean);

	class ViewHolder {
		private TextView tv_title, tv_remark, tv_money, tv_time;
	}
}
