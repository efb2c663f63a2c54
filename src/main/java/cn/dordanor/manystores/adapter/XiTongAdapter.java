/*
 * Lists system messages: each row shows a message's time and title and fills a nested ListView
 * with an XiTongtwoAdapter over that message's goods info. Tapping a row's detail area posts the
 * user id, the adapter's type and the message id to Consts.Yidu_url while a loading dialog shows.
 * If the JSON reply's result is "success", it opens OrderDetailActivity with the message id as
 * orderId; any other result toasts the reply's message. One HttpUtils, created on the first tap,
 * serves every row.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiTongAdapter extends BaseAdapter {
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
	public XiTongAdapter(Context context) {
		this.context = context;
	}

	public XiTongAdapter(Context context, List<Xiaoxi> listData, String type) {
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
		ListView list;
		RelativeLayout xiangqing;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_xitongxiaoxi, null);
			viewHolder = new ViewHolder();
			viewHolder.riqi = (TextView) view.findViewById(R.id.riqi);
			viewHolder.biaoti = (TextView) view.findViewById(R.id.biaoti);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			viewHolder.xiangqing = (RelativeLayout) view
					.findViewById(R.id.xiangqing);
			viewHolder.list = (ListView) view.findViewById(R.id.list);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Captured final for the click listener; the listener is set again on every bind, so a
		// recycled row always sends the message it currently shows.
		final Xiaoxi xiaoxi = listData.get(position);

		viewHolder.riqi.setText(listData.get(position).getTime());
		viewHolder.biaoti.setText(listData.get(position).getTitle());

		// A new nested adapter is built on every bind, so the inner list always matches the
		// message at this position.
		viewHolder.list.setAdapter(new XiTongtwoAdapter(context,
				listData.get(position).getGoodsInfo()));

		viewHolder.xiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created on the first tap and then shared by all rows.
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
									// reply without result takes the toast branch, possibly with
									// an empty message.
									String result = json.optString("result");
									String message = json.optString("message");

									if ("success".equals(result)) {
										Intent itent = new Intent(context,
												OrderDetailActivity.class);
										// The order id is read from listData by position when the
										// response arrives, not from the captured xiaoxi.
										itent.putExtra("orderId",
												listData.get(position).getId());
										context.startActivity(itent);
									} else {
										ToastUtil.show(context, message);
									}
								} catch (JSONException e) {
									// The dialog is already hidden, so an unparsable reply only
									// logs the stack trace and the screen stays as it is.
									e.printStackTrace();
								}
							}
						});
			}
		});
		return view;
	}

	private XiTongtwoAdapter adapter;

}
