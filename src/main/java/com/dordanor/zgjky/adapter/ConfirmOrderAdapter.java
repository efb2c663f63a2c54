/*
 * Adapter for order-confirmation rows, one ConfirmOrderEntity per shop group. Each row shows the
 * shop image and name, the subtotal to two decimals, coupon and delivery text, a goods count and a
 * nested list of the group's goods. The seller-message field writes back into the bound entity as
 * it is edited, so the entity list carries the entered text. Taps on the coupon or delivery rows
 * go to the OnSelectListener with a tag and the row position. Data is loaded through the
 * append/addend methods, followed by updateAdapter.
 */
package com.dordanor.zgjky.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ItemQueRenGoodsAdapter;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.ConfirmOrderEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class ConfirmOrderAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	private OnSelectListener onSelectListener;
	/**
	 * The "0.00" pattern always gives two decimals, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public ConfirmOrderAdapter(Context context) {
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
		if (obj == null)
			return;
		if (isClearData)
			objects.clear();
		objects.add(obj);
	}

	/**
	 * Unlike the other data methods, this adopts the caller's list itself, so the adapter and
	 * caller then share it. The previous list is cleared only when it is a different object, so
	 * passing the current list does not wipe it.
	 */
	public void addendData(List<T> list, boolean isClearData) {
		if (list == null)
			return;
		if (isClearData && list != objects)
			objects.clear();
		this.objects = list;
	}

	public void appendDataTop(T obj, boolean isClearData) {
		if (obj == null)
			return;
		if (isClearData)
			objects.clear();
		objects.add(0, obj);
	}

	public void addendDataTop(ArrayList<T> list, boolean isClearData) {
		if (list == null)
			return;
		if (isClearData)
			objects.clear();
		objects.addAll(0, list);
	}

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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_confimorder,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag(),
				position);

		return convertView;
	}

	protected class ViewHolder {
		private ImageView dianpuimage;
		private TextView dianpuname;
		private MyListView paydetailListview;
		private RelativeLayout youhui;
		private TextView youhuijine;
		private RelativeLayout peisong;
		private TextView peisongfangshi;
		private EditText maijialiuyan;
		private TextView dianputotalprice;
		private TextView shangpinnumber;
		private TextWatcher liuyanWatcher;

		public ViewHolder(View view) {
			dianpuimage = (ImageView) view.findViewById(R.id.dianpuimage);
			dianpuname = (TextView) view.findViewById(R.id.dianpuname);
			paydetailListview = (MyListView) view
					.findViewById(R.id.paydetail_listview);
			youhui = (RelativeLayout) view.findViewById(R.id.youhui);
			youhuijine = (TextView) view.findViewById(R.id.youhuijine);
			peisong = (RelativeLayout) view.findViewById(R.id.peisong);
			peisongfangshi = (TextView) view.findViewById(R.id.peisongfangshi);
			maijialiuyan = (EditText) view.findViewById(R.id.maijialiuyan);
			dianputotalprice = (TextView) view
					.findViewById(R.id.dianputotalprice);
			shangpinnumber = (TextView) view.findViewById(R.id.shangpinnumber);
		}
	}

	@SuppressWarnings("unchecked")
	private void initializeViews(final Object object, final ViewHolder holder,
			final int position) {
		final ConfirmOrderEntity entity = (ConfirmOrderEntity) object;
		double totalprice = entity.getSubtotal();
		// Replaces the row's previous watcher so recycled rows only write into the bound entity.
		if (holder.liuyanWatcher != null)
			holder.maijialiuyan.removeTextChangedListener(holder.liuyanWatcher);
		// The text is set while no watcher is attached, so loading the stored message does not
		// call setContent.
		holder.maijialiuyan.setText(entity.getContent());
		holder.liuyanWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit stores the field's full current text in the entity.
				entity.setContent(s.toString());
			}
		};
		holder.maijialiuyan.addTextChangedListener(holder.liuyanWatcher);

		// A negative subtotal shows "￥0"; otherwise e.g. 25 shows "￥25.00".
		if (totalprice < 0) {
			holder.dianputotalprice.setText("￥0");
		} else {
			holder.dianputotalprice.setText("￥"
					+ decimalFormat.format(totalprice));
		}
		holder.youhuijine.setText(entity.getCoupon());
		holder.peisongfangshi.setText(entity.getTrans());
		// For example, a count of 3 shows "共3件商品".
		holder.shangpinnumber.setText("共" + entity.getCount() + "件商品");

		// The coupon row is shown only when couponInfo has more than one entry; null, empty or
		// single-entry lists hide it.
		if (entity.getCouponInfo()!=null&&entity.getCouponInfo().size()>1) {
			holder.youhui.setVisibility(View.VISIBLE);
		} else {
			holder.youhui.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(
				Consts.img_url + entity.getShopImage(),
				holder.dianpuimage);
		// 店铺名
		holder.dianpuname.setText(entity.getShopName());
		// 优惠券
		holder.youhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured at bind time, and the click listener is set again on every
				// bind, so a recycled view reports its current position.
				onSelectListener.onSelect(0, position);
			}
		});
		// 配送方式
		holder.peisong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectListener.onSelect(1, position);
			}
		});
		// 每组商品的详情
		ItemQueRenGoodsAdapter adapter = new ItemQueRenGoodsAdapter(context);
		// A new nested adapter is built on every bind and filled from this entity's goods before
		// it is attached.
		adapter.addendData(entity.getGoodsInfo(), true);
		holder.paydetailListview.setAdapter(adapter);
	}

	public static interface OnSelectListener {// 0：优惠券；1：配送方式
		public void onSelect(int tag, int position);
	}

	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	/**
	 * Bound rows read this field at click time, so a listener set after binding still receives
	 * taps.
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
}
