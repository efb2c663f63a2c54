/*
 * Lists the current user's messages of the kind named by the "type" intent extra, with
 * pull-to-refresh and load-more paging. Two queued tasks share velist, allvelist and pagenumlook.
 * Each task's get() fetches one page through geat into velist, and its update() copies velist into
 * allvelist, the list the adapter was given, then clears velist. Refresh resets to page 1 and
 * replaces the rows; load-more waits a second, advances the page and appends.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.XiaoXiAdapter;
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
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WodeXiaoxiActivity extends Activity {

	/**
	 * 我的消息列表
	 */
	private AbPullListView list;
	/**
	 * Page just fetched; get() replaces it and update() empties it after copying.
	 */
	private List<Xiaoxi> velist = null;
	/**
	 * 总集合
	 */
	private List<Xiaoxi> allvelist = null;
	/**
	 * 提示
	 */
	private View view;
	private AlertDialogUtil alertDialogUtil;
	private XiaoXiAdapter adapter;
	private HttpUtils http;
	private XitongXiaoxi xitongXiaoxi;
	/**
	 * 当前页
	 */
	int pagenumlook = 1;
	private AbTaskItem item1;
	private AbTaskQueue mAbTaskQueue = null;
	private ImageView back;
	/**
	 * 标题
	 */
	private TextView title;
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodexiaoxi);
		alertDialogUtil = new AlertDialogUtil(WodeXiaoxiActivity.this);
		// Read before initView because the adapter and every request use it; a missing extra
		// leaves it null.
		type = getIntent().getStringExtra("type");
		initView();// 初始化
		inval();// 设置监听

	}

	/**
	 * 获取消息列表
	 * 
	 * @param page
	 *            页数
	 */
	private void geat(int page) {
		BasicNameValuePair page_item = new BasicNameValuePair("page", page + "");
		BasicNameValuePair userId_item = new BasicNameValuePair("userId",
				ToolApplication.getUser_2().getId());
		BasicNameValuePair type_item = new BasicNameValuePair("type", type);
		List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
		parms.add(page_item);
		parms.add(userId_item);
		parms.add(type_item);
		String result = WebUtitle.doPost(parms, Consts.Xiaoxiliebiao_url);
		// A result of "-5" is treated as a failed connection; velist then stays the empty list the
		// caller set, so update adds nothing.
		if (result.equals("-5")) {
			ToastUtil.show(WodeXiaoxiActivity.this, "链接失败");
		} else {
			xitongXiaoxi = GsonUtils.JsonToBean(result, XitongXiaoxi.class);
			// A result other than "success" leaves velist as it was; getInfo() may set it to null,
			// which both update() methods check.
			if ("success".equals(xitongXiaoxi.getResult())) {
				velist = xitongXiaoxi.getInfo();
			} else {
				ToastUtil.show(WodeXiaoxiActivity.this, "暂无数据！");
			}

		}

	}

	public void initView() {
		// Hidden only by an update(), so the first refresh queued in inval is what closes it.
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Xiaoxi>();
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new XiaoXiAdapter(WodeXiaoxiActivity.this, allvelist, type);
		list.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	/**
	 * 设置监听
	 */
	private void inval() {
		// A background thread builds both tasks, registers the pull listener and queues the first
		// refresh.
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {

					@Override
					public void get() {// 刷新数据
						try {
							pagenumlook = 1;// 当前页
							// velist gets a fresh list before geat, so the catch below can clear
							// it without meeting null; any exception while fetching or parsing
							// leaves an empty page.
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}

					}

					@Override
					public void update() {// 更新数据
						// Refresh replaces everything: allvelist is cleared first, so an empty or
						// failed page-1 fetch leaves the list empty.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							adapter.notifyDataSetChanged();
							if (velist != null) {
								velist.clear();
							}
						}
						alertDialogUtil.hide();
						list.stopRefresh();
					}
				};
				final AbTaskItem item = new AbTaskItem();
				item.listener = new AbTaskListener() {
					
					@Override
					public void update() {// 更新数据
						
						// Load-more appends; an empty page only shows a toast and keeps the rows
						// already shown.
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							ToastUtil.show(WodeXiaoxiActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}
					
					@Override
					public void get() {
						try {
							// If the fetch throws, pagenumlook is put back so the next load-more
							// asks for the same page; e.g. from page 2, a failed fetch of page 3
							// returns it to 2.
							Thread.sleep(1000);
							pagenumlook++;

							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;

						}

					}
				};
				list.setAbOnListViewListener(new AbOnListViewListener() {

					@Override
					public void onRefresh() {
						mAbTaskQueue.execute(item1);
					}

					@Override
					public void onLoadMore() {
						mAbTaskQueue.execute(item);
					}
				});
				// Starts the first load at once, before any pull.
				mAbTaskQueue.execute(item1);
			}
		}.start();
	}

}
