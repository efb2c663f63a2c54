/*
 * Builds the rows of a red-packet list, one per shop. Each row shows the shop image and name, the
 * packet amount, and up to three of the shop's goods with new and struck-through old prices.
 * getView fills a cached ViewHolder from listData, sizes the images from the screen width, and
 * sets every click listener again on each call, so a recycled row acts on its current position.
 * Tapping the claim area posts the user, packet and shop ids when a user is logged in, and
 * otherwise opens the login screen. A successful reply opens a dialog that can lead to the shop
 * page, and every row shares one HttpUtils and one progress dialog.
 */
package cn.dordanor.manystores.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Hongbao;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包派送页面adapter
 */
public class HongBaoAdapter extends BaseAdapter {
	/**
	 * Used to inflate views, read resources, show toasts and start activities; the success dialog
	 * casts it to Activity, so it must be one when a claim succeeds.
	 */
	private Context context;

	/**
	 * Holds the last size that getCount reported; nothing else reads it.
	 */
	private int count = 0;
	/**
	 * Rows to show; getCount treats null as an empty list.
	 */
	private List<Hongbao> listData;

	/**
	 * Created on the first claim tap and then reused for every later claim from any row.
	 */
	private HttpUtils http;
	/**
	 * Progress dialog shown while a claim request runs; only the two-argument constructor creates
	 * it.
	 */
	private AlertDialogUtil alertDialogUtil;

	/**
	 * Leaves listData and the progress dialog null, so getCount reports 0 and no row is built.
	 */
	public HongBaoAdapter(Context context2){
		this.context=context2;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so changes to that list appear after
	 * notifyDataSetChanged; it also creates the progress dialog that claims use.
	 */
	public HongBaoAdapter(Context context, List<Hongbao> list) {
		super();
		this.context = context;
		this.listData = list;
		alertDialogUtil = new AlertDialogUtil(context);
	}

	@Override
	public int getCount() {
		if (listData == null) {
			count = 0;
		} else {
			count = listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the Hongbao itself; with a null list this throws NullPointerException.
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;

		// For a new row view, inflate the layout and store the found child views in a ViewHolder
		// tag; a recycled view takes the holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbaopaisong, null);
			holder = new ViewHolder();
			holder.dianpuimage = (ImageView) convertView.findViewById(R.id.dianpuimage);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);

			holder.dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
			holder.hongbao = (TextView) convertView.findViewById(R.id.hongbao);
			holder.newprice1 = (TextView) convertView.findViewById(R.id.newprice1);
			holder.oldprice1 = (TextView) convertView.findViewById(R.id.oldprice1);
			// Set only when the row is inflated; the strike-through flag stays on the TextView
			// when the row is recycled.
			holder.oldprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.newprice2 = (TextView) convertView.findViewById(R.id.newprice2);
			holder.oldprice2 = (TextView) convertView.findViewById(R.id.oldprice2);
			holder.oldprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.newprice3 = (TextView) convertView.findViewById(R.id.newprice3);
			holder.oldprice3 = (TextView) convertView.findViewById(R.id.oldprice3);
			holder.oldprice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.dianji = (RelativeLayout) convertView.findViewById(R.id.dianji);
			holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			holder.layout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);
			holder.dianpu = (RelativeLayout) convertView.findViewById(R.id.dianpu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sizes are computed again on every bind from the screen width in pixels; the shop image
		// is width*130/1080 square, e.g. 1080 px gives 130 and 720 px gives 86, and multiplying
		// first keeps integer division from losing precision.
		int phoneWidth = context.getResources().getDisplayMetrics().widthPixels;
		LayoutParams params = (LayoutParams) holder.dianpuimage.getLayoutParams();
		params.width = params.height = phoneWidth * 130 / 1080;
		holder.dianpuimage.setLayoutParams(params);

		LayoutParams params1 = (LayoutParams) holder.image1.getLayoutParams();
		// The three goods images share the width less 40 px, e.g. (1080 - 40) / 3 = 346 px square.
		int size = (phoneWidth - 40) / 3;
		params1.height = size;
		params1.width = size;
		holder.image1.setLayoutParams(params1);

		LayoutParams params2 = (LayoutParams) holder.image2.getLayoutParams();
		params2.height = size;
		params2.width = size;
		holder.image2.setLayoutParams(params2);
		LayoutParams params3 = (LayoutParams) holder.image3.getLayoutParams();
		params3.height = size;
		params3.width = size;
		holder.image3.setLayoutParams(params3);

		// Final so that the goods click handlers created below read this row's goods.
		final List<Goods> list = listData.get(position).getGoodsInfo();

		// An empty shop image URL shows the default drawable; otherwise the URL is appended to
		// Consts.img_url and loaded through a new BitmapUtils.
		if ("".equals(listData.get(position).getShopInfo().getShopImgUrl())
				|| listData.get(position).getShopInfo().getShopImgUrl() == null) {
			holder.dianpuimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
		}else {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.dianpuimage, Consts.img_url + listData.get(position).getShopInfo().getShopImgUrl());
		}

		// The amount below shows ￥0 when the server value is empty or null, and otherwise shows
		// the server text unchanged.
		holder.dianpuname.setText(listData.get(position).getShopInfo().getShopName());
		//设置红包金额
		holder.hongbao.setText( ("".equals(listData.get(position).getPreferentialMoney())||listData.get(position).getPreferentialMoney()==null) ? "￥0" :listData.get(position).getPreferentialMoney());

		// 无商品的情况
		if (list.size() < 1) {
			// No goods: all three images and all six price labels are removed from the layout.
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);

			holder.newprice1.setVisibility(View.GONE);
			holder.oldprice1.setVisibility(View.GONE);
			holder.newprice2.setVisibility(View.GONE);
			holder.newprice3.setVisibility(View.GONE);
			holder.oldprice2.setVisibility(View.GONE);
			holder.oldprice3.setVisibility(View.GONE);

		} else {

			// Walks the goods in order: case 0 first hides slots two and three, then each later
			// case shows its own slot and hides the next. So with two goods, slot three stays
			// hidden. Goods past the third reach default and are not shown.
			for (int i = 0; i < list.size(); i++) {
				switch (i) {
				case 0:
					// An empty image URL keeps slot one visible with the default drawable.
					if ("".equals(list.get(0).getGoodsImgUrl())) {
						holder.image1.setVisibility(View.VISIBLE);
						holder.image1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
					} else {
						holder.image1.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils1 = new BitmapUtils(context);
						bitmapUtils1.display(holder.image1, Consts.img_url + list.get(0).getImgUrl());
					}
					holder.image2.setVisibility(View.INVISIBLE);
					holder.image3.setVisibility(View.INVISIBLE);

					// Both price labels depend on the new price: if it is empty both are removed,
					// otherwise the new and old prices are shown with a ￥ prefix.
					if ("".equals(list.get(0).getGoodsPrice())) {
						holder.newprice1.setVisibility(View.GONE);
					}else {
						holder.newprice1.setVisibility(View.VISIBLE);
						holder.newprice1.setText("￥" + list.get(0).getGoodsPrice());
					}
					if ("".equals(list.get(0).getGoodsPrice())) {
						holder.oldprice1.setVisibility(View.GONE);
					} else {
						holder.oldprice1.setVisibility(View.VISIBLE);
						holder.oldprice1.setText("￥" + list.get(0).getOldPrice());
					}

					// Clears slot two and three prices so a recycled row shows none left over from
					// an item that had more goods.
					holder.newprice2.setVisibility(View.GONE);
					holder.newprice3.setVisibility(View.GONE);
					holder.oldprice2.setVisibility(View.GONE);
					holder.oldprice3.setVisibility(View.GONE);

					break;

				case 1:
					if ("".equals(list.get(1).getGoodsImgUrl())) {
						holder.image2.setVisibility(View.INVISIBLE);
						holder.image2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
					} else {
						holder.image2.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils2 = new BitmapUtils(context);
						bitmapUtils2.display(holder.image2, Consts.img_url + list.get(1).getImgUrl());
					}
					holder.image3.setVisibility(View.INVISIBLE);

					if ("".equals(list.get(1).getGoodsPrice())) {
						// In slots two and three an empty price hides the label with INVISIBLE,
						// which keeps its space in the layout, unlike slot one's GONE.
						holder.newprice2.setVisibility(View.INVISIBLE);
					}else {
						holder.newprice2.setVisibility(View.VISIBLE);
						holder.newprice2.setText("￥" + list.get(1).getGoodsPrice());
					}
					if ("".equals(list.get(1).getGoodsPrice())) {
						holder.oldprice2.setVisibility(View.INVISIBLE);
					} else {
						holder.oldprice2.setVisibility(View.VISIBLE);
						holder.oldprice2.setText("￥" + list.get(1).getOldPrice());
					}

					holder.newprice3.setVisibility(View.GONE);
					holder.oldprice3.setVisibility(View.GONE);

					break;

				case 2:
					if ("".equals(list.get(2).getGoodsImgUrl())) {
						holder.image3.setVisibility(View.INVISIBLE);
						holder.image3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
					} else {
						holder.image3.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils3 = new BitmapUtils(context);
						bitmapUtils3.display(holder.image3, Consts.img_url + list.get(2).getImgUrl());
					}

					if ("".equals(list.get(2).getGoodsPrice())) {
						holder.newprice3.setVisibility(View.INVISIBLE);
					}else {
						holder.newprice3.setVisibility(View.VISIBLE);
						holder.newprice3.setText("￥" + list.get(2).getGoodsPrice());
					}
					if ("".equals(list.get(2).getGoodsPrice())) {
						holder.oldprice3.setVisibility(View.INVISIBLE);
					} else {
						holder.oldprice3.setVisibility(View.VISIBLE);
						holder.oldprice3.setText("￥" + list.get(2).getOldPrice());
					}
					break;

				default:
					break;
				}
			}
		}

		holder.dianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created lazily on the first tap and kept in the field for all rows.
				if (http == null) {
					http = new HttpUtils();
				}
				// The progress dialog is shown only for a logged-in user, and only the request
				// callbacks hide it.
				if (ToolApplication.checkUserLogin()) {
					alertDialogUtil.show();
					RequestParams params = new RequestParams();

					// The form body holds the current user id, this packet's id and its shop id,
					// read at tap time through the captured position.
					params.addBodyParameter("userId", ToolApplication.getUser_2().getId());// 用户ID
					params.addBodyParameter("id", listData.get(position).getId());// ID
					params.addBodyParameter("shopId",listData.get(position).getShopInfo().getShopId());// 店铺ID
				
					// POST to the claim URL; both callbacks hide the progress dialog before
					// anything else.
					http.send(HttpRequest.HttpMethod.POST, Consts.LingHongbao_url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							alertDialogUtil.hide();
							// Network or HTTP failure shows the generic error string.
							ToastUtil.show(context, R.string.http);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							alertDialogUtil.hide();
							JSONObject jsonObject;
							try {
								// The body must be a JSON object; optString returns an empty
								// string for a missing key, so any result other than success shows
								// the message as a toast.
								jsonObject = new JSONObject(arg0.result);
								String result = jsonObject.optString("result");
								String message = jsonObject.optString("message");

								if ("success".equals(result)) {
									
									// The custom content is put on the window only after show(),
									// so it replaces the layout that AlertDialog builds when
									// shown; the buttons found below belong to that view.
									final AlertDialog dlg = new  AlertDialog.Builder(context).create();
									View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu2, null);
									dlg.setView(((Activity)context).getLayoutInflater()
											.inflate(R.layout.dialog_shanchu2, null));
									dlg.show();
									Window window = dlg.getWindow();
									window.setContentView(view);

									TextView queding = (TextView) view.findViewById(R.id.queding);
									// The confirm button becomes "continue claiming" and only
									// dismisses; the cancel button becomes "use now", dismisses
									// and opens this shop's page.
									queding.setText("继续领取");
									queding.setTextColor(0);
									queding.setTextColor(
											context.getResources().getColor(R.color.orange));
									TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
									quxiao.setText("立即使用");

									TextView tv_title = (TextView) view.findViewById(com.jude.utils.R.id.title);
									// The server message becomes the dialog title.
									tv_title.setText(message);

									quxiao.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dlg.dismiss();
											Intent intent = new Intent(context,DianPuActivity.class);
											intent.putExtra("shopId", listData.get(position).getShopInfo().getShopId());
											context.startActivity(intent);
										}
									});
									queding.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dlg.dismiss();
										}
									});
									
								} else {
									// The server refused the claim, and its message is shown as a
									// toast.
									ToastUtil.show(context, message);
								}

							} catch (JSONException e) {
								// A body that is not JSON is only logged; the progress dialog is
								// already hidden.
								e.printStackTrace();
							}
						}
					});
				}else{
					// Not logged in: open the login screen without sending a request or showing
					// the progress dialog.
					Intent intent = new Intent(context,StoreLoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		
		// Tapping the shop header opens the shop page with this row's shop id.
		holder.dianpu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DianPuActivity.class);
				intent.putExtra("shopId", listData.get(position).getShopInfo().getShopId());
				context.startActivity(intent);
			}
		});

		// The goods click handlers index the list directly; the second and third slots do nothing
		// when their item does not exist.
		holder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", list.get(0).getGoodsId());
				context.startActivity(intent);
			}
		});
		holder.layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShangpinDetailActivity2.class);
				if (list.size() < 2) {
					return;
				}
				intent.putExtra("goodsId", list.get(1).getGoodsId());
				context.startActivity(intent);
			}
		});
		holder.layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShangpinDetailActivity2.class);
				if (list.size() < 3) {
					return;
				}
				intent.putExtra("goodsId", list.get(2).getGoodsId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding skips findViewById; dianji carries the claim
	 * handler, dianpu opens the shop, and layout1 to layout3 open the goods slots.
	 */
	static class ViewHolder {
		ImageView dianpuimage;
		ImageView image1;
		ImageView image2;
		ImageView image3;

		TextView dianpuname;
		TextView hongbao;
		TextView newprice1;
		TextView newprice2;
		TextView newprice3;
		TextView oldprice1;
		TextView oldprice2;
		TextView oldprice3;
		RelativeLayout dianji;
		RelativeLayout layout1;
		RelativeLayout layout2;
		RelativeLayout layout3;
		RelativeLayout dianpu;
	}
}
