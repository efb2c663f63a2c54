/*
 * Shows one row per order with its order number, shop name, a nested list of the order's goods
 * and, by the propose state, either a complaint button or the complaint and its reply. Callers
 * fill the objects list with the append methods, then call updateAdapter to redraw. getView
 * inflates or reuses a row, caches its views in a ViewHolder tag, and initializeViews binds an
 * ItemAdviceEntity to them. The complaint button opens a dialog whose submit action URL-encodes
 * the typed text and hands it to submit, which posts it with the user and order ids.
 */
package com.dordanor.zgjky.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ItemAdviceEntity;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemAdviceAdapter<T> extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private Context context;
	/**
	 * Backs getCount and getItem; the append and clear methods change it without notifying, so
	 * call updateAdapter after each batch of changes.
	 */
	private List<T> objects = new ArrayList<T>();

	public ItemAdviceAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null object is ignored even when isNewList is true, so the old rows stay; otherwise
	 * isNewList clears the list before the object goes on the end.
	 */
	public void appendData(final T object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.add(object);
	}

	/**
	 * Adds the elements in their given order; a null list leaves the data as it was, but null
	 * elements inside a list are kept.
	 */
	public void addendData(final List<T> object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.addAll(object);
	}

	// 最顶上插入
	public void appendDataTop(final T object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		// Inserting at index 0 reverses arrival order: appending A and then B gives [B, A].
		objects.add(0, object);
	}

	public void addendDataTop(final ArrayList<T> object, final boolean isNewList) {
		if (object == null) {
			return;
		}
		if (isNewList) {
			objects.clear();
		}
		objects.addAll(0, object);
	}

	public void updateAdapter() {
		notifyDataSetChanged();// 更新适配器
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(final int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is just the position, so an item's id shifts when rows are inserted at the top.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as a tag, so only a freshly inflated row
		// builds one; both cases read the holder back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_advice, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// initializeViews URL-decodes text and so declares UnsupportedEncodingException; here it
		// is only logged.
		try {
			initializeViews((T) this.getItem(position), (ViewHolder) convertView.getTag());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder) throws UnsupportedEncodingException {
		// Every item must be an ItemAdviceEntity, or this cast throws ClassCastException.
		final ItemAdviceEntity entity = (ItemAdviceEntity) object;
		holder.dingdannumValue.setText(entity.getOrderNum());
		holder.left.setText(entity.getShopName());
		// The state string is parsed as an integer and must hold digits: 0 shows only the
		// complaint button, 1 hides it and shows the stored complaint and reply.
		switch (Integer.valueOf((entity.getProposeState()))) {
		case 0:
			holder.state.setVisibility(View.GONE);
			holder.questionLay.setVisibility(View.GONE);
			holder.answerLay.setVisibility(View.GONE);
			holder.right.setVisibility(View.VISIBLE);
			break;

		case 1:
			holder.state.setVisibility(View.VISIBLE);
			holder.questionLay.setVisibility(View.GONE);
			holder.answerLay.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			// Each text block shows only when its field is non-empty; the reply check runs second,
			// so when both are present the label ends as the replied text.
			if (!TextUtils.isEmpty(entity.getPropose())) {
				holder.questionLay.setVisibility(View.VISIBLE);
				// Stored text is UTF-8 URL-encoded, the form submit sends: "a+b%21" decodes to "a
				// b!".
				holder.question.setText(URLDecoder.decode(entity.getPropose(), "utf-8"));
				holder.state.setText("未答复");
			}
			if (!TextUtils.isEmpty(entity.getProposeAnswer())) {
				holder.answerLay.setVisibility(View.VISIBLE);
				holder.answer.setText(URLDecoder.decode(entity.getProposeAnswer(), "utf-8"));
				holder.state.setText("已答复");
			}
			break;
		}
		// A new nested adapter is built on every bind and replaces the one on a reused MyListView.
		ItemAdviceItemAdapter<ItemAdviceEntity.GoodsListBean> adapter = new ItemAdviceItemAdapter<ItemAdviceEntity.GoodsListBean>(context);
		adapter.addendData(entity.getGoodsList(), true);
		holder.myListView.setAdapter(adapter);
		holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", entity.getGoodsList().get(position).getGoodsId());
				context.startActivity(intent);
			}
		});

		holder.right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				LayoutInflater lif_ = LayoutInflater.from(context);
				// The views wired below all come from outerView, which becomes the window content
				// after show(); their texts turn the dialog_tuikuan layout into a complaint form.
				final View outerView = lif_.inflate(R.layout.dialog_tuikuan, null);
				// The adapter's context must be an Activity here, or this cast fails when the
				// button is tapped.
				dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_tuikuan, null));
				dlg.show();
				dlg.getWindow().setContentView(outerView);

				TextView fangqi = (TextView) outerView.findViewById(R.id.fangqi);
				final TextView tuikuan = (TextView) outerView.findViewById(R.id.tuikuan);
				TextView dingdanhao = (TextView) outerView.findViewById(R.id.dingdanhao);
				TextView tt = (TextView) outerView.findViewById(R.id.textView1);
				TextView tt2 = (TextView) outerView.findViewById(R.id.textView2);
				tt.setText("投诉建议");
				tt2.setText("问题描述");
				fangqi.setText("取消");
				tuikuan.setText("提交");
				final EditText yuanyin = (EditText) outerView.findViewById(R.id.editText1);
				dingdanhao.setText("");
				fangqi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

				tuikuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes before the check, so blank or whitespace-only input
						// shows the toast and the typed text is gone.
						dlg.dismiss();
						String content;
						try {
							if (TextUtils.isEmpty(yuanyin.getText().toString().trim())) {
								Toast.makeText(context, "请填写原因", Toast.LENGTH_SHORT).show();
								return;
							}
							// Trimmed text is encoded as UTF-8, so "a b!" is sent as "a+b%21".
							content = URLEncoder.encode(yuanyin.getText().toString().trim(), "utf-8");
							submit(entity.getOrderId(), content);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Posts userId, orderId and the already encoded propose text to Urls.PROPOSEORDER. Only the
	 * list form of onSuccess has a body: it shows the server message and sends a broadcast with a
	 * fixed action string.
	 */
	private void submit(String orderid, String reason) {
		new AlertDialogUtil(context).show();
		Map<String, String> map = new HashMap<>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderId", orderid);
		map.put("propose", reason);
		ConnectNet.postForArray(Urls.PROPOSEORDER, map, String.class, new ConnectInterface<String>() {
			@Override
			public void onSuccess(NetEntity entity, String object) {

			}

			@Override
			public void onSuccess(NetListEntity entity, List<String> object) {
				new AlertDialogUtil(context).hide();
				Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
				ToastUtil.show(context, entity.getMessage());
				Intent intent = new Intent("fsafsd");
				context.sendBroadcast(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				new AlertDialogUtil(context).hide();
			}
		});
	}

	protected class ViewHolder {
		// 投诉问题和投诉答复布局
		private LinearLayout answerLay;
		private LinearLayout questionLay;
		// right - 投诉按钮
		private TextView left, right;
		private TextView state;
		//question 投诉， answer 答复
		private TextView question, answer;
		private TextView dingdannumTxt;
		private TextView dingdannumValue;
		private MyListView myListView;

		public ViewHolder(final View view) {
			answerLay = (LinearLayout) view.findViewById(R.id.answerLay);
			questionLay = (LinearLayout) view.findViewById(R.id.questionLay);
			dingdannumTxt = (TextView) view.findViewById(R.id.dingdannum_txt);
			dingdannumValue = (TextView) view.findViewById(R.id.dingdannum_value);
			myListView = (MyListView) view.findViewById(R.id.myListView);
			right = (TextView) view.findViewById(R.id.right);
			left = (TextView) view.findViewById(R.id.left);
			state = (TextView) view.findViewById(R.id.state);
			question = (TextView) view.findViewById(R.id.question);
			answer = (TextView) view.findViewById(R.id.answer);
		}
	}
}
