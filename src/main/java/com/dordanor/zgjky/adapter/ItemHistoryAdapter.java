/*
 * Shows browsing history grouped into sections. Each row holds a section title and a nested goods
 * list drawn by ItemHistoryItemAdapter. Tapping a goods entry opens ShangpinDetailActivity2 with
 * that entry's goodsId. The data mutators only edit the shared objects list, so updateAdapter must
 * follow them before a change is visible.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemHistoryAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemHistoryAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is skipped even when the flag asks for a clear. Otherwise a true flag replaces
	 * the list with this single item.
	 */
	public void appendData(T object, boolean flag) {
		if (object == null)
			return;
		if (flag) {
			objects.clear();
		}
		objects.add(object);
	}

	public void addendData(List<T> objects, boolean flag) {
		if (objects == null)
			return;
		if (flag) {
			this.objects.clear();
		}
		this.objects.addAll(objects);
	}

	public void appendDataTop(T object, boolean flag) {
		if (object == null)
			return;

		if (flag) {
			objects.clear();
		}
		objects.add(0, object);
	}

	/**
	 * The batch is placed in front in its own order, so [a, b] before [c] gives [a, b, c].
	 */
	public void addendDataTop(ArrayList<T> objects, boolean flag) {
		if (objects == null)
			return;
		if (flag) {
			this.objects.clear();
		}
		this.objects.addAll(0, objects);
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across insertions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A row is inflated only when there is no recycled view, and the holder is kept as its
			// tag for reuse.
			view = layoutInflater.inflate(R.layout.item_history, null);
			view.setTag(new ViewHolder(view));
		}
		initializeViews((T) getItem(position), (ViewHolder) view.getTag());
		return view;
	}

	private void initializeViews(final T object, ItemHistoryAdapter<T>.ViewHolder holder) {
		// Items must be HistoryEntity. Any other type fails with a ClassCastException.
		final HistoryEntity entity= (HistoryEntity) object;
		holder.title.setText(entity.getSectionName());
		// A fresh nested adapter is built on every bind, so a recycled row never keeps the goods
		// of the section it showed before.
		ItemHistoryItemAdapter adapter=new ItemHistoryItemAdapter(context);
		// With the flag set to true, the nested adapter holds exactly this section's goods. A null
		// goods list leaves it empty, because addendData returns early on null.
		adapter.addendData(entity.getGoodsList(),true);
		holder.myListView.setAdapter(adapter);
		holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent=new Intent(context,ShangpinDetailActivity2.class);
				// Index i of the nested list matches the same index in entity.getGoodsList(),
				// since that list was added to the nested adapter in order.
				intent.putExtra("goodsId",entity.getGoodsList().get(i).getGoodsId());
				context.startActivity(intent);
			}
		});
	}

	protected class ViewHolder {
		private TextView title;
		private MyListView myListView;

		public ViewHolder(View view) {
			title= (TextView) view.findViewById(R.id.title);
			myListView= (MyListView) view.findViewById(R.id.myListView);
		}
	}
}
