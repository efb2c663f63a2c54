/*
 * Shows a return or exchange order detail screen built from its layout. It binds views for the
 * order number, status and totals, the buyer's application, the buyer's response and the refund
 * note. It also wires the back, left, middle and right buttons. Back closes the screen, and middle
 * opens a dialog offering to call the number it displays; the left and right handlers do nothing.
 * The goods list and the picture grid get their adapters here, and apart from the count label no
 * text view is filled in this code.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.PaydetailorderAdapter;
import cn.dordanor.manystores.adapter.TupianAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.LinearLayoutForListView;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;

public class TuiHuanHuoDetailActivity extends Activity {
	private ImageView back;
	private TextView dingdannum_value;
	private TextView statue;
	private TextView number;
	private TextView summoney;
	private TextView receiver_bianhao;// 商户申请编号
	private TextView receiver_time;// 申请时间
	private TextView fukuan_time;
	private TextView left, middle, right;

	private TextView maijiashenqing;// 买家申请
	private TextView shenqingtime;
	private TextView tuihuoyuanyin;
	private TextView tuihuobeizhu;

	private TextView maijiahuiying;// 买家回应
	private TextView tongyitime;
	private TextView maijiayijian;

	private TextView tuikuanbiaozhi;// 退款说明
	private TextView tuikuantime;
	private TextView tuikuancontent;

	private NoScrollGridView tupian;// 买家申请图片
	private TupianAdapter adapter2;

	private LinearLayoutForListView detailview;

	private HttpUtils http = null;
	/**
	 * Goods rows handed to PaydetailorderAdapter in initView; the list starts empty.
	 */
	private ArrayList<Order.GoodsInfoBean> model = new ArrayList<>();
	private ArrayList<Bitmap> imageonelist = new ArrayList<>();
	private PaydetailorderAdapter adapter;

	private LinearLayout shenqingly;
	private LinearLayout maijiahuiyingly;
	private LinearLayout tuikuanly;
	private String id;// 订单ID
	private String totalPrice;// 商品总额
	private String orderNumber;// 订单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tuihuanhuodetai);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		dingdannum_value = (TextView) findViewById(R.id.dingdannum_value);
		statue = (TextView) findViewById(R.id.statue);
		number = (TextView) findViewById(R.id.number);
		// The count label gets fixed text here rather than a value computed from model.
		number.setText("合计(共3件)：");
		summoney = (TextView) findViewById(R.id.summoney);

		receiver_bianhao = (TextView) findViewById(R.id.receiver_bianhao);
		receiver_time = (TextView) findViewById(R.id.receiver_time);
		fukuan_time = (TextView) findViewById(R.id.fukuan_time);

		maijiashenqing = (TextView) findViewById(R.id.maijiashenqing);
		shenqingtime = (TextView) findViewById(R.id.shenqingtime);
		tuihuoyuanyin = (TextView) findViewById(R.id.tuihuoyuanyin);
		tuihuobeizhu = (TextView) findViewById(R.id.tuihuobeizhu);

		maijiahuiying = (TextView) findViewById(R.id.maijiahuiying);
		tongyitime = (TextView) findViewById(R.id.tongyitime);
		maijiayijian = (TextView) findViewById(R.id.maijiayijian);

		tuikuanbiaozhi = (TextView) findViewById(R.id.tuikuanbiaozhi);
		tuikuantime = (TextView) findViewById(R.id.tuikuantime);
		tuikuancontent = (TextView) findViewById(R.id.tuikuancontent);

		shenqingly = (LinearLayout) findViewById(R.id.shenqingly);
		maijiahuiyingly = (LinearLayout) findViewById(R.id.maijiahuiyingly);
		tuikuanly = (LinearLayout) findViewById(R.id.tuikuanly);

		detailview = (LinearLayoutForListView) findViewById(R.id.receiver_listview);
		adapter = new PaydetailorderAdapter(this, model);
		detailview.setAdapter(adapter);

		left = (TextView) findViewById(R.id.left);
		middle = (TextView) findViewById(R.id.middle);
		right = (TextView) findViewById(R.id.right);
		middle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before getWindow().setContentView, so the inflated view
				// replaces the window content only after the dialog has built its own. The view
				// used for the lookups below is that same instance, so the title, confirm and
				// cancel views found are the ones on screen.
				android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(
						TuiHuanHuoDetailActivity.this).create();
				LayoutInflater inflater = LayoutInflater
						.from(TuiHuanHuoDetailActivity.this);
				View view = inflater.inflate(R.layout.dialog_shanchu, null);
				dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu,
						null));
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView content = (TextView) view.findViewById(com.jude.utils.R.id.title);
				// Confirm dials whatever this title view holds, read at click time, so the
				// displayed text and the dialled number stay the same.
				content.setText("12345678909");
				TextView dialog_confim = (TextView) view
						.findViewById(R.id.queding);
				TextView dialog_cancel = (TextView) view
						.findViewById(R.id.quxiao);
				dialog_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				dialog_confim.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is closed before the call starts, whichever branch below
						// runs.
						dlg.dismiss();
						// ACTION_CALL dials at once without a confirm screen and needs the
						// call-phone permission; the number dialled is the one shown in the
						// dialog.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + content.getText().toString()));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}

				});
			}
		});
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		tupian = (NoScrollGridView) findViewById(R.id.tupian);
		adapter2 = new TupianAdapter(this, 4);
		// Pictures from the buyer's application are shown in this grid through TupianAdapter.
		tupian.setAdapter(adapter2);

	}

}
