/*
 * Lists one order-confirmation block per shop: logo, name, a nested list of that shop's goods,
 * coupon and delivery rows, a buyer-message field and the shop total. Items live in an internal
 * list filled by the append and insert methods, which do not refresh the view, so callers call
 * updateAdapter afterwards. Although the class is generic, initializeViews casts every item to
 * ShopCarEntity. Taps on the coupon and delivery rows go to the registered OnSelectListener with a
 * type code and the row position, and typed message text is written straight back into the entity.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuerenGoodsAdapter<T> extends BaseAdapter {
	/**
	 * Receives type 0 for the coupon row or 1 for the delivery row, plus the tapped position.
	 */
	public interface OnSelectListener {
		public void onSelect(int type, int location);
	}

	private Context context;
	private OnSelectListener onSelectListener;
	/**
	 * Owned by the adapter; the add methods copy element references from the caller's list into
	 * it.
	 */
	private List<T> objects = new ArrayList<>();
	/**
	 * Formats totals with exactly two decimals, e.g. 12.5 becomes 12.50.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private LayoutInflater layoutInflater;

	public QuerenGoodsAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the live backing list, so changes made through it show after the next refresh.
	 */
	public List<T> getAdapterData() {
		return this.objects;
	}

	// 添加到最后
	public void appendData(T t, boolean isRemove) {
		// A null argument is ignored entirely, so isRemove clears nothing in that case.
		if (t == null)
			return;
		if (isRemove)
			this.objects.clear();
		this.objects.add(t);
	}

	// 添加到最后
	public void addendData(List<T> t, boolean isRemove) {
		if (t == null)
			return;
		if (isRemove)
			this.objects.clear();
		this.objects.addAll(t);
	}

	// 插入最前面
	public void appendDataTop(T t, boolean isRemove) {
		if (t == null)
			return;
		if (isRemove)
			this.objects.clear();
		this.objects.add(0, t);
	}

	// 插入最前面
	public void addendDataTop(ArrayList<T> t, boolean isRemove) {
		// The list is inserted as one block at index 0, keeping its own order ahead of the
		// existing items.
		if (t == null)
			return;
		if (isRemove) {
			this.objects.clear();
		}

		this.objects.addAll(0, t);
	}

	/**
	 * None of the data methods notify the view, so call this after changing the data.
	 */
	public void updateAdapter() {
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the data without notifying the view.
	 */
	public void clearAdapter() {
		this.objects.clear();
	}

	@Override
	public int getCount() {
		return this.objects.size();
	}

	@Override
	public T getItem(int position) {
		return this.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted at the top.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.item_quedingdingdan, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (QuerenGoodsAdapter<T>.ViewHolder) view.getTag();
		}
		initializeViews(this.getItem(position), holder, position);
		return view;
	}

	private void initializeViews(T object, ViewHolder holder,
			final int position) {
		// Every item must be a ShopCarEntity; any other T fails here with ClassCastException.
		final ShopCarEntity s = (ShopCarEntity) object;
		// The previous watcher is removed before rebinding, so a recycled row's EditText writes
		// only into the entity it currently shows.
		if (holder.liuyanWatcher != null) {
			holder.maijialiuyan.removeTextChangedListener(holder.liuyanWatcher);
		}
		// setText runs before the new watcher is attached, so loading the saved text does not
		// trigger a write back into the entity.
		holder.maijialiuyan.setText(s.getLiuyan());
		holder.liuyanWatcher = new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						// Each edit stores the full text in this row's entity, so the message
						// survives scrolling and recycling.
						s.setLiuyan(arg0.toString());
					}
				};
		holder.maijialiuyan.addTextChangedListener(holder.liuyanWatcher);
		// A negative total shows as ￥0; otherwise it is formatted, e.g. 99.9 shows ￥99.90.
		if (s.getAllPrice() < 0) {
			holder.dianputotalprice.setText("￥".concat("0"));
		} else {
			holder.dianputotalprice.setText("￥".concat(decimalFormat.format(s
					.getAllPrice())));
		}
		holder.youhuijine.setText(s.getYouhui());
		holder.peisongfangshi.setText(s.getPeisong());
		// Counts the entries of getGoodsInfo, e.g. three entries show 共3件商品.
		holder.shangpinnumber.setText("共" + s.getGoodsInfo().size() + "件商品");
		// The coupon row appears only when the entity has at least one usable coupon.
		if (s.getCanUseYouhuiEntity() != null
				&& s.getCanUseYouhuiEntity().size() > 0) {
			holder.youhui.setVisibility(View.VISIBLE);
		} else {
			holder.youhui.setVisibility(View.GONE);
		}
		// Uses the application-wide BitmapUtils, with the shop image path appended to
		// Consts.img_url.
		ToolApplication.bitmapUtils.display(holder.dianpuimage,
				Consts.img_url + s.getShopImage());
		holder.dianpuname.setText(s.getShopName());
		// onSelectListener must be set before these rows are tapped, since the callbacks call it
		// without a null check.
		holder.youhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectListener.onSelect(0, position);
			}
		});
		holder.peisong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectListener.onSelect(1, position);
			}
		});
		// A new nested adapter is built on each bind and replaces the list's previous one; it is
		// filled with this shop's goods after clearing.
		ItemQueRenGoodsAdapter adapter = new ItemQueRenGoodsAdapter<>(
				context);
		adapter.addendData(s.getGoodsInfo(), true);
		holder.paydetailListview.setAdapter(adapter);
	}

	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * Caches the row's views, and liuyanWatcher keeps the attached watcher so the next bind can
	 * detach it.
	 */
	protected class ViewHolder {
		private ImageView dianpuimage;
		private TextView dianpuname;
		private MyListView paydetailListview;
		private RelativeLayout youhui;
		private ImageView cc;
		private TextView youhuijine;
		private TextView textView1;
		private RelativeLayout peisong;
		private TextView peisongfangshi;
		private ImageView dd;
		private TextView maijia;
		private EditText maijialiuyan;
		private TextWatcher liuyanWatcher;
		private TextView dianputotalprice;
		private TextView left;
		private TextView shangpinnumber;

		public ViewHolder(View convertView) {
			dianpuimage = (ImageView) convertView.findViewById(R.id.dianpuimage);
			dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
			paydetailListview = (MyListView) convertView
					.findViewById(R.id.paydetail_listview);
			youhui = (RelativeLayout) convertView.findViewById(R.id.youhui);
			cc = (ImageView) convertView.findViewById(R.id.cc);
			youhuijine = (TextView) convertView.findViewById(R.id.youhuijine);
			textView1 = (TextView) convertView.findViewById(R.id.textView1);
			peisong = (RelativeLayout) convertView.findViewById(R.id.peisong);
			peisongfangshi = (TextView) convertView
					.findViewById(R.id.peisongfangshi);
			dd = (ImageView) convertView.findViewById(R.id.dd);
			maijia = (TextView) convertView.findViewById(R.id.maijia);
			maijialiuyan = (EditText) convertView
					.findViewById(R.id.maijialiuyan);
			dianputotalprice = (TextView) convertView
					.findViewById(R.id.dianputotalprice);
			left = (TextView) convertView.findViewById(R.id.left);
			shangpinnumber = (TextView) convertView
					.findViewById(R.id.shangpinnumber);
		}
	}
}
