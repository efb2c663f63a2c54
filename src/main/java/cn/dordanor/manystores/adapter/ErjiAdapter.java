/*
 * Lists second-level goods categories, each row showing its name above a grid of its third-level
 * categories. getView builds a SanjiAdapter over the row's getThirdType list and attaches it to
 * the row's GridView. Tapping a grid cell opens Search_GoodsActivity with that third-level entry's
 * typeId.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Erji;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.Search_GoodsActivity;

import java.util.List;

public class ErjiAdapter extends BaseAdapter {
	private Context context;
	private int count = 0;
	private List<Erji> listData;
	/**
	 * Refers to the SanjiAdapter created by the latest getView call, while each row's grid keeps
	 * its own adapter.
	 */
	private SanjiAdapter sanjiAdaper;

	/**
	 * listData stays null, so the list is empty until the two-argument constructor is used.
	 */
	public ErjiAdapter(Context context) {
		super();
		this.context = context;
	}

	public ErjiAdapter(Context context, List<Erji> listData) {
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_erji, null);
			holder = new ViewHolder();
			holder.erjiname = (TextView) convertView.findViewById(R.id.erjiname);
			holder.sanjigrid = (GridView) convertView.findViewById(R.id.sanjigrid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.erjiname.setText(listData.get(position).getTypeName());

		// The nested adapter and click listener are rebuilt on each bind, so a recycled row always
		// shows and opens the third-level entries of its current position.
		sanjiAdaper = new SanjiAdapter(context, listData.get(position)
				.getThirdType());
		holder.sanjigrid.setAdapter(sanjiAdaper);
		holder.sanjigrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {

				Intent intent = new Intent(context, Search_GoodsActivity.class);
				// position picks the second-level row and pos picks the cell inside its grid.
				intent.putExtra("typeId", listData.get(position).getThirdType()
						.get(pos).getTypeId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}


	static class ViewHolder {
		TextView erjiname;
		GridView sanjigrid;
	}
}
