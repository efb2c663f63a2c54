/*
 * Lists notifications of one type in a pull-to-refresh list that pages through server results.
 * geat() posts the page, user id and the type received from the launching intent, and parses a
 * successful reply into velist. Two task items then move velist into allvelist, which backs the
 * adapter: refresh and the first load reset to page 1 and replace the list, while load-more
 * advances the page and appends. velist is the hand-off buffer between each task's get() and
 * update(), and update() clears it after copying.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.XiTongAdapter;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 系统通知界面
 *
 */
public class XitongTongzhiActivity extends Activity {
	private AbPullListView list;
	private View view;
	private List<Xiaoxi> velist = null;
	/**
	 * The adapter's backing list; it is changed in place and never reassigned, because the adapter
	 * was built with this same reference.
	 */
	private List<Xiaoxi> allvelist = null;
	private HttpUtils http = null;
	/**
	 * Current page; refresh sets it to 1 and load-more raises it by one.
	 */
	int pagenumlook = 1;
	private XiTongAdapter adapter;
	private ImageView back;
	private TextView title;
	private XitongXiaoxi xitongXiaoxi;
	private AbTaskItem item1;
	private AbTaskQueue mAbTaskQueue = null;
	private AlertDialogUtil alertDialogUtil;
	private String type = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xitongtongzhi);
		alertDialogUtil = new AlertDialogUtil(this);
		// This type is both the request filter in geat() and a constructor argument of the
		// adapter.
		type = getIntent().getStringExtra("type");
		initView();
		inval();
	}

	/**
	 * Blocking POST; a "-5" reply is only toasted and not parsed, a non-success result gives a
	 * no-data toast, and in both cases velist stays as the caller set it, normally a fresh empty
	 * list.
	 */
	private void geat(int pagenum) {
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("page", pagenum+"");
		BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());
		BasicNameValuePair basicNameValuePair3 = new BasicNameValuePair("type", type);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(basicNameValuePair);
		nameValuePairs.add(basicNameValuePair2);
		nameValuePairs.add(basicNameValuePair3);

		String result = WebUtitle.doPost(nameValuePairs, Consts.Xiaoxiliebiao_url);
		if (result.equals("-5")) {
			ToastUtil.show(XitongTongzhiActivity.this, "链接失败");
		} else {
			xitongXiaoxi = GsonUtils.JsonToBean(result, XitongXiaoxi.class);
			if ("success".equals(xitongXiaoxi.getResult())) {
				velist = xitongXiaoxi.getInfo();
			} else {
				ToastUtil.show(XitongTongzhiActivity.this, "暂无数据！");
			}

		}

	}

	public void initView() {
		// The dialog shown here stays up until the first update() hides it.
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Xiaoxi>();
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new XiTongAdapter(this, allvelist, type);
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
		new Thread(){
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Refresh replaces rather than appends, so the list ends up holding page 1
						// only, or nothing if that page came back empty.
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

					@Override
					public void get() {
						try {
							pagenumlook = 1;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							// Any exception leaves an empty velist, so update() empties the
							// visible list.
							velist.clear();
						}

					}
				};

				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					public void update() {
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							// An empty next page keeps the list as it is and only shows a toast.
							ToastUtil.show(XitongTongzhiActivity.this,
									"暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					public void get() {
						try {
							// Waits one second before requesting the next page.
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							// Example: at page 2, load-more asks for page 3; if geat throws, the
							// counter drops back to 2 so the next load-more asks for page 3 again.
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
						mAbTaskQueue.execute(item2);
					}
				});
				// The first load reuses the refresh item, so it goes through the same page reset
				// and list replacement.
				mAbTaskQueue.execute(item1);
			}
		}.start();

	}

}
