/*
 * Lists messages with their time, title, description and an unread marker. Tapping a row's detail
 * area posts the user id, the adapter's type and the message id to Consts.Yidu_url while a loading
 * dialog shows. A JSON reply whose result is "success" opens MyWebView with the message title and
 * a page on Consts.Myxiao_url carrying the message id as the id query parameter. Any other result
 * toasts the reply's message, and the HttpUtils is created on the first tap and shared by all
 * rows.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.MyWebView;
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

public class XiaoXiAdapter extends BaseAdapter {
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
	public XiaoXiAdapter(Context context) {
		this.context = context;
	}

	public XiaoXiAdapter(Context context, List<Xiaoxi> listData, String type) {
		this.context = context;
		this.listData = listData;
		alertDialogUtil = new AlertDialogUtil(context);
		this.type = type;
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
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	static class ViewHolder {
		TextView riqi, biaoti, content, weidu;
		RelativeLayout xiangqing;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_xiaoxi,
					null);
			viewHolder = new ViewHolder();
			viewHolder.riqi = (TextView) view.findViewById(R.id.riqi);
			viewHolder.biaoti = (TextView) view.findViewById(R.id.biaoti);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			viewHolder.weidu = (TextView) view.findViewById(R.id.weidu);
			viewHolder.xiangqing = (RelativeLayout) view
					.findViewById(R.id.xiangqing);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Captured final for the click listener; since the listener is replaced on every bind, a
		// recycled row always acts on the message it currently shows.
		final Xiaoxi xiaoxi = listData.get(position);

		viewHolder.riqi.setText(listData.get(position).getTime());
		viewHolder.biaoti.setText(listData.get(position).getTitle());
		viewHolder.content.setText(listData.get(position).getDescr());

		// Only the exact string "0" marks a message unread, and getIsRead must not return null
		// because equals is called on it. Any other value clears the label, which also wipes a
		// recycled row's old marker.
		if (listData.get(position).getIsRead().equals("0")) {
			viewHolder.weidu.setText("未读");
		} else {
			viewHolder.weidu.setText("");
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
										
										Intent intent = new Intent(context,MyWebView.class);
										intent.putExtra("title", xiaoxi.getTitle());
										// Example: id "42" gives Consts.Myxiao_url followed by
										// "?id=42"; the id is appended as it is, with no URL
										// encoding.
										intent.putExtra("url", Consts.Myxiao_url+"?id="+xiaoxi.getId());
										context.startActivity(intent);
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
