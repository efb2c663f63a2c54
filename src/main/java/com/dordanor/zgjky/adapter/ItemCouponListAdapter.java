/*
 * Lists coupons, showing each one's type name, expiry, spending threshold, amount, and received
 * and remaining counts. The isGet flag picks the row's mode: "0" shows the counts and a claim
 * button; any other value hides the counts, shows the tag image and offers a button that opens
 * goods search for the coupon's typeId. Claiming goes through initQuan, which posts the claim for
 * a logged-in user or opens the login screen otherwise. On a "success" result it sets the item's
 * isGet to "1" and redraws, so the row switches to its claimed mode.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.Search_GoodsActivity;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemCouponListAdapter<T> extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private Context context;
	/**
	 * Changed by the append methods without notifying; initQuan writes to it by index when a claim
	 * succeeds.
	 */
	private List<T> objects = new ArrayList<T>();

	public ItemCouponListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	public void appendData(final T object, final boolean isNewList) {
		// A null object is ignored even with isNewList set; otherwise isNewList clears the list
		// first.
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.add(object);
	}

	public void addendData(final List<T> object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.addAll(object);
	}

	// 最顶上插入
	public void appendDataTop(final T object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		// Inserting at index 0 means appending A and then B gives [B, A].
		objects.add(0, object);
	}

	public void addendDataTop(final ArrayList<T> object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.addAll(0, object);
	}

	public void updateAdapter() {
		notifyDataSetChanged();// 更新适配器
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(final int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows build a ViewHolder; recycled rows carry it as their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_couponlist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		this.initializeViews((T) this.getItem(position), (ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder, final int position) {
		// Every item must be a YouhuiquanEntity, or this cast throws ClassCastException.
		final YouhuiquanEntity entity = (YouhuiquanEntity) object;
		holder.typename.setText(entity.getTypeName());
		holder.time.setText("有效期至"+entity.getInvalidDate());
		// The amounts are placed into fixed text: a limit of 100 reads "满100元使用", and 5 received
		// reads "已领取5张".
		holder.limitPrice.setText("满"+entity.getLimitMoney()+"元使用");
		holder.price.setText(entity.getPreferentialMoney());
		holder.had.setText("已领取"+entity.getReceivedCount()+"张");
		holder.yet.setText("剩余"+entity.getSurplusCount()+"张");
		// isGet must be non-null, since equals is called on it; only the exact string "0" counts
		// as unclaimed.
		if(entity.getIsGet().equals("0")){
			holder.had.setVisibility(View.VISIBLE);
			holder.yet.setVisibility(View.VISIBLE);
			holder.button.setText("点击领取");
			holder.tag.setVisibility(View.GONE);
			holder.button.setBackgroundResource(R.drawable.whiteyuan);
		}else{
			// INVISIBLE keeps the counts' space in the layout, so claimed and unclaimed rows keep
			// the same height.
			holder.had.setVisibility(View.INVISIBLE);
			holder.yet.setVisibility(View.INVISIBLE);
			holder.button.setText("去使用");
			holder.tag.setVisibility(View.VISIBLE);
			holder.button.setBackgroundResource(R.drawable.yellowyuan);
		}
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isGet is checked at tap time, so once a claim succeeds and the list redraws, the
				// same button opens the search instead.
				if(entity.getIsGet().equals("0")){
					initQuan(entity.getPreferentialType(),entity.getId(),position);
				}else{
					Intent intent = new Intent(context, Search_GoodsActivity.class);
					intent.putExtra("typeId", entity.getTypeId());
					context.startActivity(intent);
				}
			}
		});
	}
	/**
	 * position is the index the row had when it was bound, and the response updates the entry at
	 * that index in objects.
	 */
	private void initQuan(String type, String id, final int position) {
		Map<String, String> map = new HashMap<>();
		// Without a login no request is sent; the login screen opens instead.
		if (ToolApplication.checkUserLogin()) {
			map.put("shopId", "");
			map.put("preferentialType",type);
			map.put("userId", ToolApplication.getUser_2().getId());
			map.put("id",id);

			ConnectNet.postForObject(Urls.GOODSDETAIL_GETPREFERENTIAL, map, String.class, new ConnectInterface<String>() {
				@Override
				public void onSuccess(NetEntity entity, String object) {
					ToastUtil.show(context,entity.getMessage());
					// Only a "success" result marks the coupon as claimed, but the server message
					// shows and the list redraws in every onSuccess case.
					if("success".equals(entity.getResult())){
						((YouhuiquanEntity) objects.get(position)).setIsGet("1");
					}
					updateAdapter();
				}

				@Override
				public void onSuccess(NetListEntity entity, List<String> object) {

				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		} else {
			final Intent intent = new Intent(context, StoreLoginActivity.class);
			context.startActivity(intent);
		}
	}
	protected class ViewHolder {
		private TextView typename, time, limitPrice, priceText, price, had, yet;
		private TextView buttonBg, button;
		private ImageView tag;

		public ViewHolder(final View view) {
			typename = (TextView) view.findViewById(R.id.typename);
			time = (TextView) view.findViewById(R.id.time);
			limitPrice = (TextView) view.findViewById(R.id.limitPrice);
			priceText = (TextView) view.findViewById(R.id.priceText);
			price = (TextView) view.findViewById(R.id.price);
			had = (TextView) view.findViewById(R.id.had);
			yet = (TextView) view.findViewById(R.id.yet);
			buttonBg = (TextView) view.findViewById(R.id.button_bg);
			button = (TextView) view.findViewById(R.id.button);
			tag = (ImageView) view.findViewById(R.id.tag);
		}
	}
}
