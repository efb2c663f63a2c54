/*
 * Shows the details of one order. onCreate loads the layout and binds the views in initView, then
 * get() posts the order number and user rank from the launching Intent and fills the views from
 * the returned OrderDetail. The reply comes back through a ConnectInterface callback; only the
 * single-object onSuccess does any work, and only when the result string is "success". The order
 * it receives is kept in data, which the shop row's click handler reads to open DianPuActivity
 * with the shop id.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.PaydetailorderAdapter;
import cn.dordanor.manystores.entity.OrderDetail;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.LinearLayoutForListView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChouYongOrderDetailActivity extends Activity {

	private HttpUtils http = null;
	private ImageView back;
	private LinearLayoutForListView detailview;
	private PaydetailorderAdapter adapter;
	private TextView dianpuname, userName, yunfei, number, summoney,
			receiver_bianhao, receiver_time, fukuan_time, fahuo_time,
			quxiao_time, shouhuo_time, pingjia_time, beizhu;
	private ImageView dianpu;
	private LinearLayout dianpuly, pingjialy;
	/**
	 * Stays null until a response succeeds, so the shop row does nothing before then.
	 */
	private OrderDetail data;
	private AlertDialogUtil alertDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_orderdetai_chouyong);
		alertDialogUtil = new AlertDialogUtil(this);
		// initView must run before get(), because the response callback writes into the views that
		// initView finds.
		initView();
		get();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		dianpu = (ImageView) findViewById(R.id.dianpu);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dianpuname = (TextView) findViewById(R.id.dianpuname);
		pingjialy = (LinearLayout) findViewById(R.id.pingjialy);
		userName = (TextView) findViewById(R.id.tv_username);
		yunfei = (TextView) findViewById(R.id.yunfei);
		number = (TextView) findViewById(R.id.number);
		summoney = (TextView) findViewById(R.id.summoney);
		receiver_bianhao = (TextView) findViewById(R.id.receiver_bianhao);
		receiver_time = (TextView) findViewById(R.id.receiver_time);
		fukuan_time = (TextView) findViewById(R.id.fukuan_time);
		fahuo_time = (TextView) findViewById(R.id.fahuo_time);
		quxiao_time = (TextView) findViewById(R.id.quxiao_time);
		shouhuo_time = (TextView) findViewById(R.id.shouhuo_time);
		pingjia_time = (TextView) findViewById(R.id.pingjia_time);
		beizhu = (TextView) findViewById(R.id.beizhu);
		detailview = (LinearLayoutForListView) findViewById(R.id.receiver_listview);
		dianpuly=(LinearLayout) findViewById(R.id.dianpuly);
		dianpuly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against a tap that comes before any order has loaded.
				if (data!=null) {
					Intent intent=new Intent(ChouYongOrderDetailActivity.this, DianPuActivity.class);
					intent.putExtra("shopId", data.getShopId());
					startActivity(intent);
				}
			}
		});

	}

	@SuppressLint("InflateParams")
	private void get() {
		// The progress dialog is shown before the request so it covers the whole network call.
		alertDialogUtil.show();
		final Intent intent = getIntent();
		Map<String, String> param = new HashMap<String, String>();
		// The extra named "id" is sent as "orderNo"; "userRank" is passed through under the same
		// key.
		param.put("orderNo", intent.getStringExtra("id"));
		param.put("userRank", intent.getStringExtra("userRank"));
		ConnectNet.postForObject(Consts.ChouyYongUOrderDetail_Url, param,
				OrderDetail.class, new ConnectInterface<OrderDetail>() {

					// The list form of the callback is left empty, since this request is handled
					// as a single-object reply.
					@Override
					public void onSuccess(NetListEntity Result,
							List<OrderDetail> body) {

					}

					@Override
					public void onSuccess(NetEntity Result, OrderDetail body) {
						new AlertDialogUtil(ChouYongOrderDetailActivity.this)
								.hide();
						// For any other result value, data stays null and the views keep their
						// layout defaults.
						if (Result.getResult().equals("success")) {
							data = body;
							receiver_bianhao.setText(body.getOrderNum());
							dianpuname.setText(body.getShopName());
							// The shop image's address is built by putting Consts.img_url in front
							// of the path from the response.
							ToolApplication.bitmapUtils.display(dianpu,
									Consts.img_url + body.getShopImage());
							try {
								// The buyer's message arrives URL-encoded, so "a+b%21" is shown as
								// "a b!"; if decoding throws, the remark keeps its layout text.
								beizhu.setText(URLDecoder.decode(
										body.getBuyerMessage(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// A transport money of 10 is shown as "￥10"; the total price uses the
							// same prefix.
							yunfei.setText("￥" + body.getTransportMoney());
							// A count of 3 gives "合计(共3件)".
							number.setText("合计(共" + body.getGoodsTotalCount()
									+ "件)");
							userName.setText(body.getUserName());
							summoney.setText("￥" + body.getOrderTotalPrice());
							receiver_time.setText(body.getDateInfo()
									.getCreateDate());
							fukuan_time.setText(body.getDateInfo()
									.getPayDate());
							fahuo_time.setText(body.getDateInfo()
									.getDispatchDate());
							quxiao_time.setText(body.getDateInfo()
									.getCancelDate());
							shouhuo_time.setText(body.getDateInfo()
									.getAcceptDate());
							// When the comment date is null or empty, the whole rating row is
							// hidden instead of showing a blank time; the other date rows are
							// always set.
							if (!TextUtils.isEmpty(body.getDateInfo()
									.getCommentDate())) {
								pingjia_time.setText(body.getDateInfo()
										.getCommentDate());
							} else {
								pingjialy.setVisibility(View.GONE);
							}

							// The adapter gets the goods list together with the order id and
							// state, and the custom layout shows one row for each item.
							adapter = new PaydetailorderAdapter(
									ChouYongOrderDetailActivity.this, body
											.getGoodsInfo(), body.getOrderId(),
									body.getOrderState());
							detailview.setAdapter(adapter);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure, no view is filled and data stays null.
						new AlertDialogUtil(ChouYongOrderDetailActivity.this)
								.hide();
					}
				});

	}

}
