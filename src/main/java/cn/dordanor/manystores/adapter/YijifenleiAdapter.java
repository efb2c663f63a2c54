/*
 * Shows category names as single TextView rows. The row at selectPos gets the sele background and
 * blue text, every other row gets sele1 and grey text. selectPos starts at 0, so the first row is
 * highlighted until setSelectPos moves it.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Typeutil;

import com.dordanor.zgjky.R;

import java.util.List;

public class YijifenleiAdapter extends BaseAdapter{
	private Context context;
	private List<Typeutil> list;
	private int selectPos;

	public void setSelectPos(int pos) {
		// Redraws only on a real change, so tapping the already selected row causes no refresh.
		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}

	public YijifenleiAdapter(Context context, List<Typeutil> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// For any list this equals list.size(); the list must not be null.
		return list.size() < 1 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and id 0 below for every row, so callers look items up in their own
		// list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_yijifenlei, parent, false);
		} else {
			// The layout's root is itself a TextView, which is why a recycled view can be cast and
			// reused directly.
			textView = (TextView) convertView;
		}
		textView.setText(list.get(position).getTypeName());
		if (selectPos == position) {
			textView.setBackgroundResource(R.drawable.sele);
			textView.setTextColor(Color.parseColor("#33AAFC"));
		} else {
			textView.setBackgroundResource(R.drawable.sele1);
			textView.setTextColor(Color.parseColor("#4C4C4C"));
		}

		return textView;
	}

}
