/*
 * Binds each HotRecommend to a shop row that shows the shop logo, name, fan and sales counts, a
 * follow button, and up to three goods thumbnails with prices. Taps on the row become navigation
 * or a follow request. getView inflates a row or reuses one through the Holder tag, sizes the
 * images from the screen width, fills texts and visibility, and then attaches click listeners that
 * read the list again at tap time. listen() wires the follow button to a POST sent through one
 * lazily created HttpUtils. On a success reply it flips the item's isAttention flag and calls
 * notifyDataSetChanged, so the row is rebound from the updated flag.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.HotRecommend;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.jude.utils.JUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are backed directly by the caller's list, and follow toggles change its HotRecommend items
 * in place.
 */
public class PinpaiHuiAdapter extends BaseAdapter {
	private Context context;
	private List<HotRecommend> list;
	/**
	 * Holds the size last reported by getCount; nothing else reads it.
	 */
	private int count = 0;
	/**
	 * Reassigned on every getView call to the current row's goods list, so it only means something
	 * inside that call.
	 */
	private List<Goods> goods;
	/**
	 * Created on the first follow tap and reused for all later requests from any row.
	 */
	private HttpUtils http;
	/**
	 * One dialog shared by all rows, shown while a follow request runs.
	 */
	private AlertDialogUtil alertDialogUtil;
	public PinpaiHuiAdapter(Context context, List<HotRecommend> list) {
		this.context = context;
		this.list = list;
		alertDialogUtil = new AlertDialogUtil(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		if (list == null) {
			count = 0;
		} else {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the click handlers identify rows by position alone.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its views looked up once, and the Holder is stored as the tag
		// so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pinpai, null);
			holder = new Holder();
			holder.dianpuname = (TextView) convertView
					.findViewById(R.id.dianpuname);
			holder.fensi = (TextView) convertView.findViewById(R.id.fensi);
			holder.xiaoliang = (TextView) convertView
					.findViewById(R.id.xiaoliang);
			holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			holder.dianpuimage = (ImageView) convertView
					.findViewById(R.id.dianpuimage);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.dianpu = (RelativeLayout) convertView
					.findViewById(R.id.dianpu);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only the values "0" and "1" restyle the button; any other value leaves whatever a
		// recycled row last showed. Padding is set after setBackgroundResource because a new
		// background can replace the view's padding.
		if ("0".equals(list.get(position).getIsAttention())) {
			holder.guanzhu.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(context,
							R.drawable.heart), null, null, null);
			holder.guanzhu
					.setBackgroundResource(R.drawable.orangeyuan1);
			holder.guanzhu.setPadding(JUtils.dip2px(10),
					JUtils.dip2px(5), JUtils.dip2px(10),
					JUtils.dip2px(5));
			holder.guanzhu.setText("关注");
		} else if ("1".equals(list.get(position).getIsAttention())) {
			holder.guanzhu.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(context,
							R.drawable.heart1), null, null, null);
			holder.guanzhu
					.setBackgroundResource(R.drawable.blueyuan2);
			holder.guanzhu.setPadding(JUtils.dip2px(10),
					JUtils.dip2px(5), JUtils.dip2px(10),
					JUtils.dip2px(5));
			holder.guanzhu.setText("已关注");
		}
		goods = list.get(position).getGoodsList();
		// Image sizes are scaled from a 1080px-wide design
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		// Each ImageView's existing RelativeLayout params are edited in place and set back, so the
		// cast needs these views to sit in a RelativeLayout.
		LayoutParams para = (LayoutParams) holder.dianpuimage
				.getLayoutParams();
		// Integer division drops the fraction: on a 720px-wide screen the logo becomes
		// 720*130/1080 = 86px square.
		para.height = displayWidth * 130 / 1080;
		para.width = displayWidth * 130 / 1080;
		holder.dianpuimage.setLayoutParams(para);
		para = (LayoutParams) holder.image1.getLayoutParams();
		para.height = displayWidth * 334 / 1080;
		para.width = displayWidth * 400 / 1080;
		holder.image1.setLayoutParams(para);
		// image2 copies image1's computed size, so both small thumbnails stay the same; at 720px
		// that is 266 wide by 222 high.
		int a = para.height;
		int b = para.width;
		para = (LayoutParams) holder.image2.getLayoutParams();
		para.height = a;
		para.width = b;
		holder.image2.setLayoutParams(para);
		para = (LayoutParams) holder.image3.getLayoutParams();
		// image3 is the large tile, about twice the small ones: 453 wide by 445 high on a 720px
		// screen.
		para.height = displayWidth * 668 / 1080;
		para.width = displayWidth * 680 / 1080;
		holder.image3.setLayoutParams(para);
		// An empty or null URL falls back to the moren2 placeholder; otherwise the relative path
		// is appended to Consts.img_url. A new BitmapUtils is created for this bind, as for each
		// goods image below.
		if (!"".equals(list.get(position).getImgUrl())
				&& list.get(position).getImgUrl() != null) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.dianpuimage, Consts.img_url
					+ list.get(position).getImgUrl());
		} else {
			holder.dianpuimage.setImageDrawable(ContextCompat.getDrawable(
					context, R.drawable.moren2));
		}
		// A null or empty name shows as a blank label rather than the text "null".
		String name = "";
		if (!"".equals(list.get(position).getShopName())
				&& list.get(position).getShopName() != null) {
			name = list.get(position).getShopName();
		}
		holder.dianpuname.setText(name);
		String fensi = "";
		if (!"".equals(list.get(position).getFansCount())
				&& list.get(position).getFansCount() != null) {
			// Counts above 9999 are shown in units of ten thousand using integer division, e.g.
			// 25000 gives 粉丝:2万人 while 9999 stays 粉丝:9999人. A non-numeric count makes parseInt
			// throw NumberFormatException.
			if (Integer.parseInt(list.get(position).getFansCount()) > 9999) {
				fensi = "粉丝:" + Integer.parseInt(list.get(position).getFansCount()) / 10000 + "万人";
			} else {
				fensi = "粉丝:" + list.get(position).getFansCount() + "人";
			}
		} else {
			fensi = "粉丝:0人";
		}
		holder.fensi.setText(fensi);
		String xiaoliang = "";
		// A missing sales count displays as 0; otherwise the raw string is shown without parsing.
		if (!"".equals(list.get(position).getSaleCount())
				&& list.get(position).getSaleCount() != null) {
			xiaoliang = "销量:" + list.get(position).getSaleCount();
		} else {
			xiaoliang = "销量:0";
		}
		holder.xiaoliang.setText(xiaoliang);
		// With no goods, all three thumbnails and prices are removed from the layout.
		if (goods.size() < 1) {
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			holder.text1.setVisibility(View.GONE);
			holder.text2.setVisibility(View.GONE);
			holder.text3.setVisibility(View.GONE);
		} else {
			// Each index overwrites what earlier indices set for later slots, so the final state
			// depends on the count. One good shows only slot 1. Two goods leave image3 INVISIBLE
			// so its space stays. Three show all slots, and goods past the third are ignored.
			for (int i = 0; i < goods.size(); i++) {
				switch (i) {
				case 0:
					// Only an empty string selects the moren1 placeholder; an empty price hides
					// text1 with GONE.
					if ("".equals(goods.get(0).getGoodsImgUrl())) {
						holder.image1.setVisibility(View.VISIBLE);
						holder.image1.setImageDrawable(ContextCompat
								.getDrawable(context, R.drawable.moren1));
					} else {
						holder.image1.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(holder.image1, Consts.img_url
								+ goods.get(0).getGoodsImgUrl());
					}
					holder.image2.setVisibility(View.GONE);
					holder.image3.setVisibility(View.GONE);
					if ("".equals(goods.get(0).getGoodsPrice())) {
						holder.text1.setVisibility(View.GONE);
					} else {
						holder.text1.setVisibility(View.VISIBLE);
						String price = "￥" + goods.get(0).getGoodsPrice();
						holder.text1.setText(price);
					}
					holder.text2.setVisibility(View.GONE);
					holder.text3.setVisibility(View.GONE);
					break;
				case 1:
					if ("".equals(goods.get(1).getGoodsImgUrl())) {
						holder.image2.setVisibility(View.VISIBLE);
						holder.image2.setImageDrawable(ContextCompat
								.getDrawable(context, R.drawable.moren1));
					} else {
						holder.image2.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(holder.image2, Consts.img_url
								+ goods.get(1).getGoodsImgUrl());
					}
					holder.image3.setVisibility(View.INVISIBLE);
					if ("".equals(goods.get(1).getGoodsPrice())) {
						// With two goods an empty price uses INVISIBLE, so the row keeps its
						// height, unlike slot 1, which uses GONE.
						holder.text2.setVisibility(View.INVISIBLE);
					} else {
						holder.text2.setVisibility(View.VISIBLE);
						String price = "￥" + goods.get(1).getGoodsPrice();
						holder.text2.setText(price);
					}
					holder.text3.setVisibility(View.GONE);
					break;
				case 2:
					// The large slot falls back to moren2 rather than moren1.
					if ("".equals(goods.get(2).getGoodsImgUrl())) {
						holder.image3.setVisibility(View.VISIBLE);
						holder.image3.setImageDrawable(ContextCompat
								.getDrawable(context, R.drawable.moren2));
					} else {
						holder.image3.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(holder.image3, Consts.img_url
								+ goods.get(2).getGoodsImgUrl());
					}
					if ("".equals(goods.get(2).getGoodsPrice())) {
						holder.text3.setVisibility(View.INVISIBLE);
					} else {
						holder.text3.setVisibility(View.VISIBLE);
						String price1 = "￥" + goods.get(2).getGoodsPrice();
						holder.text3.setText(price1);
					}
					break;
				}
			}
		}
		// Listeners are reattached on each bind and read the goods list only when tapped. The
		// index 0, 1 or 2 matches the tapped slot.
		holder.image1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", list.get(position).getGoodsList()
						.get(0).getGoodsId());
				context.startActivity(intent);
			}
		});
		holder.image2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", list.get(position).getGoodsList()
						.get(1).getGoodsId());
				context.startActivity(intent);
			}
		});
		holder.image3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", list.get(position).getGoodsList()
						.get(2).getGoodsId());
				context.startActivity(intent);
			}
		});
		// Tapping the shop header opens DianPuActivity with the item's shopId.
		holder.dianpu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,DianPuActivity.class);
				intent.putExtra("shopId", list.get(position).getShopId());
				context.startActivity(intent);
			}
		});
		// Reattaches the follow listener with this row's holder and position, replacing the one a
		// recycled row carried.
		listen(holder, position);
		return convertView;
	}

	/**
	 * Views of one row, looked up once and cached in the row's tag.
	 */
	static class Holder {
		TextView dianpuname, fensi, xiaoliang, guanzhu, text1, text2, text3;
		ImageView dianpuimage, image1, image2, image3;
		RelativeLayout dianpu;
	}
	private void listen(final Holder holder, final int position) {
		holder.guanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The client is built on the first tap and then shared by every row's requests.
				if (http == null) {
					http = new HttpUtils();
				}
				RequestParams params = new RequestParams();
				// The dialog is shown before the login check, and the not-logged-in branch hides
				// it again.
				alertDialogUtil.show();
				// The login check decides between sending the request and opening
				// StoreLoginActivity.
				if (ToolApplication.checkUserLogin()) {
					String userId = ToolApplication.getUser_2().getId();
					params.addBodyParameter("userId", userId);
					params.addBodyParameter("id",
							list.get(position).getShopId());
					// type is always "0" here. addOrDelete asks to add (1) when the shop is not
					// followed and to remove (0) when it is. If isAttention is neither value, no
					// addOrDelete parameter is sent.
					params.addBodyParameter("type", "0");
					if ("0".equals(list.get(position).getIsAttention())) {
						params.addBodyParameter("addOrDelete", "1");
					} else if ("1".equals(list.get(position).getIsAttention())) {
						params.addBodyParameter("addOrDelete", "0");
					}
					http.send(HttpMethod.POST, Consts.Guanzhu_url, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									// Both callbacks hide the dialog before doing anything else.
									alertDialogUtil.hide();
									ToastUtil.show(context, R.string.http);
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									alertDialogUtil.hide();
									try {
										JSONObject json = new JSONObject(
												arg0.result);
										String result = json
												.optString("result");
										String msg = json.optString("message");
										// Only result "success" changes state; any other result
										// just toasts the server message and leaves the flag
										// unchanged.
										if ("success".equals(result)) {
											ToastUtil.show(context, msg);
											// The flag is flipped from its value at reply time.
											// notifyDataSetChanged then rebinds the row, and
											// getView replaces the text set here with the styling
											// for "0" or "1".
											if ("0".equals(list
													.get(position)
													.getIsAttention())) {
												list.get(position)
														.setIsAttention("1");
												holder.guanzhu.setText("+关注");
											} else {
												list.get(position)
														.setIsAttention("0");
												holder.guanzhu
														.setText("已关注");
											}
											notifyDataSetChanged();
										} else {
											ToastUtil.show(context, msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					// When no user is logged in, the dialog shown above is dismissed and the login
					// screen opens; no request is sent.
					alertDialogUtil.hide();
					Intent intent = new Intent(context,
							StoreLoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

}
