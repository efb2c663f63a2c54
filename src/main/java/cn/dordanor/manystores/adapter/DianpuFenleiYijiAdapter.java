/*
 * Shows first-level shop categories as checkboxes, each with a nested grid of its second-level
 * categories built by DianpuFenleiAdapterTwo. Both levels share the selection stored in
 * Consts.parent (first-level position) and Consts.children (second-level index), where "" means
 * none. Tapping a first-level box clears the previous selection, records the new row with no child
 * and opens DianpuSerachActivity for that category. A second-level tap goes through the listener
 * set on each nested adapter, which moves the selection across rows and redraws both lists.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianpuSerachActivity;
import cn.dordanor.manystores.entity.DpYijifenlei;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;

import java.util.List;

/**
 * 一级分类
 */
public class DianpuFenleiYijiAdapter extends BaseAdapter {
	private Context context;
	private int count = 0;
	private List<DpYijifenlei> listData;
	/**
	 * Holds the nested adapter built by the most recent getView call for a row with subcategories;
	 * the listeners below refer to this field, not to a per-row copy.
	 */
	private DianpuFenleiAdapterTwo adapterTwo;
	/**
	 * Stored and returned by the accessors, while getView gives each nested adapter its own
	 * listener instead.
	 */
	private DianpuFenleiAdapterTwo.update listener1;
	private String shopId;

	public DianpuFenleiYijiAdapter(Context context) {
		super();
		this.context = context;
	}

	public DianpuFenleiYijiAdapter(Context context, List<DpYijifenlei> listData, String shopId) {
		super();
		this.context = context;
		this.listData = listData;
		this.shopId = shopId;
	}

	public DianpuFenleiAdapterTwo.update getListener() {
		return listener1;
	}

	public void setListener(DianpuFenleiAdapterTwo.update listener) {
		this.listener1 = listener;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dianpufenlei, null);
			holder = new ViewHolder();
			holder.yijiname = (CheckBox) convertView.findViewById(R.id.yijiname);
			holder.lliebiao = (RelativeLayout) convertView.findViewById(R.id.lliebiao);
			holder.chakanquanbu = (TextView) convertView.findViewById(R.id.chakanquanbu);
			holder.sd = (ImageView) convertView.findViewById(R.id.sd);
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.grid = (GridView) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listData.get(position).isCheck()) {
			holder.yijiname.setChecked(true);
		} else {
			holder.yijiname.setChecked(false);
		}

		// Only the first row shows view1.
		if (position == 0) {
			holder.view1.setVisibility(View.VISIBLE);
		} else {
			holder.view1.setVisibility(View.GONE);
		}

		// getSubType must not be null; an empty list hides the grid and chakanquanbu and shows sd
		// instead.
		if (listData.get(position).getSubType().size() < 1) {
			holder.grid.setVisibility(View.GONE);
			holder.chakanquanbu.setVisibility(View.GONE);
			holder.sd.setVisibility(View.VISIBLE);
		} else {
			holder.grid.setVisibility(View.VISIBLE);
			// A new nested adapter is made on every bind, with this row's position as its
			// parentpos.
			adapterTwo = new DianpuFenleiAdapterTwo(context, listData.get(position).getSubType(), shopId, position);
			adapterTwo.setListener(new DianpuFenleiAdapterTwo.update() {
				@Override
				public void dd(int pos1) {
					// When no first-level row is recorded the flags are left alone and both lists
					// are still redrawn. For example, with parent "2" and children "1", tapping
					// item 3 in row 0 unchecks row 2 and its item 1, sets parent to "0" and
					// children to "3", and checks that item.
					if (!"".equals(Consts.parent)) {
						listData.get(Integer.parseInt(Consts.parent)).setCheck(false);
						if (!"".equals(Consts.children)) {
							listData.get(Integer.parseInt(Consts.parent)).getSubType().get(Integer.parseInt(Consts.children)).setCheck(false);
						}
						Consts.parent = position + "";
						Consts.children = pos1 + "";
						listData.get(position).getSubType().get(pos1).setCheck(true);
					}
					DianpuFenleiYijiAdapter.this.notifyDataSetChanged();
					adapterTwo.notifyDataSetChanged();
				}
			});
			holder.grid.setAdapter(adapterTwo);
			holder.chakanquanbu.setVisibility(View.VISIBLE);
			holder.sd.setVisibility(View.GONE);
		}

		holder.yijiname.setText(listData.get(position).getSelfDefineTypeName());
		holder.yijiname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no row recorded only this row is checked; otherwise the recorded child, if
				// any, and the recorded row are unchecked before this row is checked.
				if ("".equals(Consts.parent)) {
					listData.get(position).setCheck(true);
				} else {
					if (!"".equals(Consts.children)) {
						listData.get(Integer.parseInt(Consts.parent)).getSubType().get(Integer.parseInt(Consts.children)).setCheck(false);
						adapterTwo.notifyDataSetChanged();
					}
					listData.get(Integer.parseInt(Consts.parent)).setCheck(false);
					listData.get(position).setCheck(true);
					notifyDataSetChanged();
				}
				// Selecting a first-level row always clears the child index, so a later
				// second-level tap takes the "" branch in DianpuFenleiAdapterTwo before its
				// listener records the child.
				Consts.parent = position + "";
				Consts.children = "";
				Intent intent = new Intent();
				intent.setClass(context, DianpuSerachActivity.class);
				intent.putExtra("flag", "fenlei");
				intent.putExtra("shopId", shopId);
				intent.putExtra("selfDefineTypeId", listData.get(position).getSelfDefineTypeId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}


	static class ViewHolder {
		CheckBox yijiname;
		RelativeLayout lliebiao;
		TextView chakanquanbu;
		ImageView sd;
		View view1;
		View view2;
		GridView grid;
	}
}
