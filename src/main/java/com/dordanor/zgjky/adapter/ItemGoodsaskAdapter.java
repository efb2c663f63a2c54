/*
 * Binds consultation entries to list rows, each showing a question, an answer and two vote counts,
 * and sends a satisfied or dissatisfied vote for an entry to the server. getView builds or reuses
 * a row and passes it to initializeViews, whose click listeners call consultEdit. A successful
 * reply increments the count inside the shared objects list and redraws through updateAdapter. The
 * list mutators never notify the view themselves, so callers must call updateAdapter after
 * changing data.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.AskListEntity;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemGoodsaskAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * Backing list used by every method. getAdapterData returns this live list rather than a copy,
	 * so edits made through it appear on the next redraw.
	 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemGoodsaskAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is ignored before the clear is considered, so appendData(null, true) leaves the
	 * list untouched. Otherwise a true flag replaces the whole list with this one item.
	 */
	public void appendData(T object, boolean flag) {
		if (object == null)
			return;
		if (flag) {
			objects.clear();
		}
		objects.add(object);
	}

	public void addendData(List<T> objects, boolean flag) {
		if (objects == null)
			return;
		if (flag) {
			this.objects.clear();
		}
		this.objects.addAll(objects);
	}

	public void appendDataTop(T object, boolean flag) {
		if (object == null)
			return;

		if (flag) {
			objects.clear();
		}
		objects.add(0, object);
	}

	/**
	 * The top variants insert at index 0, and the batch keeps its own order: putting [a, b] in
	 * front of [c] gives [a, b, c].
	 */
	public void addendDataTop(ArrayList<T> objects, boolean flag) {
		if (objects == null)
			return;
		if (flag) {
			this.objects.clear();
		}
		this.objects.addAll(0, objects);
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts whenever items are inserted above
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A row is inflated only when no recycled view is offered. The holder stored as the
			// tag saves repeated findViewById calls when the row is reused.
			view = layoutInflater.inflate(R.layout.item_goodsask, null);
			view.setTag(new ViewHolder(view));
		}
		// URLDecoder.decode declares a checked exception, which is caught here. UTF-8 is a charset
		// every Java platform must support, so this catch is not expected to run.
		try {
			initializeViews((T) getItem(position), (ViewHolder) view.getTag(),
					position);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return view;
	}

	private void initializeViews(T object, ItemGoodsaskAdapter<T>.ViewHolder holder, final int position) throws UnsupportedEncodingException {
		// Items must be AskListEntity. Any other T fails here with a ClassCastException.
		final AskListEntity entity = (AskListEntity) object;
		// Question and answer arrive URL-encoded. The "+" becomes a space and each %xx sequence is
		// decoded as UTF-8, so "a+b%21" shows as "a b!".
		holder.question.setText(URLDecoder.decode(entity.getQuestion(),"utf-8"));
		holder.answer.setText(URLDecoder.decode(entity.getAnswer(),"utf-8"));
		holder.left.setText("满意("+entity.getSatisfiedCount()+")");
		holder.right.setText("不满意("+entity.getResentfulCount()+")");
		// Listeners are set again on every bind, so a recycled row always votes for the entity it
		// currently shows. Here "1" means satisfied and "0" means dissatisfied.
		holder.left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				consultEdit(entity.getConsultId(), "1",position);
			}
		});
		holder.right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				consultEdit(entity.getConsultId(), "0",position);
			}
		});
	}
	private void consultEdit(String consultId, final String editType, final int position) {
		final HashMap<String, String> map = new HashMap<>();
		// Without a login no request is sent, and the login screen is opened instead.
		if (!ToolApplication.checkUserLogin()) {
			//还没登录
			context.startActivity(new Intent(context,StoreLoginActivity.class));
			return;
		}
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("consultId", consultId);
		map.put("editType", editType+"");
		XUtil.Post(Urls.GOODSDETAIL_ASKLIST_CONTRL, map, new MyCallBack<NetEntity<String>>() {
			@Override
			public void onSuccess(NetEntity<String> entity) {
				super.onSuccess(entity);
				// The server's message is shown whether or not the vote was accepted.
				Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
				// Counts are stored as strings, so the matching count is parsed, incremented and
				// written back, turning "4" into "5". The entry is found by the position captured
				// when the row was bound.
				if ("success".equals(entity.getResult())) {
					//成功
					if ((editType).equals("0")) {
						//不满意
						((AskListEntity) objects.get(position)).setResentfulCount(Integer.valueOf(((AskListEntity) objects.get(position)).getResentfulCount()) + 1 + "");
					} else {
						//满意
						((AskListEntity) objects.get(position)).setSatisfiedCount(Integer.valueOf(((AskListEntity) objects.get(position)).getSatisfiedCount()) + 1 + "");
					}
				}
				// The list is redrawn after every reply, even when the result was not "success".
				updateAdapter();
			}
		});

	}

	protected class ViewHolder {
		private TextView question,answer,left,right;
		private LinearLayout answerLay;

		public ViewHolder(View view) {
		question= (TextView) view.findViewById(R.id.question);
			answerLay= (LinearLayout) view.findViewById(R.id.answerLay);
			answer= (TextView) view.findViewById(R.id.answer);
			right = (TextView) view.findViewById(R.id.right);
			left = (TextView) view.findViewById(R.id.left);
		}
	}
}
