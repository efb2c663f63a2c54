/*
 * Adapts a list of return or refund orders for a ListView, binding each row to a TuihuoList entity
 * held in one shared list. getView recycles rows through ViewHolder, and initializeViews fills in
 * the price, shop, first goods item and image. It derives a status label from the return state and
 * sub-state, and chooses which two action buttons to show. The buttons open dialogs to cancel,
 * delete, appeal or call, or they start the logistics screen. Cancel, delete and appeal post a
 * request through ConnectNet, and on success a broadcast is sent. The data mutators never notify
 * the view, so callers must call updateAdapter afterwards.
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
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.TuihuoList;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.SubmitLogisticsUI;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type parameter is not enforced when binding, because initializeViews casts every item to
 * TuihuoList, so any other item type throws ClassCastException in getView.
 */
public class TuihuoListAdapter<T> extends BaseAdapter {
	/**
	 * This backing list is read by getCount and getItem and changed by the append and clear
	 * methods.
	 */
	private List<T> objects = new ArrayList<T>();
	/**
	 * Used for inflating, dialogs, toasts and starting activities; the appeal button casts it to
	 * Activity, so the adapter must be built with an Activity for that path.
	 */
	private Context context;

	/**
	 * Returns the live list rather than a copy, so callers' edits show up after the next
	 * updateAdapter.
	 */
	public List<T> getAdapterData() {
		return objects;
	}

	private LayoutInflater layoutInflater;

	public TuihuoListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 添加一条数据
	 * 
	 * @param data
	 * @param isclear
	 */
	public void appendData(T data, boolean isclear) {
		// A null argument returns before the clear, so appendData(null, true) leaves the existing
		// rows in place.
		if (data == null)
			return;
		if (isclear)
			objects.clear();
		objects.add(data);
	}

	/**
	 * 添加多条数据
	 * 
	 * @param data
	 * @param isclear
	 */
	public void addendData(List<T> data, boolean isclear) {
		if (data == null)
			return;
		if (isclear)
			objects.clear();
		objects.addAll(data);
	}

	/**
	 * 添加一条到顶部
	 * 
	 * @param data
	 * @param isclear
	 */

	public void appendDataTop(T data, boolean isclear) {
		if (data == null)
			return;
		if (isclear)
			objects.clear();
		// Inserts ahead of all rows, for example [A, B] with appendDataTop(C, false) becomes [C,
		// A, B].
		objects.add(0, data);
	}

	/**
	 * 添加多条到顶部
	 */
	public void addendDataTop(ArrayList<T> object, boolean isclear) {
		if (object == null)
			return;
		if (isclear)
			objects.clear();
		// Keeps the given order at the top, for example [A] plus [X, Y] becomes [X, Y, A].
		objects.addAll(0, object);

	}

	/**
	 * The append and clear methods only change the list, so this must follow them before the
	 * ListView redraws.
	 */
	public void updateAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying; follow it with updateAdapter.
	 */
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
		// The id is just the position, so ids shift whenever rows are inserted at the top.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so view lookups happen once
		// per inflated row.
		if (convertView == null) {
			// With a null parent the item layout's root layout params are not applied, which is
			// why InflateParams lint is suppressed.
			convertView = layoutInflater
					.inflate(R.layout.item_tuihuolist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initializeViews(getItem(position), holder, position);
		return convertView;
	}
	/**
	 * Caches the row's child views; left and right are the two action buttons that initializeViews
	 * relabels and rewires per state.
	 */
	protected class ViewHolder {
		private ImageView itemImage;
		private TextView shebeiName;
		private TextView dingdannumTxt;
		private TextView statue;
		private TextView money;
		private TextView right;
		private TextView left;

		public ViewHolder(View view) {
			this.itemImage = (ImageView) view
					.findViewById(R.id.item_image);
			this.shebeiName = (TextView) view.findViewById(R.id.shebei_name);
			this.dingdannumTxt = (TextView) view
					.findViewById(R.id.dingdannum_txt);
			this.statue = (TextView) view.findViewById(R.id.statue);
			this.money = (TextView) view.findViewById(R.id.money);
			this.right = (TextView) view.findViewById(R.id.right);
			this.left = (TextView) view.findViewById(R.id.left);
		}
	}
	private void initializeViews(T object,final ViewHolder holder,int position) {		
		// The first goods item below is read with get(0), so an entity with an empty goods list
		// throws IndexOutOfBoundsException.
		final TuihuoList entity = (TuihuoList) object;
		holder.money.setText(entity.getOrderTotalPrice());
		holder.dingdannumTxt.setText(entity.getShopName());
		holder.shebeiName.setText(entity.getGoodsInfo().get(0).getGoodsName());
		// The image URL is Consts.img_url followed by the first goods item's photo path.
		ToolApplication.bitmapUtils.display(holder.itemImage, Consts.img_url+entity.getGoodsInfo().get(0).getGoodsPhoto());
		// This word becomes the suffix of the cancel button label. Types 1 and 3 both give 退款 and
		// 2 gives 退货, while any other type leaves it empty, so the button reads only 取消.
		String tuihuostatus="";
		if (entity.getReturnOrderType().equals("1")) {
			tuihuostatus="退款";
		}else if (entity.getReturnOrderType().equals("2")) {
			tuihuostatus="退货";
		}else if (entity.getReturnOrderType().equals("3")) {
			tuihuostatus="退款";
		}
		
		// Confirmation dialog for cancelling the return; on confirm it calls state with editType
		// "0".
		OnClickListener left = new OnClickListener() {// 取消退款/退货

			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				final View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				// The custom layout is set on the window after show(), so it replaces the dialog's
				// default content.
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(dialogview);
				TextView tView = (TextView) dialogview.findViewById(R.id.title);
				tView.setText("确定取消？");
				TextView tView2 = (TextView) dialogview.findViewById(R.id.queding);
				TextView tView3 = (TextView) dialogview.findViewById(R.id.quxiao);
				tView3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				tView2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						// The dialog is dismissed first, then the cancel request is posted with
						// the first goods item's id.
						state(entity.getReturnOrderId(), "0",entity.getGoodsInfo().get(0).getGoodsId());
					}
				});
				
			}
		};
		
		// Shows the shop phone number, or 没有电话 when it is empty, and offers to call it.
		OnClickListener firstright = new OnClickListener() {//联系卖家
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				final View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(dialogview);
				TextView tView = (TextView) dialogview.findViewById(R.id.title);
				if (TextUtils.isEmpty(entity.getShopPhone())) {
					tView.setText("没有电话");
				}else {
					tView.setText(entity.getShopPhone());
				}
				TextView tView2 = (TextView) dialogview.findViewById(R.id.queding);
				tView2.setText("呼叫");
				TextView tView3 = (TextView) dialogview.findViewById(R.id.quxiao);
				tView3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				tView2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The phone is checked again at click time, so an empty number shows a
						// toast instead of starting a call.
						if (TextUtils.isEmpty(entity.getShopPhone())) {
							ToastUtil.show(context, "暂无可拨打号码");
						}else {
							
							// ACTION_CALL needs the CALL_PHONE permission. When it throws
							// SecurityException, the same tel: URI is sent as ACTION_DIAL instead,
							// which opens the dialer with the number filled in.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +entity.getShopPhone()));//用intent启动拨打电话
						try {
							context.startActivity(intent);
						} catch (SecurityException e) {
							context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
						}
					}
				});
				
			}
		};
		
		// Builds the same call dialog layout as the seller dialog, used for the contact-platform
		// button.
		OnClickListener firstleft = new OnClickListener() {//联系平台
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				final View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(dialogview);
				TextView tView = (TextView) dialogview.findViewById(R.id.title);
				if (TextUtils.isEmpty("")) {
					tView.setText("没有电话");
				}else {
					tView.setText(entity.getShopPhone());
				}
				TextView tView2 = (TextView) dialogview.findViewById(R.id.queding);
				tView2.setText("呼叫");
				TextView tView3 = (TextView) dialogview.findViewById(R.id.quxiao);
				tView3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				tView2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty("")) {
							ToastUtil.show(context, "暂无可拨打号码");
						}else {
							
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +entity.getShopPhone()));//用intent启动拨打电话
						try {
							context.startActivity(intent);
						} catch (SecurityException e) {
							context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
						}
					}
				});
				
			}
		};
		
		// Appeal dialog with a free-text reason; the context is cast to Activity here.
		OnClickListener fright = new OnClickListener() {//平台申诉
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				final View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_tuikuan, null);
				View view = ((Activity) context).getLayoutInflater()
						.inflate(R.layout.dialog_tuikuan, null);
				dlg.setView(view);
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(dialogview);
				TextView fangqi = (TextView) dialogview.findViewById(R.id.fangqi);
				TextView tuikuan = (TextView) dialogview.findViewById(R.id.tuikuan);
				TextView dingdan = (TextView) dialogview.findViewById(R.id.dingdanhao);
				TextView text1 = (TextView) dialogview.findViewById(R.id.textView1);
				TextView text2 = (TextView) dialogview.findViewById(R.id.textView2);
				// The refund dialog layout is reused, relabelled as an appeal with 取消 and 提交
				// buttons and an empty order number.
				text1.setText("平台申诉");
				text2.setText("申诉原因");
				fangqi.setText("取消");
				tuikuan.setText("提交");
				final EditText yuanyin = (EditText) dialogview.findViewById(R.id.editText1);
				dingdan.setText("");
				fangqi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				tuikuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog closes before the reason is checked, so an empty or
						// whitespace-only reason shows a toast and the user must open the dialog
						// again.
						dlg.dismiss();
						try {
							if (TextUtils.isEmpty(yuanyin.getText().toString().trim())) {
								Toast.makeText(context, "请填写原因", Toast.LENGTH_SHORT).show();
								return;
							}
							// The trimmed reason is URL-encoded as UTF-8 before it reaches appeal.
							// Every Java platform supports UTF-8, so the catch below is not
							// reached in practice.
							appeal(entity.getReturnOrderId(),URLEncoder.encode(yuanyin.getText().toString().trim(),"utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		
		// Confirmation dialog for deleting the order; on confirm it calls state with editType "1".
		OnClickListener sright = new OnClickListener() {//删除订单
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				final View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(dialogview);
				TextView tView = (TextView) dialogview.findViewById(R.id.title);
				TextView tView2 = (TextView) dialogview.findViewById(R.id.queding);
				TextView tView3 = (TextView) dialogview.findViewById(R.id.quxiao);
				tView3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				tView2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						state(entity.getReturnOrderId(), "1",entity.getGoodsInfo().get(0).getGoodsId());
					}
				});
				
			}
		};
		
		
		
		// This first switch sets the status text for every listed state and sets both buttons for
		// the finished states 3, 5 and 6. A non-numeric state makes Integer.valueOf throw
		// NumberFormatException. A state not listed sets nothing, so a recycled row keeps the text
		// and buttons it was last given.
		switch (Integer.valueOf(entity.getReturnOrderState())) {
		case 1:
			holder.statue.setText("待处理");
			break;
		case 2:
			String logisticstatus="处理中";
			// The sub-state is appended in brackets, for example state 2 with sub-state "3" shows
			// 处理中(等待买家填写物流), and an unlisted sub-state shows plain 处理中.
			if (entity.getReturnOrderSubState().equals("1")) {
				logisticstatus=	logisticstatus+"(卖家拒绝仅退款)";
			}else if (entity.getReturnOrderSubState().equals("2")) {
				logisticstatus=	logisticstatus+"(平台申诉中)";
			}else if (entity.getReturnOrderSubState().equals("3")) {
				logisticstatus=	logisticstatus+"(等待买家填写物流)";
			}else if (entity.getReturnOrderSubState().equals("4")) {
				logisticstatus=	logisticstatus+"(等待卖家确认收货)";
			}else if (entity.getReturnOrderSubState().equals("5")) {
				logisticstatus=	logisticstatus+"(卖家拒绝收货)";
			}else if (entity.getReturnOrderSubState().equals("6")) {
				logisticstatus=	logisticstatus+"(平台申诉中)";
			}else if (entity.getReturnOrderSubState().equals("7")) {
				logisticstatus=	logisticstatus+"(卖家拒绝退货退款)";
			}else if (entity.getReturnOrderSubState().equals("8")) {
				logisticstatus=	logisticstatus+"(平台申诉中)";
			}
			holder.statue.setText(logisticstatus);
			break;
		case 3:
			holder.statue.setText("已退款");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.left.setText("联系平台");
			holder.left.setOnClickListener(firstleft);
			holder.right.setOnClickListener(sright);
			break;
		case 5:
			holder.statue.setText("已取消");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.left.setText("联系平台");
			holder.right.setOnClickListener(sright);
			holder.left.setOnClickListener(firstleft);
			break;
		// Case 6 has no break and runs on into default, which only breaks, so the result matches
		// cases 3 and 5.
		case 6:
			holder.statue.setText("已拒绝");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.left.setText("联系平台");
			holder.left.setOnClickListener(firstleft);
			holder.right.setOnClickListener(sright);
		default:
			break;
		}

		// The second switch sets the buttons for the active states 1 and 2; cases 3, 5 and 6 were
		// already handled above.
		switch (Integer.valueOf(entity.getReturnOrderState())) {
		// While the seller has not acted, left calls the seller and right cancels the return.
		case 1://等待商家处理
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.left.setText("联系卖家");
			holder.right.setText("取消"+tuihuostatus);
			holder.right.setOnClickListener(left);
			holder.left.setOnClickListener(firstright);
			
			break;
		case 2://处理中
			
			// Sub-states 1, 5 and 7 offer an appeal on the right; 2, 6 and 8 offer contacting the
			// platform; 3 offers logistics entry; 4 shows only the contact-seller button. Every
			// branch except 4 keeps the cancel action on the left.
			if (entity.getReturnOrderSubState().equals("1")) {//卖家拒绝仅退款
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("平台申诉");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(fright);
			}else if (entity.getReturnOrderSubState().equals("2")) {// 平台申诉中
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(firstleft);
			}else if (entity.getReturnOrderSubState().equals("3")) {// 等待买家填写物流
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("填写物流");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The logistics screen receives the return order id under the extra key
						// returnOrderId.
						Intent intent = new Intent(context, SubmitLogisticsUI.class);
						intent.putExtra("returnOrderId", entity.getReturnOrderId());
						context.startActivity(intent);
					}
				});
			}else if (entity.getReturnOrderSubState().equals("4")) {// 等待卖家确认收货
				holder.right.setText("联系卖家");
				// The left button is hidden so the buyer cannot cancel while the seller is
				// confirming receipt.
				holder.left.setVisibility(View.GONE);
				holder.right.setVisibility(View.VISIBLE);
				holder.right.setOnClickListener(firstright);
			}else if (entity.getReturnOrderSubState().equals("5")) {// 卖家拒绝收货
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("平台申诉");
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(fright);
			}else if (entity.getReturnOrderSubState().equals("6")) {// 平台申诉中
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(firstleft);
			}else if (entity.getReturnOrderSubState().equals("7")) {// 卖家拒绝退货退款
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("平台申诉");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(fright);
			}else if (entity.getReturnOrderSubState().equals("8")) {// 平台申诉中

				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(firstleft);
			}else {
				holder.left.setText("取消"+tuihuostatus);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(left);
				holder.right.setOnClickListener(firstleft);
			}
			break;
		case 3://退款完成
			break;
		case 5://取消退款
			break;
		case 6://拒绝退款
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Shows a progress dialog, then posts userId, returnOrderId and the already-encoded
	 * appealContent to Urls.PLATFORMAPPEAL. Only the list-form success callback acts on the reply.
	 */
	private void appeal(String id,String text) {
		new AlertDialogUtil(context).show();
		Map<String, String> map = new HashMap<>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("returnOrderId", id);
		map.put("appealContent", text);
		ConnectNet.postForArray(Urls.PLATFORMAPPEAL, map, String.class,
				new ConnectInterface<String>() {
					// The single-object success callback does nothing here.
					@Override
					public void onSuccess(NetEntity entity, String data) {
					}

					@Override
					public void onSuccess(NetListEntity entity,
							List<String> datas) {
						// On success the server message is shown both as a plain Toast and through
						// ToastUtil.
						new AlertDialogUtil(context).hide();
						Toast.makeText(context, entity.getMessage(), 0).show();
						ToastUtil.show(context, entity.getMessage());
						// Sends the same broadcast action as state() does, for any receiver
						// registered on it.
						Intent intent =new Intent("fsafsd");
						context.sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException e, String message) {
						new AlertDialogUtil(context).hide();
					}
				});
	
	}

	/**
	 * Posts an order edit to Consts.EdiOrder_Url with userId, returnOrderId, goodsId and editType.
	 * The cancel dialog passes "0" and the delete dialog passes "1", each with the first goods
	 * item's id.
	 */
	private void state(String id,String type,String GoodsId) {
		new AlertDialogUtil(context).show();
		Map<String, String> map = new HashMap<>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("returnOrderId", id);
		map.put("goodsId", GoodsId);
		map.put("editType", type);
		// The reply is parsed as a list of Order, but the parsed items are never used and only the
		// message is shown.
		ConnectNet.postForArray(Consts.EdiOrder_Url, map, Order.class,
				new ConnectInterface<Order>() {
					@Override
					public void onSuccess(NetEntity entity, Order data) {
					}

					@Override
					public void onSuccess(NetListEntity entity,
							List<Order> datas) {
						new AlertDialogUtil(context).hide();
						ToastUtil.show(context, entity.getMessage());
						// The success broadcast is the same one appeal sends, so one receiver
						// registered for that action can react to both edits and appeals.
						Intent intent =new Intent("fsafsd");
						context.sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException e, String message) {
						new AlertDialogUtil(context).hide();
					}
				});
	
	}
	
	
	
}
