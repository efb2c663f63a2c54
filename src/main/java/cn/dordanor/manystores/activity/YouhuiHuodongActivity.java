/*
 * Shows a paged list of messages of the type given in the intent, held in allvelist, which the
 * adapter shares. Each load queues an AbTaskItem. Its get method fetches page pageNum into a list
 * local to that call. Its update method then merges that list into allvelist and refreshes the
 * view. page holds the last page that returned data, so load-more asks for page + 1 and refresh
 * restarts at 1.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YouhuiHuodongAdapter;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 优惠活动：分页列出 "type" 这一类消息，下拉刷新、上拉加载更多；点开时由 YouhuiHuodongAdapter
 * 标记已读并打开店铺、商品或秒杀。
 */
public class YouhuiHuodongActivity extends Activity {
	private AbPullListView list;
	private YouhuiHuodongAdapter adapter;
	/**
	 * The adapter holds this same list, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private final List<Xiaoxi> allvelist = new ArrayList<Xiaoxi>();
	private AlertDialogUtil alertDialogUtil;
	private final AbTaskQueue mAbTaskQueue = AbTaskQueue.getInstance();
	private String type = "";
	/**
	 * Starts at 1 and advances only when a page returns data.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuihuodong);
		alertDialogUtil = new AlertDialogUtil(this);
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.title)).setText("优惠活动");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new YouhuiHuodongAdapter(this, allvelist, type);
		list.setAdapter(adapter);
		list.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				load(1);
			}

			@Override
			public void onLoadMore() {
				load(page + 1);
			}
		});
		// The dialog is shown only for the first load, but update hides it after every load.
		alertDialogUtil.show();
		load(1);
	}

	/** 取第 pageNum 页：第 1 页替换列表，之后的页追加；空页时提示没有更多 */
	private void load(final int pageNum) {
		// A new list for each call, so two loads in flight do not mix their results.
		final List<Xiaoxi> velist = new ArrayList<Xiaoxi>();
		AbTaskItem item = new AbTaskItem();
		item.listener = new AbTaskListener() {
			@Override
			public void get() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("page", pageNum + ""));
				params.add(new BasicNameValuePair("userId", ToolApplication.getUser_2().getId()));
				params.add(new BasicNameValuePair("type", type));
				String result = WebUtitle.doPost(params, Consts.Xiaoxiliebiao_url);
				// A "-5" result is not parsed, which leaves velist empty.
				if (!"-5".equals(result)) {
					XitongXiaoxi xitongXiaoxi = GsonUtils.JsonToBean(result, XitongXiaoxi.class);
					// A result other than "success", or a null info, also leaves velist empty.
					if ("success".equals(xitongXiaoxi.getResult()) && xitongXiaoxi.getInfo() != null) {
						velist.addAll(xitongXiaoxi.getInfo());
					}
				}
			}

			@Override
			public void update() {
				// Page 1 clears the list first, so a refresh replaces the list instead of
				// appending.
				if (pageNum == 1) {
					allvelist.clear();
				}
				// If a later page is empty, a toast appears and page stays the same. For example,
				// with page 3 shown and page 4 empty, page stays 3, so the next load-more asks for
				// 4 again. An empty page 1 shows no toast and sets page to 1.
				if (velist.isEmpty() && pageNum > 1) {
					ToastUtil.show(YouhuiHuodongActivity.this, "暂无数据！");
				} else {
					page = pageNum;
				}
				allvelist.addAll(velist);
				adapter.notifyDataSetChanged();
				alertDialogUtil.hide();
				// Both indicators are stopped because this one method serves both refresh and
				// load-more.
				list.stopRefresh();
				list.stopLoadMore();
			}
		};
		mAbTaskQueue.execute(item);
	}
}
