/*
 * Supplies item_order rows for a ListView over an optional list of Order objects and treats a null
 * list as empty. Each bind clears the row's LinearLayoutForListView, inflates one
 * item_order_detail view into it, and sets a click on that container that opens
 * OrderDetailActivity. The holder caches the row's other views when the row is first inflated.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.LinearLayoutForListView;

import com.dordanor.zgjky.R;

import java.util.List;

/**
 * 订单列表
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<Order> listData;
	/**
	 * Recomputed on every getCount call; it is not read anywhere else.
	 */
	private int count = 0;

	public OrderAdapter(Context context) {
		this.context = context;
	}

	public OrderAdapter(Context context, List<Order> localList) {
		this.context = context;
		this.listData = localList;
	}

	@Override
	public int getCount() {
		// A null list, as left by the one-argument constructor, reports zero rows, so getItem is
		// not reached through the list view.
		if (listData == null) {
			count = 0;
		}else
		{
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
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder = new ViewHolder();
			holder.detailview = (LinearLayoutForListView) convertView
					.findViewById(R.id.paydetail_listview);
			holder.goodnum = (TextView) convertView.findViewById(R.id.goodnum);
			holder.dingdannum_value = (TextView) convertView
					.findViewById(R.id.dingdannum_value);
			holder.statue = (TextView) convertView.findViewById(R.id.statue);
			// INVISIBLE hides the status text but keeps its space in the layout.
			holder.statue.setVisibility(View.INVISIBLE);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.right = (TextView) convertView.findViewById(R.id.right);
			holder.left = (TextView) convertView.findViewById(R.id.left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows still hold the detail views from their last bind; clearing first stops
		// them from piling up.
		holder.detailview.removeAllViews();

		// The loop runs once, so each row gets exactly one detail view.
		for (int i = 0; i < 1; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);
			TextView productCategory = (TextView) view
					.findViewById(R.id.productCategory);
			TextView shebeidanjia = (TextView) view
					.findViewById(R.id.shebei_danjia);
			TextView jincheng = (TextView) view.findViewById(R.id.shebei_name);
			TextView yuanjia = (TextView) view.findViewById(R.id.yuanjia);
			// Draws the original-price text struck through.
			yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			TextView shuliang = (TextView) view.findViewById(R.id.shuliang);
			ImageView imageview = (ImageView) view.findViewById(R.id.item_image);
			holder.detailview.addView(view);

		}
		// Set again on each bind, replacing the listener left from the row's last use.
		holder.detailview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				// The detail screen receives an empty "orderId" extra.
				intent.putExtra("orderId", "");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		LinearLayoutForListView detailview;
		TextView goodnum;
		TextView money;
		TextView statue;
		TextView dingdannum_value;
		TextView right;
		TextView left;
	}
}
