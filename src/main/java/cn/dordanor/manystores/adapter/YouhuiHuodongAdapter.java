/*
 * Lists promotions with time, title, description and a banner image sized to the full screen width
 * at half that height. Each row loads its image from Consts.img_url plus the item's image path, or
 * falls back to a default drawable. Tapping the detail area posts the user id, the adapter's type
 * and the item id to Consts.Yidu_url behind a loading dialog. On a "success" reply the item's type
 * picks the next screen: "0" a shop, "1" a goods detail, "2" MiaoshaActivity. Any other result
 * toasts the reply's message, and one lazily created HttpUtils serves every row.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.MiaoshaActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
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

public class YouhuiHuodongAdapter extends BaseAdapter {
	private Context context;
	private List<Xiaoxi> listData;
	private int count = 0;

	private HttpUtils http;// 网络请求工具类
	private AlertDialogUtil alertDialogUtil;// 加载数据对话框工具类
	private String type;

	/**
	 * Leaves listData, type and alertDialogUtil null, so getCount reports 0 and the list asks for
	 * no rows.
	 */
	public YouhuiHuodongAdapter(Context context) {
		this.context = context;
	}

	public YouhuiHuodongAdapter(Context context, List<Xiaoxi> listData,
			String type) {
		this.context = context;
		this.listData = listData;
		alertDialogUtil = new AlertDialogUtil(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; the size is also kept in count.
		if (listData == null) {
			count = 0;
		} else {
			count = listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	static class ViewHolder {
		TextView riqi, biaoti, content;
		RelativeLayout xiangqing;
		ImageView item_image;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_youhuihuodong, null);
			viewHolder = new ViewHolder();
			viewHolder.riqi = (TextView) view.findViewById(R.id.riqi);
			viewHolder.biaoti = (TextView) view.findViewById(R.id.biaoti);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			viewHolder.xiangqing = (RelativeLayout) view
					.findViewById(R.id.xiangqing);
			viewHolder.item_image = (ImageView) view
					.findViewById(R.id.item_image);

			// 图片宽度铺满屏幕，高度为宽度的一半
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) viewHolder.item_image
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int width = dm.widthPixels;
			// Example: a screen 1080 pixels wide gives an image 1080 wide and 540 high; the cast
			// to int truncates, so a width of 1081 gives 540.
			para.height = (int) (width * 0.5);
			para.width = width;
			viewHolder.item_image.setLayoutParams(para);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Captured final for the click listener; since the listener is replaced on every bind, a
		// recycled row always acts on the item it currently shows.
		final Xiaoxi xiaoxi = listData.get(position);

		viewHolder.riqi.setText(listData.get(position).getTime());
		viewHolder.biaoti.setText(listData.get(position).getTitle());
		viewHolder.content.setText(listData.get(position).getDescr());
		// "".equals(null) is false, so the null check that follows still routes a null path to the
		// default image.
		if (!"".equals(listData.get(position).getImgUrl())
				&& listData.get(position).getImgUrl() != null) {
			// A new BitmapUtils is built for each bind and loads from Consts.img_url followed by
			// the item's image path.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(viewHolder.item_image, Consts.img_url
					+ listData.get(position).getImgUrl());
		} else {
			// Setting the default image on every empty path also clears a picture left in a
			// recycled row.
			viewHolder.item_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.moren1));
		}

		viewHolder.xiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (http == null) {
					http = new HttpUtils();
				}

				alertDialogUtil.show();
				RequestParams params = new RequestParams();
				// ToolApplication.getUser_2() is dereferenced directly, so a logged-in user must
				// be present when a row is tapped.
				params.addBodyParameter("userId", ToolApplication.getUser_2()
						.getId());
				params.addBodyParameter("infoType", type);
				params.addBodyParameter("infoId", xiaoxi.getId());

				http.send(HttpRequest.HttpMethod.POST, Consts.Yidu_url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// The dialog is hidden in both callbacks, so every finished
								// request dismisses it.
								alertDialogUtil.hide();
								ToastUtil.show(context, R.string.http);
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								alertDialogUtil.hide();

								try {
									JSONObject json = new JSONObject(
											info.result);
									// optString gives an empty string for a missing key, so a
									// reply without result falls to the toast branch.
									String result = json.optString("result");
									String message = json.optString("message");

									if ("success".equals(result)) {
										// The type is read from the captured xiaoxi, while the ids
										// below are read from listData by position when the
										// response arrives. A type other than "0", "1" or "2" does
										// nothing after success.
										if ("0".equals(xiaoxi.getType())) {
											Intent itent = new Intent(context,
													DianPuActivity.class);
											itent.putExtra("shopId",
													listData.get(position)
															.getId());
											context.startActivity(itent);
										} else if ("1".equals(xiaoxi.getType())) {
											Intent intent = new Intent(context,
													ShangpinDetailActivity2.class);
											intent.putExtra("goodsId",
													listData.get(position)
															.getId());
											context.startActivity(intent);
										} else if ("2".equals(xiaoxi.getType())) {
											Intent intent = new Intent(context,
													MiaoshaActivity.class);
											// For type "2" the id must be a decimal integer
											// string; a NumberFormatException from parseInt is not
											// caught by the JSONException handler below.
											intent.putExtra("postion", Integer
													.parseInt(listData.get(
															position).getId()));
											// Tags the launch with "huodong" under the key "lai",
											// alongside the parsed id under "postion".
											intent.putExtra("lai", "huodong");
											context.startActivity(intent);
										}
									} else {
										ToastUtil.show(context, message);
									}
								} catch (JSONException e) {
									// The dialog is already hidden, so an unparsable reply only
									// logs the stack trace.
									e.printStackTrace();
								}
							}
						});

			}
		});
		return view;
	}

}
