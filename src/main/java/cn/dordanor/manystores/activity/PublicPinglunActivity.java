/*
 * Lets the user comment on and rate each item of an order or, in follow-up mode, add follow-up
 * text to comments already posted. The intent supplies the items, orderId, shopId and the mode
 * flag. Mode "1" loads existing comments from the server and hides the service and logistics
 * ratings; otherwise the intent's items go straight to the adapter. submit builds a body for the
 * mode, serializes it with fastjson and posts it as commentsInfo. Cropped photos return through
 * onActivityResult and attach to the item at the static position.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.PingJiaAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.SubmitPingjia;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.SubmitSupplementEntity;
import com.dordanor.zgjky.entity.SupplementEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.lidroid.xutils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表评论
 */

public class PublicPinglunActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	@BindView(R.id.serviceRatingBar)
	RatingBar serviceRatingBar;
	@BindView(R.id.transRatingBar)
	RatingBar transRatingBar;
	@BindView(R.id.bottomRatingLay)
	LinearLayout bottomRatingLay;
	private TextView fabiao;
	private MyListView list;
	private PingJiaAdapter adapter;
	private List<Order.GoodsInfoBean> goodsInfoBeans;
	/**
	 * onActivityResult reads this to choose which item receives a cropped photo; nothing in this
	 * class assigns it.
	 */
	public static int position;
	private HttpUtils http;
	private AlertDialogUtil alertDialogUtil;
	private String orderId;
	private String shopId;
	private String isHaveSupplementGoods;
	private SupplementEntity supplementData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicpinglun);
		ButterKnife.bind(this);
		alertDialogUtil = new AlertDialogUtil(this);
		// The extra is cast without a check; submit and onActivityResult read and change these
		// item objects directly.
		goodsInfoBeans =
				(List<Order.GoodsInfoBean>) getIntent().getSerializableExtra("GoodsInfo");
		orderId = getIntent().getStringExtra("orderId");
		shopId = getIntent().getStringExtra("shopId");
		isHaveSupplementGoods = getIntent().getStringExtra("isHaveSupplementGoods");// "1"补评
		// init must come first, because both branches below use the adapter it creates.
		init();
		// The isEmpty test keeps a missing extra (null) away from equals; any value other than "1"
		// selects first-comment mode.
		if (!TextUtils.isEmpty(isHaveSupplementGoods) && isHaveSupplementGoods.equals("1")) {
			getComment();
			bottomRatingLay.setVisibility(View.GONE);
		} else {
			adapter.addendData(goodsInfoBeans, true);
			adapter.updateAdapter();
		}
	}

	private void getComment() {
		alertDialogUtil.show();

		Map<String, Object> map = new HashMap<>();
		// On success supplementData is kept for submit, which does nothing in follow-up mode until
		// it is set.
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderId", orderId);

		XUtil.Post(Urls.ORDERCOMMENTINFO, map, new MyCallBack<NetEntity<SupplementEntity>>() {
			@Override
			public void onSuccess(NetEntity<SupplementEntity> netEntity) {
				super.onSuccess(netEntity);
				alertDialogUtil.hide();
				if (netEntity.getResult().equals("success")) {
					supplementData = netEntity.getInfo();
					adapter.addendData(netEntity.getInfo().getGoodsInfo(), true);
					adapter.updateAdapter();
				} else {
					ToastUtil.show(PublicPinglunActivity.this, netEntity.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				alertDialogUtil.hide();
				// On failure supplementData stays null, so the send button does nothing in
				// follow-up mode.
				Toast.makeText(PublicPinglunActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		fabiao = (TextView) findViewById(R.id.fabiao);
		list = (MyListView) findViewById(R.id.list);
		adapter = new PingJiaAdapter(this, isHaveSupplementGoods);
		list.setAdapter(adapter);
		back.setOnClickListener(this);
		fabiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.fabiao:
				submit();
				break;
			default:
				break;
		}

	}

	private void submit() {
		// Only "1" takes the follow-up path, as in onCreate, and only once supplementData has
		// loaded.
		if (!TextUtils.isEmpty(isHaveSupplementGoods) && isHaveSupplementGoods.equals("1")) {
			if (supplementData == null) {
				return;
			}
			SubmitSupplementEntity submitSupplementEntity = new SubmitSupplementEntity();
			submitSupplementEntity.setOrderId(orderId);
			submitSupplementEntity.setUserId(ToolApplication.getLoginUserId());
			submitSupplementEntity.setShopId(shopId);

			List<SubmitSupplementEntity.CommentInfoBean> commentInfoBeans = new ArrayList<>();

			for (SupplementEntity.CommentGoodsInfoBean goodsInfoBean : supplementData.getGoodsInfo()) {
				// Items with no follow-up text are skipped.
				if (TextUtils.isEmpty(goodsInfoBean.getSupplement())) {
					continue;
				}
				SubmitSupplementEntity.CommentInfoBean commentInfoBean =
						new SubmitSupplementEntity.CommentInfoBean();

				// Each entry refers to the earlier comment by its id.
				commentInfoBean.setCommeneId(goodsInfoBean.getCommentInfo().getCommeneId());
				try {
					// Text is URL-encoded as UTF-8, e.g. "a b" becomes "a+b" and each Chinese
					// character becomes three %XX escapes.
					commentInfoBean.setContent(URLEncoder.encode(goodsInfoBean.getSupplement(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				commentInfoBean.setGoodsId(goodsInfoBean.getGoodsId());
				commentInfoBeans.add(commentInfoBean);
			}
			// If every item was skipped, a toast asks for at least one follow-up and nothing is
			// sent.
			if (commentInfoBeans.size() == 0) {
				Toast.makeText(PublicPinglunActivity.this, "至少追评一个哦", Toast.LENGTH_SHORT).show();
				return;
			}
			submitSupplementEntity.setCommentInfo(commentInfoBeans);
			submintSupplement(JSON.toJSONString(submitSupplementEntity));
			return;
		}

		SubmitPingjia orderPinglun = new SubmitPingjia();
		orderPinglun.setUserId(ToolApplication.getLoginUserId());
		orderPinglun.setOrderId(orderId);
		orderPinglun.setShopId(shopId);
		// Ratings are truncated to whole numbers and sent as strings, e.g. 3.5 becomes "3".
		orderPinglun.setServeStarLevel("" + (int) serviceRatingBar.getRating());
		orderPinglun.setLogisticsStarLevel("" + (int) transRatingBar.getRating());
		List<SubmitPingjia.CommentInfoBean> commentInfoBeanlist = new ArrayList<>();
		for (Order.GoodsInfoBean good : goodsInfoBeans) {
			SubmitPingjia.CommentInfoBean commentInfoBean =
					new SubmitPingjia.CommentInfoBean();

			commentInfoBean.setGoodsId(good.getGoodsId());
			commentInfoBean.setSkuid(good.getSkuid());
			try {
				// One item without text stops the whole submission with a toast, so no request is
				// made.
				if (TextUtils.isEmpty(good.getContent())) {
					Toast.makeText(PublicPinglunActivity.this, "还有商品没评论哦！", Toast.LENGTH_SHORT).show();
					return;
				}
				commentInfoBean.setContent(URLEncoder.encode(good.getContent(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			commentInfoBean.setStarLevel(good.getStarLevel());
			String bitmapS = "";
			// Photos are Base64-encoded and joined with commas, which Base64 never uses; for
			// photos A and B the loop builds "A,B," and substring drops the final comma, giving
			// "A,B".
			if (good.getBitmaps() != null) {
				for (Bitmap bitmap : good.getBitmaps()) {
					bitmapS += Bitmap2StrByBase64(bitmap) + ",";
				}
				commentInfoBean.setImages(bitmapS.substring(0, bitmapS.length() - 1));
			}
			commentInfoBeanlist.add(commentInfoBean);
		}

		orderPinglun.setCommentInfo(commentInfoBeanlist);
		submintComment(JSON.toJSONString(orderPinglun));

	}

	/**
	 * submintComment below follows the same flow with the first-comment address; both toast the
	 * server message and, only on "success", send a broadcast with a fixed action and finish.
	 */
	private void submintSupplement(String commentsInfo) {
		alertDialogUtil.show();
		Map<String, Object> params = new HashMap<>();
		params.put("commentsInfo", commentsInfo);
		XUtil.Post(Urls.SUPPLEMENTORDER, params, new MyCallBack<NetEntity<List<Order>>>() {
			@Override
			public void onSuccess(NetEntity<List<Order>> listNetEntity) {
				super.onSuccess(listNetEntity);
				alertDialogUtil.hide();
				ToastUtil.show(PublicPinglunActivity.this, listNetEntity.getMessage());
				if (listNetEntity.getResult().equals("success")) {
					Intent intent = new Intent("fsafsd");
					sendBroadcast(intent);
					finish();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				alertDialogUtil.hide();
				Toast.makeText(PublicPinglunActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void submintComment(String commentsInfo) {
		alertDialogUtil.show();
		Map<String, Object> params = new HashMap<>();
		params.put("commentsInfo", commentsInfo);
		XUtil.Post(Consts.SubmitPinglun_Url, params, new MyCallBack<NetEntity<List<Order>>>() {
			@Override
			public void onSuccess(NetEntity<List<Order>> listNetEntity) {
				super.onSuccess(listNetEntity);
				alertDialogUtil.hide();
				ToastUtil.show(PublicPinglunActivity.this, listNetEntity.getMessage());
				if (listNetEntity.getResult().equals("success")) {
					Intent intent = new Intent("fsafsd");
					sendBroadcast(intent);
					finish();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				alertDialogUtil.hide();
				Toast.makeText(PublicPinglunActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressLint("SdCardPath")
	private Uri imageUri = Uri.parse("file:///sdcard//manystore/img/goods.jpg");

	// 将bitmap转换成base64字符串
	public String Bitmap2StrByBase64(Bitmap bit) {
		// JPEG quality 50 keeps the upload small; Base64.DEFAULT inserts a line break every 76
		// output characters, so the strings sent contain newlines.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only a fully mounted state counts; read-only storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Launches the system crop action on uri and asks for a square result; the cropped bitmap
	 * returns to onActivityResult under request code 100.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// This asks for the bitmap itself in the result's "data" extra, which case 100 reads.
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为100
		startActivityForResult(intent, 100);
	}

	@Override
	@SuppressLint("ShowToast")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Code 98 crops temp_photo.jpg from the external storage root, but only while
				// storage is mounted.
				case 98:
					if (hasSdcard()) {
						crop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
								"temp_photo.jpg")));
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
					}
					break;

				case 99:
					// Code 99 crops the picked image's URI when the result carries one.
					if (data != null) {
						crop(data.getData());
					}
					break;
				case 100:
					if (imageUri != null) {
						Bitmap image;
						try {
							// The bitmap is appended to the item at position, whose list is
							// created on first use, and the adapter is refreshed; any exception,
							// such as a null data intent or a position out of range, is dropped
							// silently.
							image = data.getParcelableExtra("data");
							if (goodsInfoBeans.get(position).getBitmaps() == null) {
								goodsInfoBeans.get(position).setBitmaps(new ArrayList<Bitmap>());
							}
							goodsInfoBeans.get(position).getBitmaps().add(image);
							adapter.updateAdapter();
						} catch (Exception e) {

						}

					}
					break;
			}
		}
	}
}
