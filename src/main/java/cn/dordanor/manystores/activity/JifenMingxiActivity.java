/*
 * Shows the user's point records in a pull list that supports refresh and load more. initView
 * shows the dialog and sets up the adapter; inval then builds two task items on a new thread and
 * queues the first one. Each item's get fetches one page through geat, which posts and parses the
 * response into velist. Each item's update copies velist into allvelist and clears it. pagenumlook
 * is shared: refresh resets it to 1, load more increments it and steps back if get throws.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.JifenAdapter;
import cn.dordanor.manystores.entity.Jifen;
import cn.dordanor.manystores.entity.JifenUtil;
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

public class JifenMingxiActivity extends Activity{
	private HttpUtils http;// 网络框
	private AlertDialogUtil alertDialogUtil;// 提示框
	/**
	 * Holds the most recently fetched page between an item's get and its update.
	 */
	private List<Jifen> velist = null;
	/**
	 * Taken from the adapter in initView. Both update methods change this list and then notify the
	 * adapter.
	 */
	private List<Jifen> allvelist = null;
	private AbPullListView list;  
	private JifenAdapter adapter;
	private ImageView back;
    private TextView title;
	private View view;
	private JifenUtil jifenUtil;
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	
	private AbTaskItem item1;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenmingxi);
		 alertDialogUtil = new AlertDialogUtil(this);	
		 initView();
		 inval();
	}
	private void geat(int page) {
		BasicNameValuePair pagecd = new BasicNameValuePair("page", ""+page);
		BasicNameValuePair userid = new BasicNameValuePair("userId",ToolApplication.getUser_2().getId() );
		List<NameValuePair> push = new ArrayList<>();
		push.add(pagecd);
		push.add(userid);
		String string =WebUtitle.doPost(push, Consts.MyJinfenRecore_url);
		// A result of "-5" is treated as a connection failure and only toasted. Any other body is
		// parsed into JifenUtil.
		if(string.equals("-5")){
			ToastUtil.show(this, "连接失败");
		}else{
			try {
				jifenUtil = GsonUtils.JsonToBean(string, JifenUtil.class);
				// On success velist is replaced by the parsed records. Otherwise it keeps the
				// empty list the caller set, so the following update adds nothing.
				if("success".equals(jifenUtil.getResult())){
					velist = jifenUtil.getInfo();
				}else{
					ToastUtil.show(this, "暂无数据！");
				}
			} finally {
				// 隐藏提示
				alertDialogUtil.hide();
			}
		}
		
		
	}

	public void initView(){

		title=(TextView) findViewById(com.jude.utils.R.id.title);
		title.setText("积分明细");
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		adapter = new JifenAdapter(this);
		allvelist = adapter.getAdapterData();
		list=(AbPullListView) findViewById(R.id.list);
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
		Thread thread = new Thread(){
			public void run() {
				item1  = new AbTaskItem();
				item1.listener=new AbTaskListener() {

					@Override
					public void update() {
						// A refresh clears everything shown before adding the new page, so
						// afterwards the list holds only page 1.
						allvelist.clear();
						if(velist!=null&&velist.size()>0){
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							// Cleared after copying so that a later update cannot add the same
							// page twice.
							velist.clear();
						}else{
						adapter.notifyDataSetChanged();
						if(velist!=null){
							velist.clear();
						}
						}
						alertDialogUtil.hide();
						list.stopRefresh();
					}

					@Override
					public void get() {
						try {
							// A refresh always starts again from the first page.
							pagenumlook=1;
							velist=new ArrayList<Jifen>();
							geat(pagenumlook);
						} catch (Exception e) {
							// On any exception the page is emptied, so update shows an empty list.
							velist.clear();
						}
					}
				};
				
				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Load more appends to the shown list. An empty page only shows a toast
						// and leaves the existing rows in place.
						if(velist!=null&&velist.size()>0){
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						}else{
							ToastUtil.show(JifenMingxiActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// Waits one second before requesting the next page.
							Thread.sleep(1000);
							// Trace: after a refresh pagenumlook is 1, so load more asks for page
							// 2. If that throws, the catch sets it back to 1, so the next load
							// more asks for page 2 again.
							pagenumlook=pagenumlook+1;
							velist=new ArrayList<Jifen>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook=pagenumlook-1;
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
				// The initial load runs the refresh item, so it starts from page 1 and clears the
				// list.
				mAbTaskQueue.execute(item1);
			}
		};
		
		thread.start();
		
		
	}
}
