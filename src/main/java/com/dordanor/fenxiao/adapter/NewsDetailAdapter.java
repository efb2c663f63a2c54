/*
 * Shows NewsBean items in a list, one row each with title, content and time, and recycles rows
 * through a ViewHolder kept in the view's tag.
 */
package com.dordanor.fenxiao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.fenxiao.bean.NewsBean;
import com.dordanor.zgjky.R;

import java.util.List;

/**
 * 新闻公告：标题、正文、发布时间。
 */
public class NewsDetailAdapter extends BaseAdapter {
	private Context c;
	/**
	 * The caller's list is used as is; getCount and getView both read it directly, so it must not
	 * be null.
	 */
	private List<NewsBean> list;

	public NewsDetailAdapter(Context c, List<NewsBean> list) {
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
		// Views are looked up only for a newly inflated row. A recycled row brings its holder in
		// its tag, so those lookups are skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.adapter_fx_news, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = list.get(position);
		// Every field is set on each bind, because a recycled row still shows the previous item's
		// text.
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		holder.tv_time.setText(bean.getTime());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_title, tv_content, tv_time;
	}
}
