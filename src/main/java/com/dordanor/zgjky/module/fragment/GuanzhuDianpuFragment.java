/*
 * Shows the shops the logged-in user follows in a pull-to-refresh list, and lets the user enter an
 * edit mode, tick rows and unfollow the ticked shops with one request. inval() builds two task
 * items for the task queue: item1 reloads page 1 and item2 fetches the next page. Each item's
 * get() calls geat(), which stores the fetched page in velist; its update() then moves velist into
 * allvelist, the list given to the adapter, and syncs the select-all box. The static fields flag,
 * isQuanxuan, bianjistr and checkall hold the edit and selection state shared by the listeners.
 * The order is fixed: alertDialogUtil must exist before init(), and init() must run before inval()
 * because inval() uses list, adapter and allvelist.
 */
package com.dordanor.zgjky.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.entity.ShopInfoutil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.DianpuAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class GuanzhuDianpuFragment extends MyBaseFragment implements View.OnClickListener, DianpuAdapter.DianpuListener {

    public TextView shanchu;

    public CheckBox bianji;
    public ImageView back;
    public AlertDialogUtil alertDialogUtil;
    public AbPullListView list ;
	public DianpuAdapter adapter;
	public AbTaskItem item1;
	/**
	 * Holds the page just fetched: geat() fills it, update() drains it into allvelist and then
	 * clears it, so the same page is never appended twice.
	 */
	public  List<ShopInfo> velist = null;
	
 
	/**
	 * The page last requested: get() of item1 resets it to 1, get() of item2 increments it, and an
	 * exception in item2 steps it back by one.
	 */
	int pagenumlook = 1;
	public RelativeLayout re;
	/**
	 * 0:标志该状态可以编辑，即全选
	 * 1：标志该状态下退出编辑
	 */
	public static int flag = 0;
	public  static CheckBox checkall;
	/**
	 * 1 标志已经全选
	 * 2标志没有全选
	 */
	public static int isQuanxuan = 0;
 
	public AbTaskQueue mAbTaskQueue = null;
	public ShopInfoutil shopInfoutil;
 
	/**
	 * 是否显示编辑按钮
	 */
	public static String bianjistr = "0";
  
	
	
	
	
	
	

	/**
	 * Holds "1" while edit mode is on and "0" otherwise; the bianji listener sets it, and
	 * onViewCreated resets it to "0".
	 */
	public static String getBianjistr() {
		return bianjistr;
	}

	public static void setBianjistr(String bianjistr) {
		GuanzhuDianpuFragment.bianjistr = bianjistr;
	}

	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_soucangdianpu, container,false);
		return rootView;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// The field is static, so a value left by an earlier instance would otherwise carry over
		// into this view.
		setBianjistr("0");
		// Created before init() because init() calls show() on it.
		alertDialogUtil = new AlertDialogUtil(getActivity());
		init(rootView);
		inval();
	}

	/**
	 * Message "2" ticks select-all. Message "3" first sets isQuanxuan to 2, so the checkall
	 * listener leaves each row's tick alone when the box is unticked.
	 */
	@Override
	public void onEventMainThread(MainSendEvent event) {
		if(event!=null){
			if("2".equals(event.getStringMsgData())){
				checkall.setChecked(true);
			}else if("3".equals(event.getStringMsgData())){
				isQuanxuan=2;
				checkall.setChecked(false);
			}
		}
	}


	// 初始化布局
	public void init(View rootView) {
		shanchu = (TextView) rootView.findViewById(R.id.shanchu);
		shanchu.setText("取消关注");
		bianji = (CheckBox) rootView.findViewById(R.id.bianji);
		bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {

					bianji.setText("完成");
					setBianjistr("1");
					re.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					// Records that edit mode was entered; the unchecked branch restores the "编辑"
					// label only when this is 1.
					flag = 1;
				}else {
					if (1==flag) {//上一步中处于编辑状态 
						
						bianji.setText("编辑");
					}
					setBianjistr("0");
					re.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
			}
		});
		back = (ImageView) rootView.findViewById(R.id.back);
		back.setOnClickListener(this);
		// This dialog stays up until the first load's update() hides it.
		alertDialogUtil.show();
		// 创建一个任务队列
		mAbTaskQueue = AbTaskQueue.getInstance();
		// Never reassigned after this line; refresh and load more change it in place with clear()
		// and addAll().
		allvelist = new ArrayList<>();
		list = (AbPullListView) rootView.findViewById(R.id.list);
		adapter = new DianpuAdapter(getActivity(),allvelist);
		adapter.setDianpuListener(this);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 of the pull list view is its refresh header, so a tapped position is one
				// past the data index; taps on the header or the load-more footer are ignored.
				if (position - 1 < 0 || position - 1 >= allvelist.size()) {
					return;
				}
				ShopInfo shopInfo =allvelist.get(position - 1);
				Intent intent = new Intent(getActivity(), DianPuActivity.class);
				intent.putExtra("shopId",shopInfo.getShopId());
				startActivity(intent);
			}
		});
			re = (RelativeLayout) rootView.findViewById(R.id.re);
		checkall = (CheckBox) rootView.findViewById(R.id.checkall);
		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Ticking select-all marks every row; notifyDataSetChanged() runs once per row
				// inside the loop.
				if (isChecked) {
					isQuanxuan = 1;
					for (int i = 0; i < allvelist.size(); i++) {
						allvelist.get(i).setIscheck(true);
						adapter.notifyDataSetChanged();
					}
				}else {
					// Rows are cleared only when the box was unticked from the full-selection
					// state (1). With state 2 the untick came from a partial selection, so each
					// row keeps its tick.
					if (isQuanxuan == 1) {
						for (int i = 0; i < allvelist.size(); i++) {
							allvelist.get(i).setIscheck(false);
							adapter.notifyDataSetChanged();
						}
					}else if (isQuanxuan == 2) {
						checkall.setChecked(false);
					}
				}

			}
		});
		shanchu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;

		case R.id.shanchu://取消关注
			// Builds a comma-joined id list: if shops 5 and 9 are ticked, this gives "5,9," and
			// the trailing comma is trimmed to "5,9".
			String ids = "";
			for (int i = 0; i < allvelist.size(); i++) {
				if (allvelist.get(i).isIscheck()) {
					ids += allvelist.get(i).getShopId() + ",";
				}
			}
			// An empty string means no row is ticked, so no request is sent.
			if("".equals(ids)){
				ToastUtil.show(getActivity(), "请先选择需要取消关注的店铺");
				 return;
			}else {
				ids = ids.substring(0,ids.length()-1);
			}
			alertDialogUtil.show();
			Map<String,Object> map=new HashMap<>();
			// A user who is not logged in is sent to the login screen and nothing is posted.
			if(ToolApplication.checkUserLogin()){
				map.put("userId",ToolApplication.getUser_2().getId());
				map.put("id",ids);
				// addOrDelete "0" with type "0" (shops) asks the server to unfollow these shops. On
				// success the list reloads from page 1 through inval().
				map.put("addOrDelete","0");
				map.put("type","0");
				XUtil.Post(Consts.Guanzhu_url, map, new MyCallBack<NetEntity<String>>(){
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(),ex.getMessage());
					}

					@Override
					public void onSuccess(NetEntity<String> result) {
						super.onSuccess(result);
						if("success".equals(result.getResult())){
							ToastUtil.show(getActivity(),result.getMessage());
							// The dialog opened before the request stays up until the reload's
							// update() hides it; a non-success reply hides it here.
							inval();
						}else {
							alertDialogUtil.hide();
							ToastUtil.show(getActivity(),result.getMessage());
						}
					}
				});
			}else {
				startActivity(new Intent(getActivity(), StoreLoginActivity.class));
			}
			break;
		}
	}

	/**
	 * Runs on a new thread. It creates fresh task items, installs the pull listeners that reuse
	 * them, and queues item1. Calling it again after an unfollow rebuilds both items and reloads
	 * page 1.
	 */
	public void inval() {
        new Thread(){
            public void run(){   
        // 1.开启下拉刷新  
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void update() {
				// A refresh replaces the list contents rather than appending to them.
				allvelist.clear();
				if (velist != null && velist.size() > 0) {
					allvelist.addAll(velist);
					// Counts ticked rows. If every row is ticked, select-all is ticked. Otherwise
					// isQuanxuan is set to 2 first, so unticking keeps the rows' own ticks: with 3
					// of 10 rows ticked, the box goes off and those 3 stay ticked.
					int count = 0;
					for (int i = 0; i < allvelist.size(); i++) {
						if (allvelist.get(i).isIscheck() == true) {
							count++;
						}
					}
					if (count >= allvelist.size()) {
						checkall.setChecked(true);
					} else {
						isQuanxuan = 2;
						checkall.setChecked(false);
					}
					adapter.notifyDataSetChanged();
					velist.clear();	
				}else {
					adapter.notifyDataSetChanged();
					if (velist != null) {
						velist.clear();
					}
				}
				alertDialogUtil.hide();
				// Ends the pull-down animation whether or not rows arrived.
				list.stopRefresh();
			}

			@Override
			public void get() {
				try {
					 pagenumlook = 1;
					velist = new ArrayList<ShopInfo>();
					geat(pagenumlook);
				} catch (Exception e) {
					// A failed fetch empties velist, so update() only refreshes the adapter.
					velist.clear();
				}
			}
		};
		// 2.上拉加载更多
		final AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void update() {
				// Load more appends to the list; an empty page shows a "no data" toast instead.
				if (velist != null && velist.size() > 0) {
					allvelist.addAll(velist);
					int count = 0;
					for (int i = 0; i < allvelist.size(); i++) {
						if (allvelist.get(i).isIscheck() == true) {
							count++;
						}
					}
					if (count >= allvelist.size()) {
						checkall.setChecked(true);
						
					} else {
						isQuanxuan = 2;
						checkall.setChecked(false);
					}
					adapter.notifyDataSetChanged();
					velist.clear();
				} else {
					ToastUtil.show(getActivity(), "暂无数据！");
				}
				alertDialogUtil.hide();
				list.stopLoadMore();
			}

			@Override
			public void get() {
				try {
					// Waits 1000 ms before requesting the next page.
					Thread.sleep(1000); // 加载更多的时延
					pagenumlook++;
					velist = new ArrayList<>();
					geat(pagenumlook);// 这个是我的关注的
				} catch (Exception e) {
					velist.clear();
					// Rolls the page counter back so the next load more asks for the same page
					// again.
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
		
		mAbTaskQueue.execute(item1);
            }
        }.start();  
	}
	public List<ShopInfo> allvelist = null;
	/**
	 * Posts the page number and user id synchronously on the task thread. A reply of "-5" is shown
	 * as a connection failure. A "success" reply replaces velist with the parsed shop list; any
	 * other reply leaves velist as the empty list the caller created.
	 */
	public void geat(int pagenumlook) {
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("page", pagenumlook + "");
		BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair("userId",ToolApplication.getUser_2().getId());
		List<NameValuePair> Pair = new ArrayList<NameValuePair>();
		Pair.add(basicNameValuePair);
		Pair.add(basicNameValuePair2);
		

		String result = WebUtitle.doPost(Pair, Consts.GuanzhuDianpu_url);
		if (result.equals("-5")) {
			ToastUtil.show(getActivity(),"链接失败");
		} else {
			shopInfoutil = JSON.parseObject(result, ShopInfoutil.class);
			if("success".equals(shopInfoutil.getResult())){
				 velist = shopInfoutil.getInfo();
			}else {
				ToastUtil.show(getActivity(),"暂无数据！");
			}
		}
 
	}



	@Override
	public void onDestroy() {
		//反注册EventBus
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}	
}
