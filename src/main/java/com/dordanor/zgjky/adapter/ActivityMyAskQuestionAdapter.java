/*
 * List adapter for question-and-answer rows, one per MyAskQuestionEntity. Callers fill the shared
 * objects list through the append/addend methods and then call updateAdapter to redraw. getView
 * reuses row views through a ViewHolder kept as the view's tag. Each row loads an image from
 * Urls.url plus the item's path and sets the goods name. The question and answer sections are
 * shown only when their text is non-empty, each URL-decoded as UTF-8.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.MyAskQuestionEntity;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ActivityMyAskQuestionAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ActivityMyAskQuestionAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	
	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * 行数据项的修改，增加，清空文法
	 */
	public void appendData(T obj, boolean isClearData) {
		// A null obj is ignored and the list is left unchanged; with isClearData the list ends up
		// holding only obj.
		if (obj == null)
			return;
		if (isClearData)
			objects.clear();
		objects.add(obj);
	}
	
	/**
	 * Elements are added to the adapter's own list and the caller's list is not kept, so later
	 * changes to it do not reach the adapter.
	 */
	public void addendData(List<T> list, boolean isClearData) {
		if (list == null)
			return;
		if (isClearData)
			objects.clear();
		objects.addAll(list);
	}

	public void appendDataTop(T obj, boolean isClearData) {
		if (obj == null)
			return;
		if (isClearData)
			objects.clear();
		objects.add(0,obj);
	}
	
	/**
	 * addAll(0, list) puts the whole list ahead of the existing items in its own order.
	 */
	public void addendDataTop(ArrayList<T> list, boolean isClearData) {
		if (list == null)
			return;
		if (isClearData)
			objects.clear();
		objects.addAll(0,list);
	}

	/**
	 * None of the data methods notify the view, so call this after changing the data.
	 */
	public void updateAdapter() {
		this.notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return (T) objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated view gets a holder; a recycled view already carries one in its
		// tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_myaskquestion,
							null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// If decoding throws, the trace is printed and the row keeps whatever was set before the
		// failure.
		try {
			initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	protected class ViewHolder {
		private TextView title,question,answer;
		private ImageView img;
		private LinearLayout questionLay,answerLay;
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			img = (ImageView) view.findViewById(R.id.img);
			questionLay= (LinearLayout) view.findViewById(R.id.questionLay);
			question= (TextView) view.findViewById(R.id.question);
			answerLay= (LinearLayout) view.findViewById(R.id.answerLay);
			answer= (TextView) view.findViewById(R.id.answer);
		}
	}

	@SuppressWarnings("unchecked")
	private void initializeViews(final Object object ,
								 ViewHolder holder) throws UnsupportedEncodingException {
		MyAskQuestionEntity item= (MyAskQuestionEntity) object;
		ImageLoader.getInstance().displayImage(Urls.url + item.getImgUrl(), holder.img);
		holder.title.setText(item.getGoodsName());
		// Both sections are hidden first so a recycled row does not keep showing text from its
		// previous item.
		holder.questionLay.setVisibility(View.GONE);
		holder.answerLay.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(item.getQuestion())){
			holder.questionLay.setVisibility(View.VISIBLE);
			// URLDecoder turns '+' into a space and %xx sequences into bytes, e.g. "a+b%21"
			// becomes "a b!".
			holder.question.setText(URLDecoder.decode(item.getQuestion(), "utf-8"));
		}
		if(!TextUtils.isEmpty(item.getAnswer())){
			holder.answerLay.setVisibility(View.VISIBLE);
			holder.answer.setText(URLDecoder.decode(item.getAnswer(), "utf-8"));
		}
	}
}
