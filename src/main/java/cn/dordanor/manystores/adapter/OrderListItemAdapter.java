/*
 * Backs a list of order goods rows. Callers fill the item list through the append and clear
 * methods and then call updateAdapter, because none of those methods notify the list view. getView
 * inflates a row once and caches its child views in a ViewHolder kept as the row's tag.
 * initializeViews then fills those views from the item at that position on every bind, recycled
 * rows included. Items must be Order.GoodsInfoBean despite the generic type, because binding casts
 * each one to it.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.util.ArrayList;
import java.util.List;

public class OrderListItemAdapter<T> extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	/**
	 * Read by getCount and getItem and handed out directly by getAdapterData, so changes made
	 * through that reference reach the rows after the next notify.
	 */
	private List<T> objects = new ArrayList<T>();
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public OrderListItemAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 获得Adapter中数据
	 */
	public List<T> getAdapterData(){
		return objects;
	}
	
	/**
	 * 将数据添加到当前List集合后面
	 * @param object
	 * @param isClear
	 */
	public void appendData(T object, boolean isClear){
		if(object == null){
			return;
		}
		
		if (isClear) {
			objects.clear();
		}
		objects.add(object);
	}
	
	/**
	 * 将集合型数据添加到当前List集合后面
	 * @param appendList
	 * @param isClear
	 */
	public void addendData(List<T> appendList, boolean isClear){
		if(appendList == null){
			return;
		}
		
		if (isClear) {
			objects.clear();
		}
		objects.addAll(appendList);
	}
	
	/**
	 * 将数据添加到当前List集合前面
	 * @param object
	 * @param isClear
	 */
	public void appendDataTop(T object, boolean isClear){
		if(object == null){
			return;
		}
		
		if (isClear) {
			objects.clear();
		}
		// Inserting at index 0 shifts existing items down, so adding a then b to [c] gives [b, a,
		// c].
		objects.add(0, object);
	}
	
	/**
	 * 将集合型数据添加到当前List集合最顶部
	 * @param arrayList
	 * @param isClear
	 */
	public void addendDataTop(ArrayList<T> arrayList, boolean isClear){
		if(arrayList == null){
			return;
		}
		
		if (isClear) {
			objects.clear();
		}
		// The batch keeps its own order: adding [a, b] to the top of [c] gives [a, b, c].
		objects.addAll(0, arrayList);
	}
	
	/**
	 * 更新Adapter所有数据
	 */
	public void updateAdapter(){
		notifyDataSetChanged();
	}
	
	/**
	 * 清除 Adapter所有数据
	 * 
	 */
	public void clearAdapter(){
		// Empties the list without notifying; the list view keeps its old rows until updateAdapter
		// runs.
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
		// Ids equal positions, so an item's id changes when items are inserted above it.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and given a holder; a recycled convertView already carries
		// its holder as its tag.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_order_detail, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		initializeViews(getItem(position),(ViewHolder) convertView.getTag());
		return convertView;
	}

	/**
	 * Initializes the views for the specified data item.
	 * 
	 * @param object the data item.
	 * @param holder the view holder.
	 */
	private void initializeViews(T object, ViewHolder holder) {
		// Throws ClassCastException if an item of another type was added.
		Order.GoodsInfoBean bean  = (Order.GoodsInfoBean) object;
		holder.shebeiDanjia.setText("￥"+bean.getGoodsPrice());
		holder.shebeiName.setText(bean.getGoodsName());
		holder.yuanjia.setText("￥"+bean.getOldPrice());
		holder.shuliang.setText("x"+bean.getCount());
		holder.productCategory.setText(bean.getGoodsType());
		// The state label shows only for goods state "2"; the goods state must not be null, since
		// equals is called on it.
		if(bean.getGoodsState().equals("2")){
			holder.state.setVisibility(View.VISIBLE);
		}else {
			holder.state.setVisibility(View.GONE);
		}
		
		ToolApplication.bitmapUtils.display(holder.itemImage, Consts.img_url+bean.getGoodsPhoto());
		
	}

	protected class ViewHolder {
		private TextView shebeiName;
		private TextView shebeiDanjia;
		private TextView shuliang;
		private TextView productCategory;
		private TextView yuanjia;
		private ImageView itemImage;
		private RelativeLayout layout;
		private TextView state;
		

		public ViewHolder(View view) {
			itemImage = (ImageView) view.findViewById(R.id.item_image);
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			shebeiName = (TextView) view.findViewById(R.id.shebei_name);
			shebeiDanjia = (TextView) view.findViewById(R.id.shebei_danjia);
			productCategory = (TextView) view.findViewById(R.id.productCategory);
			yuanjia = (TextView) view.findViewById(R.id.yuanjia);
			// Strike-through is set once per inflated row, because the holder and its view are
			// reused across binds.
			yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			shuliang = (TextView) view.findViewById(R.id.shuliang);
	    	state=(TextView) view.findViewById(R.id.state);
		}
	}
}
