/*
 * Fills a grid of second-level category checkboxes for one first-level row, identified by
 * parentpos. The current selection lives in the static strings Consts.parent and Consts.children,
 * shared with DianpuFenleiYijiAdapter, where "" means nothing is selected. A tap updates those
 * strings and the check flags, either directly when the selection stays in this grid or through
 * the update listener when it comes from another row. It then opens DianpuSerachActivity for the
 * tapped category.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.dordanor.manystores.activity.DianpuSerachActivity;
import cn.dordanor.manystores.entity.DpErjifenlei;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;

import java.util.List;

/**
 * 二级分类
 */
public class DianpuFenleiAdapterTwo extends BaseAdapter {
	private Context context;
	private int count = 0;
	private List<DpErjifenlei> listData;
	private String shopId;
	/**
	 * Position of the owning first-level row, compared with Consts.parent as a string.
	 */
	private int parentpos;
	private update listener;

	/**
	 * Leaves listData null, so getCount returns 0 until the other constructor is used.
	 */
	public DianpuFenleiAdapterTwo(Context context) {
		super();
		this.context = context;
	}

	public DianpuFenleiAdapterTwo(Context context, List<DpErjifenlei> listData, String shopId, int parentpos) {
		super();
		this.context = context;
		this.listData = listData;
		this.shopId = shopId;
		this.parentpos = parentpos;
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
		return 0;
	}

	public update getListener() {
		return listener;
	}

	public void setListener(update listener) {
		this.listener = listener;
	}

	/**
	 * Callback that hands a second-level selection at the given index to the owner of the
	 * first-level list.
	 */
	public interface update {
		public void dd(int position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dianpufenleitwo, null);
			holder = new ViewHolder();
			holder.fenleiname = (CheckBox) convertView.findViewById(R.id.fenleiname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listData.get(position).isCheck()) {
			holder.fenleiname.setChecked(true);
		} else {
			holder.fenleiname.setChecked(false);
		}
		holder.fenleiname.setText(listData.get(position).getSelfDefineTypeName());
		holder.fenleiname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No child is recorded yet, so only this entry's flag is set and Consts is left
				// unchanged here.
				if ("".equals(Consts.children)) {
					listData.get(position).setCheck(true);
				} else {
					// The previous child is in this same grid, and Consts.children indexes into
					// this listData, so the old child is unchecked before the new one is checked.
					// For example, with children "1", tapping position 3 unchecks entry 1, checks
					// entry 3 and sets children to "3".
					if (Consts.parent.equals("" + parentpos)) {
						listData.get(Integer.parseInt(Consts.children)).setCheck(false);
						listData.get(position).setCheck(true);
						Consts.children = position + "";
						Consts.parent = parentpos + "";
					} else {
						// The previous selection belongs to another first-level row, so the
						// listener clears it and records this row and position.
						listener.dd(position);
						listData.get(position).setCheck(true);
					}

				}
				notifyDataSetChanged();

				Intent intent = new Intent(context, DianpuSerachActivity.class);
				intent.putExtra("flag", "fenlei");
				intent.putExtra("shopId", shopId);
				intent.putExtra("selfDefineTypeId", listData.get(position).getSelfDefineTypeId());
				context.startActivity(intent);
				// The listener is called on every tap, so setListener must have been called before
				// any tap.
				listener.dd(position);
			}
		});
		return convertView;
	}


	static class ViewHolder {
		CheckBox fenleiname;

	}
}
