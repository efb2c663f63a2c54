/*
 * Lists records for the signed-in user from Consts.TianxianRecord_url in a pull-to-refresh list.
 * onCreate sets up the list, then calls inval, which builds a refresh task for page 1 and a
 * load-more task for the next page and runs the refresh at once. Both tasks call geat, which posts
 * page and user id and leaves the parsed rows in the shared velist field. Each update step copies
 * velist into allvelist, the adapter's list, then empties velist.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dordanor.manystores.adapter.TiXianAdapter;
import cn.dordanor.manystores.entity.Tixian;
import cn.dordanor.manystores.entity.Tixianutil;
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

public class TiXianRecordActivity extends Activity {
	private ImageView back;
	private AbPullListView list;
	private TiXianAdapter adapter;
	/**
	 * Latest page from geat; the update steps read it and empty it once copied.
	 */
	private List<Tixian> velist = null;
	/**
	 * Rows on screen, the same list the adapter holds, so it is changed only in place.
	 */
	private List<Tixian> allvelist = null;
	private HttpUtils http = null;
	private AbTaskItem item1;
	private Tixianutil tixianUtil;
	/**
	 * Last page requested: reset to 1 by refresh, raised by load-more, and lowered again if that
	 * load throws.
	 */
	int pagenumlook = 1;
	private AlertDialogUtil alertDialogUtil;
	private AbTaskQueue mAbTaskQueue = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixianjilu);
		alertDialogUtil = new AlertDialogUtil(TiXianRecordActivity.this);
		initView();
		// Runs after initView because the tasks use list, adapter and allvelist built there.
		inval();
	}
	
	
	/**
	 * userId comes from ToolApplication.getUser_2(), so a user must be set before this runs. A
	 * "-5" reply counts as a failed connection and leaves velist empty. Otherwise the dialog is
	 * hidden in finally, even if parsing throws, and only a "success" result replaces velist.
	 */
	private void geat(int pagenumlooks) {

		BasicNameValuePair pnvp = new BasicNameValuePair("page", pagenumlooks
				+ "");
		BasicNameValuePair region = new BasicNameValuePair("userId",
				ToolApplication.getUser_2().getId());
		List<BasicNameValuePair> anlid = new ArrayList();
		anlid.add(pnvp);
		anlid.add(region);

		String goodshttp = WebUtitle.doPost(anlid, Consts.TianxianRecord_url);
		if (goodshttp.equals("-5")) {
			ToastUtil.show(TiXianRecordActivity.this, "连接失败");
		} else {
			try {
				tixianUtil = GsonUtils.JsonToBean(goodshttp, Tixianutil.class);
				if ("success".equals(tixianUtil.getResult())) {
					velist = tixianUtil.getInfo();
				} else {ToastUtil.show(TiXianRecordActivity.this, "暂无数据！");}
			} finally {
				alertDialogUtil.hide();
			}	
		}
	}
	
	
	
	public void initView(){
		// Loading dialog shown before the first fetch; geat or the update steps hide it.
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Tixian>();
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new TiXianAdapter(TiXianRecordActivity.this, allvelist);
		list.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void inval() {
	new Thread() {
		public void run() {
			item1 = new AbTaskItem();
			item1.listener = new AbTaskListener() {

				@Override
				public void update() {
					// A refresh replaces all rows, so the list is cleared even when no page came
					// back.
					allvelist.clear();
					if (velist != null && velist.size() > 0) {
						allvelist.addAll(velist);
						adapter.notifyDataSetChanged();
						// velist is emptied after copying so a later update cannot add the same
						// rows again.
						velist.clear();
					} else {
						adapter.notifyDataSetChanged();
						// velist can be null when the reply's info was missing.
						if (velist != null) {
							velist.clear();
						}
					}
					alertDialogUtil.hide();
					list.stopRefresh();
				}

				@Override
				public void get() {
					try {
						pagenumlook = 1;
						velist = new ArrayList<Tixian>();
						geat(pagenumlook);
						
					} catch (Exception e) {
						velist.clear();
					}
				}
			};
			
			final AbTaskItem item2 = new AbTaskItem();
			item2.listener = new AbTaskListener() {

				@Override
				public void update() {
					if (velist != null && velist.size() > 0) {
						allvelist.addAll(velist);
						adapter.notifyDataSetChanged();
						velist.clear();
					} else {
						ToastUtil.show(TiXianRecordActivity.this, "暂无数据！");
					}
					alertDialogUtil.hide();
					list.stopLoadMore();
				}

				@Override
				public void get() {
					try {
						Thread.sleep(1000);
						// Example: after page 1, a pull up asks for page 2; if it throws, the
						// catch sets the counter back to 1 so the next pull retries page 2.
						pagenumlook++;
						velist = new ArrayList<Tixian>();
						geat(pagenumlook);
						
					} catch (Exception e) {
						velist.clear();
						pagenumlook--;
					}
				}
			};
			// Pull down reruns item1; pull up runs item2.
			list.setAbOnListViewListener(new AbOnListViewListener() {

				@Override
				public void onRefresh() {
					mAbTaskQueue.execute(item1);
				}

				@Override
				public void onLoadMore() {
					mAbTaskQueue.execute(item2);
				}
			});
			// Starts the first load at once, without waiting for a pull.
			mAbTaskQueue.execute(item1);
		};
	}.start();
}
}
