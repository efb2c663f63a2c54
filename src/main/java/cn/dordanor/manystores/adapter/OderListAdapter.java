/*
 * Binds a list of Order objects to item_order rows. Items are held as generic T and cast to Order
 * in initializeViews. Each row shows goods count, total price, order number, a nested goods list
 * built with a fresh OrderListItemAdapter, and a status label. The numeric order state picks the
 * label and what the left and right buttons do: cancel, pay, track, confirm, contact, review,
 * refund or delete. Order-changing actions pass through a confirmation dialog and then tuiKuan or
 * state, which post to the server and, on success, toast its message and send a broadcast. Callers
 * fill the list with the append/addend methods and must then call updateAdapter to redraw.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.PublicPinglunActivity;
import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表
 */
public class OderListAdapter<T> extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and getView; the mutators below change it without
	 * notifying, so the ListView only sees changes after updateAdapter.
	 */
	private List<T> objects = new ArrayList<T>();

	/**
	 * Used for inflating, starting activities and showing dialogs; the dialog and review handlers
	 * cast it to Activity, so it must be an Activity or those taps throw ClassCastException.
	 */
	private Context context;
	private LayoutInflater layoutInflater;

	public OderListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 获取所有数据
	 */
	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * 数据不为空时，在集合末尾增加一个数据；damageCheck 为 true 时先清空集合
	 */
	public void appendData(T job, boolean damageCheck) {
		// A null argument returns before the clear, so damageCheck=true with null leaves the
		// existing items untouched.
		if (job == null)
			return;

		if (damageCheck)
			objects.clear();

		// Example: with [a,b], appendData(c,false) gives [a,b,c]; appendData(c,true) gives [c].
		objects.add(job);
	}

	/**
	 * Same rule as appendData for a whole list: null is ignored, otherwise the items are added in
	 * order at the end, after an optional clear.
	 */
	public void addendData(List<T> job, boolean damageCheck) {
		if (job == null)
			return;

		if (damageCheck)
			objects.clear();

		objects.addAll(job);
	}

	/**
	 * 数据不为空时，在集合最前面增加一个数据；damageCheck 为 true 时先清空集合
	 */
	public void appendDataTop(T job, boolean damageCheck) {
		if (job == null)
			return;

		if (damageCheck)
			objects.clear();

		// Example: with [a,b], appendDataTop(c,false) gives [c,a,b].
		objects.add(0, job);
	}

	/**
	 * 数据不为空时，在集合最前面增加一组数据；damageCheck 为 true 时先清空集合
	 */
	public void addendDataTop(ArrayList<T> job, boolean damageCheck) {
		if (job == null)
			return;

		if (damageCheck)
			objects.clear();

		// Inserts the whole list at index 0 and keeps its order, so [x,y] onto [a,b] gives
		// [x,y,a,b].
		objects.addAll(0, job);
	}

	/**
	 * Must follow any of the mutators above; without it the list view keeps drawing stale counts
	 * and rows.
	 */
	public void updateAdapter() {
		this.notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 */
	public void clearAdapter() {
		this.objects.clear();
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
		// The row position doubles as its id, so ids are not stable across inserts at the top.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no recycled row; a recycled row already carries its
		// ViewHolder in the tag, which saves repeated findViewById calls.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind, recycled or new, resets text, visibility and listeners from the item at this
		// position.
		initializeViews(getItem(position), holder, position); // calling back
																// to set
																// datas
		return convertView;
	}

	/**
	 * Caches the views of one item_order row; built once per inflated row and reused whenever that
	 * row is recycled.
	 */
	@SuppressLint("InflateParams") protected class ViewHolder {
		private TextView goodnum;
		private TextView money;
		private TextView statue;
		private TextView dingdannumTxt;
		private TextView dingdannumValue;
		private MyListView paydetailListview;
		private TextView right;
		private TextView left;

		public ViewHolder(View view) {
			super();

			dingdannumTxt = (TextView) view.findViewById(R.id.dingdannum_txt);
			dingdannumValue = (TextView) view
					.findViewById(R.id.dingdannum_value);
			statue = (TextView) view.findViewById(R.id.statue);
			paydetailListview = (MyListView) view
					.findViewById(R.id.paydetail_listview);
			goodnum = (TextView) view.findViewById(R.id.goodnum);
			money = (TextView) view.findViewById(R.id.money);
			right = (TextView) view.findViewById(R.id.right);
			left = (TextView) view.findViewById(R.id.left);
		}
	}

	/**
	 * Fills one row. Each state case sets its own label, visibility and click listeners on both
	 * buttons, except case 4 and the default, which hide the left button.
	 */
	@SuppressLint("InflateParams") private void initializeViews(T object,
			final OderListAdapter<T>.ViewHolder holder, final int position) {
		// Unchecked cast: the adapter only works when every item added is an Order.
		final Order entity = (Order) object;
		holder.goodnum.setText(entity.getGoodsTotalCount());
		// Shows the price with a yuan sign in front, e.g. "12.5" becomes "￥12.5".
		holder.money.setText("￥" + entity.getOrderTotalPrice() + "");
		holder.dingdannumValue.setText(entity.getOrderNum());

		// A new child adapter is built on each bind and cleared and filled with this order's
		// goods, so recycled rows never show another order's items.
		OrderListItemAdapter adapter = new OrderListItemAdapter<>(
				context);
		adapter.addendData(entity.getGoodsInfo(), true);
		holder.paydetailListview.setAdapter(adapter);
		// The nested list is made non-focusable, non-clickable and disabled so it does not take
		// focus or touches meant for the row and its buttons.
		holder.paydetailListview.setFocusable(false);
		holder.paydetailListview.setClickable(false);
		holder.paydetailListview.setEnabled(false);
		// The state string is parsed as an int; non-numeric text throws NumberFormatException, and
		// numbers without a case label fall to default.
		switch (Integer.valueOf(entity.getOrderState())) {
		// State 1 (awaiting payment): left cancels the order, right goes to payment.
		case 1:
			holder.statue.setText("待付款");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.left.setText("取消订单");
			holder.right.setText("去付款");
			holder.left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same dialog pattern in every case: a second inflation of the layout is
					// passed to setView. After show(), setContentView replaces the dialog content
					// with `window`, so buttons are looked up on `window` and the setView copy is
					// never wired.
					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_shanchu, null);
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_shanchu, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.title);
					title.setText("确定取消？");
					TextView quedingbtn = (TextView) window
							.findViewById(R.id.queding);
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.quxiao);
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
							// Cancel sends editType "0" to the edit endpoint after closing the
							// dialog.
							state(entity.getOrderId(), "0", position);
						}
					});
				}
			});
			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands the total and the order id to the payment screen as extras.
					Intent intent = new Intent(context,SelectPayActivity.class);
					intent.putExtra("paymoney", entity.getOrderTotalPrice());
					intent.putExtra("orderId", entity.getOrderId());
					context.startActivity(intent);
				}
			});
			break;
		// State 2 (awaiting receipt): left opens logistics in a web view, right confirms receipt.
		case 2:
			holder.statue.setText("待收货");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);

			holder.left.setText("查看物流");
			holder.right.setText("确认收货");
			holder.left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, MyWebView.class);
					intent.putExtra("title", "物流信息");
					// Tracking page address is Consts.Wuliu_url with the logistics number appended
					// directly.
					intent.putExtra("url", Consts.Wuliu_url+entity.getLogisticsNum());
					context.startActivity(intent);
				}
			});

			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_shanchu, null);
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_shanchu, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.title);
					title.setText("确定收货？");
					TextView quedingbtn = (TextView) window
							.findViewById(R.id.queding);
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.quxiao);
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
							// Confirm receipt sends editType "2".
							state(entity.getOrderId(), "2", position);
						}
					});
				}
			});

			break;
		// State 3 (awaiting review): left shows the shop phone with a call button, right opens the
		// review screen.
		case 3:
			holder.statue.setText("待评价");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);

			holder.left.setText("联系卖家");
			holder.right.setText("去评价");
			holder.left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_shanchu, null);
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_shanchu, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.title);
					// An empty phone shows placeholder text as the title; the call button then
					// re-checks and only shows a toast.
					if (TextUtils.isEmpty(entity.getShopPhone())) {
						title.setText("没有电话");
					} else
						title.setText(entity.getShopPhone());

					TextView quedingbtn = (TextView) window
							.findViewById(R.id.queding);
					quedingbtn.setText("呼叫");
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.quxiao);
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(TextUtils.isEmpty(entity.getShopPhone())){
								ToastUtil.show(context, "暂无可拨打号码");
								return;
							}
							// ACTION_CALL dials at once; if the app lacks call permission,
							// startActivity throws SecurityException and the catch falls back to
							// ACTION_DIAL, which only opens the dialer with the same tel: number
							// filled in.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + entity.getShopPhone()));
							try {
								context.startActivity(intent);
							} catch (SecurityException e) {
								context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
							}
						}
					});
				}
			});

			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Started for a result with request code 100, so the hosting Activity's
					// onActivityResult receives it; needs the same Activity cast as the dialogs.
					Intent intent = new Intent(context,
							PublicPinglunActivity.class);
					intent.putExtra("GoodsInfo", entity.getGoodsInfo());
					intent.putExtra("orderId", entity.getOrderId());
					intent.putExtra("shopId", entity.getShopId());
					((Activity) context).startActivityForResult(intent, 100);
				}
			});

			break;
		// State 4 (cancelled): only the right button shows, offering delete.
		case 4:
			holder.statue.setText("已取消");
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.VISIBLE);

			holder.right.setText("删除订单");
			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_shanchu, null);
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_shanchu, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.title);
					TextView quedingbtn = (TextView) window
							.findViewById(R.id.queding);
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.quxiao);
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
							// Delete sends editType "1"; state 5 uses the same value.
							state(entity.getOrderId(), "1", position);
						}
					});
				}
			});
			break;
		// State 5 (reviewed): a flag value of "0" hides the left button; any other value shows the
		// supplementary review button.
		case 5:
			holder.statue.setText("已评价");
			if(entity.getIsHaveSupplementGoods().equals("0")){
				holder.left.setVisibility(View.GONE);
			}else{
				holder.left.setVisibility(View.VISIBLE);
				holder.left.setText("追加评价");
				holder.left.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								PublicPinglunActivity.class);
						intent.putExtra("GoodsInfo", entity.getGoodsInfo());
						intent.putExtra("orderId", entity.getOrderId());
						intent.putExtra("shopId", entity.getShopId());
						// Same extras as the state 3 review button, plus the flag itself.
						intent.putExtra("isHaveSupplementGoods", entity.getIsHaveSupplementGoods());
						((Activity) context).startActivityForResult(intent, 100);
					}
				});
			}
			// Right button deletes the order, with the same dialog and editType "1" as state 4.
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_shanchu, null);
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_shanchu, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.title);
					TextView quedingbtn = (TextView) window
							.findViewById(R.id.queding);
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.quxiao);
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
							state(entity.getOrderId(), "1", position);
						}
					});
				}
			});
			break;

		// State 7 (awaiting shipment): left opens a refund dialog and right contacts the seller,
		// the reverse of the sides in state 3.
		case 7:
			holder.statue.setText("待发货");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);

			holder.right.setText("联系卖家");
			holder.left.setText("申请退款");
			holder.left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_tuikuan, null);
					// Refund uses dialog_tuikuan, with its own ids for the order number, reason
					// field and buttons.
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_tuikuan, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.dingdanhao);
					final EditText yuanyin = (EditText) window
							.findViewById(R.id.editText1);
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.fangqi);
					TextView quedingbtn = (TextView) window
							.findViewById(R.id.tuikuan);
					title.setText(entity.getOrderNum());
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The reason is read when the button is tapped and sent as typed; an
							// empty reason is not blocked here.
							dlg.dismiss();
							tuiKuan(entity.getOrderId(), yuanyin.getText()
									.toString());
						}
					});

				}
			});

			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final AlertDialog dlg = new android.app.AlertDialog.Builder(
							context).create();
					final View window = LayoutInflater.from(context).inflate(
							R.layout.dialog_shanchu, null);
					dlg.setView(((Activity) context).getLayoutInflater()
							.inflate(R.layout.dialog_shanchu, null));
					dlg.show();
					dlg.getWindow().setContentView(window);
					TextView title = (TextView) window
							.findViewById(R.id.title);
					if (TextUtils.isEmpty(entity.getShopPhone())) {
						title.setText("没有电话");
					} else
						title.setText(entity.getShopPhone());

					TextView quedingbtn = (TextView) window
							.findViewById(R.id.queding);
					quedingbtn.setText("呼叫");
					TextView quxiaobtn = (TextView) window
							.findViewById(R.id.quxiao);
					quxiaobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					quedingbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(TextUtils.isEmpty(entity.getShopPhone())){
								ToastUtil.show(context, "暂无可拨打号码");
								return;
							}
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + entity.getShopPhone()));
							try {
								context.startActivity(intent);
							} catch (SecurityException e) {
								context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
							}
						}
					});

				}
			});
			break;
		// Any other state clears the label and hides both buttons.
		default:
			holder.statue.setText("");
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Posts a refund request with userId, orderId and reason to Consts.ShenQingTuiKuan_url. It
	 * calls show() on an AlertDialogUtil before sending and hide() on a new instance when a list
	 * response or a failure comes back.
	 */
	private void tuiKuan(String orderId, String reason) {
		new AlertDialogUtil(context).show();
		Map<String, String> params = new HashMap<>();
		params.put("userId", ToolApplication.getLoginUserId());
		params.put("orderId", orderId);
		params.put("reason", reason);
		ConnectNet.postForArray(Consts.ShenQingTuiKuan_url, params, Order.class,
				new ConnectInterface<Order>() {

					// The single-object callback is left empty; only the list callback reacts.
					@Override
					public void onSuccess(NetEntity response, Order data) {

					}

					@Override
					public void onSuccess(NetListEntity response,
							List<Order> datas) {
						new AlertDialogUtil(context).hide();
						ToastUtil.show(context, response.getMessage());
						// The success broadcast uses the same action string as state(), so both
						// outcomes reach the same receivers.
						Intent intent = new Intent("fsafsd");
						context.sendBroadcast(intent);

					}

					@Override
					public void onFailure(HttpException e, String errMsg) {
						new AlertDialogUtil(context).hide();

					}
				});
	}

	@SuppressWarnings("unchecked")
	private void state(String orderId, String editType, final int position) {
		new AlertDialogUtil(context).show();
		Map<String, String> params = new HashMap<>();
		params.put("userId", ToolApplication.getLoginUserId());
		params.put("orderId", orderId);
		params.put("editType", editType);
		ConnectNet.postForArray(Consts.EditOrder_Url, params, Order.class,
				new ConnectInterface<Order>() {

					@Override
					public void onSuccess(NetEntity response, Order data) {

					}

					@Override
					public void onSuccess(NetListEntity response,
							List<Order> datas) {
						// A successful list reply toasts the server message and sends the
						// broadcast; nothing is removed or redrawn in this adapter.
						new AlertDialogUtil(context).hide();
						ToastUtil.show(context, response.getMessage());
						Intent intent = new Intent("fsafsd");
						context.sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException e, String errMsg) {
						new AlertDialogUtil(context).hide();
					}
				});
	}
}
