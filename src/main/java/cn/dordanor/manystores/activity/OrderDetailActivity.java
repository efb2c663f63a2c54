/*
 * Shows one order's details and offers the actions that fit its state. onCreate reads the order id
 * from the launching intent, binds the views in initView and calls get(). get() posts the id to
 * the order-detail endpoint and, on a "success" result, fills the address, shop, message, amounts,
 * dates and goods list. It then switches on the numeric order state to choose which of the three
 * bottom buttons and which date rows appear, and what each button does. Button handlers open other
 * screens, dial the shop, or call state() and tuiKuan(), which post a change to the server and
 * then reload with get() or close the screen; the fetched OrderDetail is kept in a field so the
 * goods list click handler can look up the tapped item.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.PaydetailorderAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.OrderDetail;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 订单详情
 */
public class OrderDetailActivity extends Activity {

	// 返回
	private ImageView back;

	// 收件人姓名
	private TextView receiver_name;
	// 订单号
	private TextView receiver_bianhao;
	// 收件人电话
	private TextView receiver_phone;
	// 收件人地址
	private TextView receiver_address;
	// 店铺图标
	private ImageView dianpu;
	// 店铺名称
	private TextView dianpuname;

	// 商品列表
	private MyListView detailview;

	// 运费
	private TextView yunfei;
	// 合计
	private TextView number;
	// 应付款
	private TextView summoney;

	// 订单编号
	private String id;

	// 下单时间
	private TextView receiver_time;
	// 付款时间
	private TextView fukuan_time;
	// 发货时间
	private TextView fahuo_time;
	// 取消时间
	private TextView quxiao_time;
	// 收货时间
	private TextView shouhuo_time;
	// 评价时间
	private TextView pingjia_time;

	// 给商家留言
	private TextView beizhu;
	/**
	 * Replaced by a new adapter on every successful load, so a reload after an action redraws the
	 * goods list from the fresh response.
	 */
	private PaydetailorderAdapter adapter;

	// 左右功能
	private TextView left;
	/**
	 * Together with left, these are the three action buttons; each successful load may rebind
	 * their text, visibility and click listeners according to the order state.
	 */
	private TextView middle;
	private TextView right;
	// 请求网络
	private HttpUtils http = null;
	// 订单详情实体类
	private OrderDetail data;

	// 付款时间
	private LinearLayout fukuanly;
	// 发货时间
	private LinearLayout fahuoly;
	// 取消时间
	private LinearLayout quxiaoly;
	// 收货时间
	private LinearLayout shouhuoly;
	// 评价时间
	private LinearLayout pingjialy;

	/**
	 * Created once in onCreate and shown by get() while the detail request runs; the callbacks
	 * call hide() on newly created AlertDialogUtil instances rather than on this field.
	 */
	private AlertDialogUtil alertDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetai);
		// The id sent with every request from this screen; it is null when the launching intent
		// carries no "orderId" extra, and the null is then put into the request map.
		id = getIntent().getStringExtra("orderId");
		alertDialogUtil = new AlertDialogUtil(this);
		// initView must run before get(), because the network callbacks write into the views it
		// looks up.
		initView();
		get();

	}

	// 找控件
	private void initView() {
		// 返回
		back = (ImageView) findViewById(R.id.back);
		dianpu = (ImageView) findViewById(R.id.dianpu);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen without setting a result, so the caller receives
				// RESULT_CANCELED if it started this one for a result.
				OrderDetailActivity.this.finish();

			}
		});
		// 收件人姓名
		receiver_name = (TextView) findViewById(R.id.receiver_name);
		// 收件人电话
		receiver_phone = (TextView) findViewById(R.id.receiver_phone);
		// 收件人地址
		receiver_address = (TextView) findViewById(R.id.receiver_address);
		// 店铺名称
		dianpuname = (TextView) findViewById(R.id.dianpuname);
		// 运费
		yunfei = (TextView) findViewById(R.id.yunfei);
		// 合计
		number = (TextView) findViewById(R.id.number);
		// 应付款
		summoney = (TextView) findViewById(R.id.summoney);

		// 订单编号
		receiver_bianhao = (TextView) findViewById(R.id.receiver_bianhao);
		// 下单时间
		receiver_time = (TextView) findViewById(R.id.receiver_time);
		// 付款时间
		fukuan_time = (TextView) findViewById(R.id.fukuan_time);
		// 发货时间
		fahuo_time = (TextView) findViewById(R.id.fahuo_time);
		// 取消时间
		quxiao_time = (TextView) findViewById(R.id.quxiao_time);
		// 收货时间
		shouhuo_time = (TextView) findViewById(R.id.shouhuo_time);
		// 评价时间
		pingjia_time = (TextView) findViewById(R.id.pingjia_time);
		beizhu = (TextView) findViewById(R.id.beizhu);
		// 商品列表
		detailview = (MyListView) findViewById(R.id.receiver_listview);

		left = (TextView) findViewById(R.id.left);
		middle = (TextView) findViewById(R.id.middle);
		right = (TextView) findViewById(R.id.right);

		// 付款时间
		fukuanly = (LinearLayout) findViewById(R.id.fukuanly);
		// 发货时间
		fahuoly = (LinearLayout) findViewById(R.id.fahuoly);
		// 取消时间
		quxiaoly = (LinearLayout) findViewById(R.id.quxiaoly);
		// 收货时间
		shouhuoly = (LinearLayout) findViewById(R.id.shouhuoly);
		// 评价时间
		pingjialy = (LinearLayout) findViewById(R.id.pingjialy);
		// The field is declared further down in the class, which Java allows; it is assigned here
		// like the other views.
		dianpuly = (LinearLayout) findViewById(R.id.dianpuly);

		dianpuly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Goods taps open the goods detail screen for the tapped item.
		detailview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(OrderDetailActivity.this, ShangpinDetailActivity2.class);
				// Reads the cached data field by position; the list gets no adapter until a
				// successful load has also set data, so no row can be tapped while data is still
				// null.
				intent.putExtra("goodsId", data.getGoodsInfo().get(position).getGoodsId());
				startActivity(intent);
			}
		});
	}

	//店铺layout
	private LinearLayout dianpuly;
	// 订单详情
	@SuppressLint("InflateParams")
	private void get() {
		// Shown before the request; both the failure and the success callbacks then call hide().
		alertDialogUtil.show();
		Map<String, String> map = new HashMap<String, String>();
		// The request body carries only the order id, with no user id, unlike the edit and refund
		// requests below.
		map.put("orderId", id);
		// postForObject parses the response into one OrderDetail, so only the NetEntity onSuccess
		// overload does work here; the list overload is left empty.
		ConnectNet.postForObject(Consts.OrderDetail_Url, map, OrderDetail.class,
				new ConnectInterface<OrderDetail>() {
					@Override
					public void onFailure(HttpException e, String msg) {

						new AlertDialogUtil(OrderDetailActivity.this).hide();

					}

					@Override
					public void onSuccess(NetEntity entity, final OrderDetail detail) {

						new AlertDialogUtil(OrderDetailActivity.this).hide();
						// Views are filled only when the result field equals "success"; any other
						// result leaves the screen as it was, with only the dialog hide call made.
						if (entity.getResult().equals("success")) {
							// Cached for the goods item click handler set up in initView.
							OrderDetailActivity.this.data = detail;
							receiver_name.setText(detail.getAddressInfo().getName());
							receiver_bianhao.setText(detail.getOrderNum());
							receiver_phone.setText(detail.getAddressInfo().getPhone());
							// The raw area plus detail address is set first so that, if decoding
							// below throws, the undecoded text stays on screen.
							receiver_address
									.setText(detail.getAddressInfo().getArea() + detail.getAddressInfo().getDetailAddress());
							receiver_phone.setText(detail.getAddressInfo().getPhone());
							try {
								// URLDecoder turns '+' into a space and %XX escapes into UTF-8
								// bytes, so area "A" plus detail "B+C" shows "AB C"; a malformed
								// escape such as a lone '%' throws IllegalArgumentException, which
								// is caught and leaves the raw text in place.
								receiver_address.setText(URLDecoder.decode(
										detail.getAddressInfo().getArea() + detail.getAddressInfo().getDetailAddress(),
										"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							dianpuname.setText(detail.getShopName());
							// The image URL is the configured image base with the shop image path
							// from the response appended directly, with no separator added.
							ToolApplication.bitmapUtils.display(dianpu, Consts.img_url + detail.getShopImage());
							try {
								// The buyer message is decoded the same way; on a decode error the
								// message view keeps whatever text it had before.
								beizhu.setText(URLDecoder.decode(detail.getBuyerMessage(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {

								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}

							// Amounts are shown as returned, with a ￥ prefix and no formatting, so
							// a transport money value of "10.00" becomes "￥10.00".
							yunfei.setText("￥" + detail.getTransportMoney());
							// A goods total count of 3 gives "合计(共3件)".
							number.setText("合计(共" + detail.getGoodsTotalCount() + "件)");

							summoney.setText("￥" + detail.getOrderTotalPrice());
							// All six date views are filled whatever the state; the switch below
							// decides which of the pay, dispatch, cancel, accept and comment rows
							// holding them are visible.
							receiver_time.setText(detail.getDateInfo().getCreateDate());
							fukuan_time.setText(detail.getDateInfo().getPayDate());
							fahuo_time.setText(detail.getDateInfo().getDispatchDate());
							quxiao_time.setText(detail.getDateInfo().getCancelDate());
							shouhuo_time.setText(detail.getDateInfo().getAcceptDate());
							pingjia_time.setText(detail.getDateInfo().getCommentDate());

							// The adapter receives the goods list together with the order id,
							// state and total price; the item click handler indexes the same goods
							// list by position.
							adapter = new PaydetailorderAdapter(OrderDetailActivity.this, detail.getGoodsInfo(),
									detail.getOrderId(), detail.getOrderState(),detail.getOrderTotalPrice());
							detailview.setAdapter(adapter);
							// Integer.valueOf parses the state string, so "1" selects the
							// awaiting-payment branch. Values with no case, and 0, whose case is
							// empty, change no button or row, so after a reload they keep what the
							// layout or the previous state set.
							switch (Integer.valueOf(detail.getOrderState())) {
							case 0:

								break;
							case 1:// 待付款

								left.setVisibility(View.VISIBLE);
								middle.setVisibility(View.VISIBLE);
								right.setVisibility(View.VISIBLE);
								// All five toggled date rows are hidden, leaving only the creation
								// time row, which this switch never touches.
								fukuanly.setVisibility(View.GONE);
								fahuoly.setVisibility(View.GONE);
								quxiaoly.setVisibility(View.GONE);
								shouhuoly.setVisibility(View.GONE);
								pingjialy.setVisibility(View.GONE);
								left.setText("联系卖家");
								middle.setText("取消订单");
								right.setText("去付款");

								// Contact-seller dialog: it shows the shop phone, or 没有电话 when
								// there is none, as the title and relabels the confirm button to
								// 呼叫; the same dialog is built again in the later branches.
								left.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();
										// Inflated with a null parent, which is why InflateParams
										// is suppressed on get().
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										// The content view is set after show(), because
										// AlertDialog installs its own layout when first shown and
										// would replace content set earlier.
										dlg.getWindow().setContentView(view);
										// The title id comes from the R class of the
										// com.jude.utils library while the buttons use the app's
										// own R; both ids must resolve to views inside
										// dialog_shanchu, or findViewById returns null.
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										if (TextUtils.isEmpty(detail.getShopPhone())) {
											title.setText("没有电话");
										} else {
											title.setText(detail.getShopPhone());
										}
										TextView queding = (TextView) view.findViewById(R.id.queding);
										queding.setText("呼叫");
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												// An empty or null shop phone stops here with a
												// toast instead of building a tel: URI with no
												// number.
												if (TextUtils.isEmpty(detail.getShopPhone())) {
													ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
													return;
												}
												// ACTION_CALL places the call directly and needs the
												// call-phone permission; without it startActivity
												// throws SecurityException, and the catch opens the
												// dialer with ACTION_DIAL and the same tel: URI,
												// where the user must press call.
												Intent intent = new Intent(Intent.ACTION_CALL,
														Uri.parse("tel:" + detail.getShopPhone()));
												try {
													startActivity(intent);
												} catch (SecurityException e) {
													startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
												}
											}
										});
									}
								});
								middle.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										// Cancel confirmation uses the same dialog layout, with
										// the question as title and the confirm button keeping its
										// layout text.
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										dlg.getWindow().setContentView(view);
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										title.setText("确定取消？");
										TextView queding = (TextView) view.findViewById(R.id.queding);
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
												// The dialog is dismissed before the request; edit
												// type "0" is not "1", so state() reloads the detail
												// afterwards.
												state(detail.getOrderId(),"0");
											}
										});
									}
								});
								right.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(OrderDetailActivity.this, SelectPayActivity.class);
										// The payment screen gets the total price string and the
										// order id; it is started without a result, so returning
										// from it does not reload this screen.
										intent.putExtra("paymoney", detail.getOrderTotalPrice());
										intent.putExtra("orderId", detail.getOrderId());
										startActivity(intent);
									}

								});

								break;

							// Shows the pay and dispatch rows, a logistics button and a
							// receipt-confirm button; the left button gets the same contact-seller
							// dialog as the awaiting-payment branch.
							case 2:

								left.setVisibility(View.VISIBLE);
								middle.setVisibility(View.VISIBLE);
								right.setVisibility(View.VISIBLE);
								fukuanly.setVisibility(View.VISIBLE);
								fahuoly.setVisibility(View.VISIBLE);
								quxiaoly.setVisibility(View.GONE);
								shouhuoly.setVisibility(View.GONE);
								pingjialy.setVisibility(View.GONE);
								middle.setText("查看物流");

								right.setText("确认收货");
								middle.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(OrderDetailActivity.this, MyWebView.class);
										intent.putExtra("title", "物流信息");
										// The logistics URL is the configured logistics prefix
										// followed directly by the logistics number; it opens in
										// the app's web view titled 物流信息.
										intent.putExtra("url", Consts.Wuliu_url + detail.getLogisticsNum());
										startActivity(intent);
									}
								});
								right.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										// Confirm receipt posts edit type "2" at once, without a
										// confirmation dialog, and the detail then reloads.
										state(detail.getOrderId(), "2");

									}
								});

								left.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();

										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										dlg.getWindow().setContentView(view);
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										if (TextUtils.isEmpty(detail.getShopPhone())) {
											title.setText("没有电话");
										} else {
											title.setText(detail.getShopPhone());
										}
										TextView queding = (TextView) view.findViewById(R.id.queding);
										queding.setText("呼叫");
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (TextUtils.isEmpty(detail.getShopPhone())) {
													ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
													return;
												}
												Intent intent = new Intent(Intent.ACTION_CALL,
														Uri.parse("tel:" + detail.getShopPhone()));
												try {
													startActivity(intent);
												} catch (SecurityException e) {
													startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
												}
											}
										});
									}
								});

								break;

							// Only the left and right buttons are shown, together with the pay,
							// dispatch and accept rows.
							case 3:// 已收货

								middle.setVisibility(View.GONE);
								left.setVisibility(View.VISIBLE);
								right.setVisibility(View.VISIBLE);
								fukuanly.setVisibility(View.VISIBLE);
								fahuoly.setVisibility(View.VISIBLE);
								quxiaoly.setVisibility(View.GONE);
								shouhuoly.setVisibility(View.VISIBLE);
								pingjialy.setVisibility(View.GONE);

								left.setText("联系卖家");
								right.setText("去评价");

								left.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										dlg.getWindow().setContentView(view);
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										if (TextUtils.isEmpty(detail.getShopPhone())) {
											title.setText("没有电话");
										} else {
											title.setText(detail.getShopPhone());
										}
										TextView queding = (TextView) view.findViewById(R.id.queding);
										queding.setText("呼叫");
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (TextUtils.isEmpty(detail.getShopPhone())) {
													ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
													return;
												}
												Intent intent = new Intent(Intent.ACTION_CALL,
														Uri.parse("tel:" + detail.getShopPhone()));
												try {
													startActivity(intent);
												} catch (SecurityException e) {
													startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
												}
											}
										});
									}
								});
								right.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(OrderDetailActivity.this,
												PublicPinglunActivity.class);
										intent.putExtra("GoodsInfo", detail.getGoodsInfo());
										intent.putExtra("orderId", detail.getOrderId());
										// Request code 100 is not checked in onActivityResult:
										// result code 300 finishes this screen and any result
										// reloads the detail.
										startActivityForResult(intent, 100);
									}
								});

								break;

							// Shows only the cancel-time row and a single delete button.
							case 4:

								middle.setVisibility(View.GONE);
								left.setVisibility(View.GONE);
								right.setVisibility(View.VISIBLE);
								fukuanly.setVisibility(View.GONE);
								fahuoly.setVisibility(View.GONE);
								quxiaoly.setVisibility(View.VISIBLE);
								shouhuoly.setVisibility(View.GONE);
								pingjialy.setVisibility(View.GONE);

								right.setText("删除订单");
								right.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										dlg.getWindow().setContentView(view);
										// The delete dialog's title is looked up but left with the
										// layout's own text.
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										TextView queding = (TextView) view.findViewById(R.id.queding);
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
												// Delete sends edit type "1", the only value for
												// which state() finishes this screen instead of
												// reloading.
												state(detail.getOrderId(), "1");
											}
										});
									}
								});

								break;

							// Shows all five toggled date rows and a delete button, plus an
							// optional follow-up review button on the left.
							case 5://已经评价
								middle.setVisibility(View.GONE);
								left.setVisibility(View.GONE);
								right.setVisibility(View.VISIBLE);
								fukuanly.setVisibility(View.VISIBLE);
								fahuoly.setVisibility(View.VISIBLE);
								quxiaoly.setVisibility(View.GONE);
								shouhuoly.setVisibility(View.VISIBLE);
								pingjialy.setVisibility(View.VISIBLE);
								// The follow-up review button appears only when
								// isHaveSupplementGoods is not "0"; unlike the first-review
								// branch, this one also passes the shop id and that flag to the
								// review screen.
								if (detail.getIsHaveSupplementGoods().equals("0")) {
									left.setVisibility(View.GONE);
								}else{
									left.setVisibility(View.VISIBLE);
									left.setText("追加评价");
									left.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(OrderDetailActivity.this,
													PublicPinglunActivity.class);
											intent.putExtra("GoodsInfo", detail.getGoodsInfo());
											intent.putExtra("orderId", detail.getOrderId());
											intent.putExtra("shopId", detail.getShopId());
											intent.putExtra("isHaveSupplementGoods", detail.getIsHaveSupplementGoods());
											startActivityForResult(intent, 100);
										}
									});
								}

								right.setText("删除订单");
								right.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										dlg.getWindow().setContentView(view);
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										TextView queding = (TextView) view.findViewById(R.id.queding);
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
												state(detail.getOrderId(), "1");
											}
										});
									}
								});
								break;

							// Here the right button contacts the seller and the left one opens a
							// refund dialog, the reverse of the left contact button in the other
							// branches.
							case 7:// 待发货

								left.setVisibility(View.VISIBLE);
								middle.setVisibility(View.GONE);
								right.setVisibility(View.VISIBLE);
								fukuanly.setVisibility(View.VISIBLE);
								fahuoly.setVisibility(View.GONE);
								quxiaoly.setVisibility(View.GONE);
								shouhuoly.setVisibility(View.GONE);
								pingjialy.setVisibility(View.GONE);
								right.setText("联系卖家");
								left.setText("申请退款");
								left.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
										.create();
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_tuikuan, null);
										// setView and setContentView receive two separate
										// inflations of dialog_tuikuan. Giving the builder a view
										// with an EditText stops AlertDialog from flagging its
										// window as not needing the soft keyboard, and the widgets
										// read below come from the inflation passed to
										// setContentView.
										dlg.setView(
												OrderDetailActivity.this.getLayoutInflater().inflate(R.layout.dialog_tuikuan, null));
										dlg.show();
										dlg.getWindow().setContentView(view);
										TextView title = (TextView) view.findViewById(R.id.dingdanhao);
										final EditText edit = (EditText) view.findViewById(R.id.editText1);
										TextView quxiao = (TextView) view.findViewById(R.id.fangqi);
										TextView queding = (TextView) view.findViewById(R.id.tuikuan);
										// The dialog title shows the order number, while the
										// refund request itself uses the order id.
										title.setText(detail.getOrderNum());
										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
										
												try {
													// The reason is URL-encoded as UTF-8 before sending,
													// so "too slow" goes out as "too+slow"; an empty
													// EditText sends an empty string.
													tuiKuan(detail.getOrderId(), URLEncoder.encode(edit.getText().toString(),"utf-8"));
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}

											}
										});
									}
								});
								right.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this)
												.create();
										View view = LayoutInflater.from(OrderDetailActivity.this)
												.inflate(R.layout.dialog_shanchu, null);
										dlg.show();
										dlg.getWindow().setContentView(view);
										TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
										if (TextUtils.isEmpty(detail.getShopPhone())) {
											title.setText("没有电话");
										} else {
											title.setText(detail.getShopPhone());
										}
										TextView queding = (TextView) view.findViewById(R.id.queding);
										queding.setText("呼叫");
										TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

										quxiao.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dlg.dismiss();
											}
										});
										queding.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (TextUtils.isEmpty(detail.getShopPhone())) {
													ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
													return;
												}
												Intent intent = new Intent(Intent.ACTION_CALL,
														Uri.parse("tel:" + detail.getShopPhone()));
												try {
													startActivity(intent);
												} catch (SecurityException e) {
													startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
												}
											}
										});
									}
								});

								break;
							}
						}

					}

					// Not reached by postForObject; left empty.
					@Override
					public void onSuccess(NetListEntity entity, List<OrderDetail> list) {
						
					}

				});
	}

	/**
	 * 退款
	 */
	private void tuiKuan(String oid, String remark) {

		// Shows a loading dialog on a new helper instance; both callbacks call hide() on further
		// new instances.
		new AlertDialogUtil(this).show();
		Map<String, String> map = new HashMap<String, String>();
		// The request carries the logged-in user id from ToolApplication, the order id and the
		// already-encoded reason.
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderId", oid);
		map.put("reason", remark);
		// postForArray is used, so only the list onSuccess overload does work; the parsed Order
		// list is not read.
		ConnectNet.postForArray(Consts.ShenQingTuiKuan_url, map, Order.class, new ConnectInterface<Order>() {
			@Override
			public void onFailure(HttpException e, String msg) {

				new AlertDialogUtil(OrderDetailActivity.this).hide();
			}

			@Override
			public void onSuccess(NetListEntity entity, List<Order> list) {
				new AlertDialogUtil(OrderDetailActivity.this).hide();
				ToastUtil.show(OrderDetailActivity.this, entity.getMessage());
				// The server message is toasted without checking the result field; a broadcast
				// with this action is then sent, and get() reloads the order.
				Intent intent = new Intent("fsafsd");
				sendBroadcast(intent);
				get();
			}

			@Override
			public void onSuccess(NetEntity entity, Order order) {
				
			}

		});
	}

	/**
	 * 订单修改
	 */
	private void state(String oid, final String state) {
		// Shared by cancel ("0"), delete ("1") and confirm receipt ("2"); the value goes out as
		// editType.
		new AlertDialogUtil(this).show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderId", oid);
		map.put("editType", state);
		// As with the refund, the list overload handles the reply and the parsed Order list is
		// ignored.
		ConnectNet.postForArray(Consts.EditOrder_Url, map, Order.class, new ConnectInterface<Order>() {
			@Override
			public void onFailure(HttpException e, String msg) {

				new AlertDialogUtil(OrderDetailActivity.this).hide();
			}

			@Override
			public void onSuccess(NetListEntity entity, List<Order> list) {
				new AlertDialogUtil(OrderDetailActivity.this).hide();
				ToastUtil.show(OrderDetailActivity.this, entity.getMessage());
				// After a delete request the screen closes; every other edit type reloads the
				// detail with get(), and the message is toasted in both cases.
				if (state.equals("1")) {// 删除了订单
					finish();
				} else {
					get();
				}
			}

			@Override
			public void onSuccess(NetEntity entity, Order order) {
				
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 300) {
			finish();
		}
		get();
	}
}
