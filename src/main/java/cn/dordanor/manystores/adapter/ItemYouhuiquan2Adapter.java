/*
 * Shows a list of discount entries, each with its amount, minimum order, validity dates and a
 * claim button, and sends the claim request to the server. Items are kept in a generic list but
 * must be YouhuiquanEntity objects when drawn. The append and clear methods change the list
 * without telling the view, so callers call updateAdapter afterwards. Clicking the button of a
 * logged-in user posts the shop, type, user and entry ids; success greys the button and disables
 * it. A user who is not logged in is sent to StoreLoginActivity instead.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemYouhuiquan2Adapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter; mutators below change it without notifying, so nothing redraws until
	 * updateAdapter runs.
	 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	private String shopId;//门店Id

	public ItemYouhuiquan2Adapter(Context context,String shopId) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.shopId = shopId;
	}

	/**
	 * Returns this list itself, so edits made through it change what the adapter shows.
	 */
	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null element is ignored completely, so even isClear true leaves the list untouched.
	 */
	public void appendData(T t, boolean isClear) {
		if (t == null) {
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.add(t);
	}
	/**
	 * A null list is ignored, including the clear; otherwise elements go to the end in their given
	 * order.
	 */
	public void addendData(List<T> list, boolean isClear) {
		if (list == null) {
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.addAll(list);
	}

	/**
	 * Inserts at index 0, e.g. [a, b] with c gives [c, a, b].
	 */
	public void appendDataTop(T t, boolean isClear) {
		if (t == null) {
			return;
		}
		if (isClear) {
			objects.clear();
		}
		objects.add(0, t);
	}

	/**
	 * The whole list goes in front and keeps its own order, e.g. [a, b] with [x, y] gives [x, y,
	 * a, b].
	 */
	public void addendDataTop(ArrayList<T> t, boolean isClear) {
		if (t == null) {
			return;
		}
		if (isClear) {
			objects.clear();
		}
        objects.addAll(0,t);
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
		// Ids are positions, so they shift when items are inserted at the top.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the holder is kept as the tag so reused
		// rows skip the view lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_youhuiquan2,
					null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Binding runs on every call, new or recycled row.
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder) {
		// Every element must be a YouhuiquanEntity whatever T is declared as, or this cast throws
		// ClassCastException.
		final YouhuiquanEntity youhuiquanEntity = (YouhuiquanEntity) object;
		holder.price.setText(youhuiquanEntity.getPreferentialMoney());
		holder.xianeprice.setText("订单满"+youhuiquanEntity.getLimitMoney()+"元使用（不含邮费）");
		holder.qixian.setText("使用期限"+youhuiquanEntity.getBeginDate()+"-"+youhuiquanEntity.getInvalidDate());
		// Restores the orange, clickable look each bind, since a recycled row may still be grey
		// and disabled from an earlier claim. Padding is set after the background because setting
		// a background can replace the view's padding.
		holder.lingqu.setBackgroundResource(R.drawable.orangeyuan3);
		holder.lingqu.setPadding(60, 15, 60, 15);
		holder.lingqu.setTextColor(ContextCompat.getColor(context, R.color.orange));
		holder.lingqu.setClickable(true);
		holder.lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initQuan(youhuiquanEntity.getPreferentialType());
			}
			private void initQuan(String type) {
				Map<String, String> params = new HashMap<>();
				// Without a logged-in user no request is sent; the login screen opens instead.
				if (ToolApplication.checkUserLogin()){
					params.put("shopId",shopId);//门店id
					params.put("preferentialType",type);//优惠类型
					params.put("userId",ToolApplication.getUser_2().getId());
					params.put("id", youhuiquanEntity.getId());
					// The reply is read as a String; only the first onSuccess overload changes the
					// view.
					ConnectNet.postForObject(Urls.GOODSDETAIL_GETPREFERENTIAL, params, String.class, new ConnectInterface<String>() {
						@Override
						public void onSuccess(NetEntity netEntity, String responseObject) {
							// After a successful claim the button turns grey and stops responding
							// to clicks, and the server's message is shown.
							holder.lingqu.setBackgroundResource(R.drawable.garyyuan3);
							holder.lingqu.setPadding(60, 15, 60, 15);
							holder.lingqu.setTextColor(ContextCompat.getColor(context, R.color.gary_light));
							holder.lingqu.setClickable(false);
							ToastUtil.show(context, netEntity.getMessage());
						}

						@Override
						public void onSuccess(NetListEntity responseObject, List<String> list) {

						}
						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
				}else{
					Intent intent = new Intent(context, StoreLoginActivity.class);
					context.startActivity(intent);
				}

			}
		});

	}

	/**
	 * Looks up the row's text views once per inflated row.
	 */
	protected class ViewHolder {
		private TextView price, xianeprice, qixian,lingqu;
        private TextView priceText;
        public ViewHolder(View v) {
			this.price = (TextView) v.findViewById(R.id.price);
            this.priceText = (TextView) v.findViewById(R.id.priceText);
			this.xianeprice = (TextView) v.findViewById(R.id.xianeprice);
			this.qixian = (TextView) v.findViewById(R.id.qixian);
			this.lingqu = (TextView) v.findViewById(R.id.lingqu);
		}
	}

}
